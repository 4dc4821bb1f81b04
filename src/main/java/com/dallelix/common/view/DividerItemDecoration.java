package com.dallelix.common.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description : a blank space after each item: below it in a vertical list (orientation 1), to
 * its right in a horizontal one (orientation 0)
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSpace;

    public DividerItemDecoration(int orientation, int space) {
        mOrientation = orientation;
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only 1 (VERTICAL) puts the space below. Any other value, including 0, puts it on the
        // right.
        if (mOrientation == DividerItemDrawableDecoration.VERTICAL) {
            // The space is in pixels and is applied to every item, the last one included.
            outRect.set(0, 0, 0, mSpace);
        } else {
            outRect.set(0, 0, mSpace, 0);
        }
    }
}
