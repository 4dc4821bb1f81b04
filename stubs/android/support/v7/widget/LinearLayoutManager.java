// Stand-in for the Android support library's LinearLayoutManager (android.support.v7.widget). It
// is the platform's own grid layout manager (com.android.internal.widget, in the SDK) with one
// span, which lays out a plain vertical or horizontal list, so that GridLayoutManager can be a
// LinearLayoutManager as in the support library.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends com.android.internal.widget.GridLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context, 1);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, 1, orientation, reverseLayout);
    }
}
