/*
 * Draws one divider per visible item, after it along the list's direction, spanning the list's
 * padded width or height minus the inset at each end. getItemOffsets reserves the divider's
 * intrinsic size in that direction, so the drawing lands in the gap. Any orientation other than 1
 * is treated as horizontal.
 */
package com.dallelix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description : a drawable divider between the items of a list: under each item of a vertical
 * list (orientation 1), right of each item of a horizontal one (orientation 0), kept inset from
 * both ends by inset pixels
 */
public class DividerItemDrawableDecoration extends RecyclerView.ItemDecoration {

    /**
     * DividerItemDecoration also compares against these values.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Drawable mDivider;
    private final int mOrientation;
    private final int mInset;

    /**
     * @param useDefault the theme's list divider in place of the drawable
     */
    public DividerItemDrawableDecoration(Context context, boolean useDefault, int orientation, int inset, Drawable drawable) {
        // With useDefault the drawable argument is ignored.
        if (useDefault) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            mDivider = a.getDrawable(0);
            a.recycle();
        } else {
            mDivider = drawable;
        }
        mOrientation = orientation;
        mInset = inset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == VERTICAL) {
                int top = child.getBottom();
                // Spans the padded width minus the inset at each end. With width 1080, no padding
                // and an inset of 16, it runs from 16 to 1064 below the item.
                mDivider.setBounds(parent.getPaddingLeft() + mInset, top,
                        parent.getWidth() - parent.getPaddingRight() - mInset, top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                // Starts at the item's right edge and spans the padded height, inset at both ends.
                mDivider.setBounds(left, parent.getPaddingTop() + mInset, left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom() - mInset);
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            // No divider means no extra space.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            // Math.max turns the -1 of a drawable without an intrinsic size into 0.
            outRect.set(0, 0, 0, Math.max(mDivider.getIntrinsicHeight(), 0));
        } else {
            outRect.set(0, 0, Math.max(mDivider.getIntrinsicWidth(), 0), 0);
        }
    }
}
