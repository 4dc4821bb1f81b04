// Stand-in for the Android support library's RecyclerView (android.support.v7.widget): the
// platform's own RecyclerView (com.android.internal.widget.RecyclerView, in the SDK), whose
// Adapter, ViewHolder, LayoutManager and State come with it under this name. ItemDecoration is
// redeclared so that decorations are written against this class, as with the support library.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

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

    public abstract static class ItemDecoration extends com.android.internal.widget.RecyclerView.ItemDecoration {

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        @Override
        public final void onDraw(Canvas c, com.android.internal.widget.RecyclerView parent, State state) {
            onDraw(c, (RecyclerView) parent, state);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, com.android.internal.widget.RecyclerView parent,
                                         State state) {
            getItemOffsets(outRect, view, (RecyclerView) parent, state);
        }
    }
}
