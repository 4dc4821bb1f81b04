// Stand-in for the Android support library's RecyclerView (android.support.v7.widget): the
// platform's own RecyclerView (com.android.internal.widget.RecyclerView, in the SDK), whose
// Adapter, ViewHolder, LayoutManager, ItemDecoration and State come with it under this name.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends com.android.internal.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
