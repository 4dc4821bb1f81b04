// Stand-in for the Android support library's GridLayoutManager (android.support.v7.widget): a
// vertical grid of spanCount columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }
}
