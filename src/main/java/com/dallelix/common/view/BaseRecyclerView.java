package com.dallelix.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;

/**
 * RecyclerView that can open a context menu for a given adapter position, reporting it through
 * RecyclerContextMenuInfo.
 */
public class BaseRecyclerView extends RecyclerView {
    private ContextMenu.ContextMenuInfo mContextMenuInfo = null;

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context) {
        super(context);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Null until openContextMenu has been called with a non-negative position.
        return mContextMenuInfo;
    }

    /**
     * A negative position keeps the previous menu info, so listeners may see the last item again,
     * or null if none was set yet.
     */
    public void openContextMenu(int longPressPosition) {
        if (longPressPosition >= 0) {
            long longPressId = getAdapter().getItemId(longPressPosition);
            mContextMenuInfo = createContextMenuInfo(longPressPosition,
                    longPressId);
        }
        showContextMenu();
    }

    /**
     * Reuses one info object and overwrites it in place, so a listener holding an earlier instance
     * sees the new values.
     */
    ContextMenu.ContextMenuInfo createContextMenuInfo(int position, long id) {
        if (mContextMenuInfo == null) {
            mContextMenuInfo = new RecyclerContextMenuInfo(position, id);
        } else {
            ((RecyclerContextMenuInfo) mContextMenuInfo).setId(id);
            ((RecyclerContextMenuInfo) mContextMenuInfo).setPosition(position);
        }
        return mContextMenuInfo;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        boolean result = true;
        // For upward checks (direction 0 or below), also report scrollable when the first child
        // starts above the top edge, e.g. top -12 gives true even if the base says false.
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            result = !original && getChildAt(0) != null && getChildAt(0).getTop() < 0
                    || original;
        } else {
            result = super.canScrollVertically(direction);
        }
        return result;
    }

    /**
     * @description: Extra menu information provided to the
     * android.view.View.OnCreateContextMenuListener#onCreateContextMenu(ContextMenu, View, ContextMenuInfo)
     * callback when a context menu is brought up for this RecyclerView.
     */
    public static class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {

        /**
         * The position in the adapter for which the context menu is being
         * displayed.
         */
        public int position;

        /**
         * The row id of the item for which the context menu is being displayed.
         */
        public long id;

        /**
         * Creates a new RecyclerContextMenuInfo.
         *
         * @param position The position of the item for which context options
         *                 are being displayed
         * @param id       The row id of the item for which context options
         *                 are being displayed
         */
        public RecyclerContextMenuInfo(int position, long id) {
            this.position = position;
            this.id = id;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

}
