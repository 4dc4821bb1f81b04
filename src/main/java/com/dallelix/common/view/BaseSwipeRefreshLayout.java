/*
 * Adds paging to a pull-to-refresh layout. A pull-down calls the listener's onRefresh. An upward
 * finger swipe that ends with the child list's last item fully on screen calls onLoad with the
 * current item count. The builder-style setters must supply the list, the listener and the page
 * count before build() checks them and reads the touch slop. Both paths share the isLoadingData
 * flag, so only one load runs at a time, and the caller clears it with finishLoadingData once data
 * arrives.
 */
package com.dallelix.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.orhanobut.logger.Logger;

/**
 * @description: Extension SwipeRefreshLayout: support loading a page
 */

public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {
    private static final String TAG = BaseSwipeRefreshLayout.class.getSimpleName();
    /**
     * Cleared by disableLoadAPage and set back to true at the start of each refresh, so paging
     * resumes after a reload from the top.
     */
    private boolean canLoadAPage = true;


    ///// LoadAPage Data /////
    private boolean isLoadingData;
    /**
     * Minimum item count before paging is allowed, and it must be non-zero or build() throws; with
     * 20, onLoad can fire only once the adapter holds at least 20 items.
     */
    private int startPaginationCount;
    private SwipeRefreshListener mSwipeRefreshListener;
    private RecyclerView listView;
    /**
     * Raw screen Y of the last down and up events; their difference decides whether the gesture
     * was an upward swipe.
     */
    private float beginTouchY;
    private float endTouchY;
    /**
     * Read in init(), so it stays 0 until build() runs, and until then any swipe with no downward
     * movement counts as pulling up.
     */
    private int mTouchSlop;


    public BaseSwipeRefreshLayout(Context context) {
        super(context);
    }

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLoadingData() {
        return isLoadingData;
    }

    /**
     * Call when a refresh or page load has delivered its data: it hides the spinner if shown,
     * resets the touch coordinates and clears the busy flag so the next gesture can start a load.
     */
    public void finishLoadingData() {
        if (isRefreshing()) {
            Logger.t(TAG).i("finish refresh load");
            setRefreshing(false);
        }
        beginTouchY = 0;
        endTouchY = 0;
        isLoadingData = false;
    }

    /**
     * disable loading a page
     */
    public void disableLoadAPage() {
        canLoadAPage = false;
    }

    /**
     * Call after setChildListView, setSwipeRefreshLayoutListener and setStartPaginationCount; any
     * of them missing throws IllegalArgumentException.
     */
    public void build() {
        init();
    }

    private void init() {
        if (listView == null) {
            throw new IllegalArgumentException("Please set listView first");
        }
        if (mSwipeRefreshListener == null) {
            throw new IllegalArgumentException("Please set listener first");
        }
        if (startPaginationCount == 0) {
            throw new IllegalArgumentException("Please set one page count");
        }
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public BaseSwipeRefreshLayout setSwipeRefreshLayoutListener(SwipeRefreshListener loadListener) {
        mSwipeRefreshListener = loadListener;
        // Routes the platform pull-down callback through startRefresh so it honours the busy flag.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        return this;
    }

    /**
     * refresh mode
     */
    private void startRefresh() {
        // A pull-down during a page load does not reach the listener, though the spinner still
        // shows until finishLoadingData hides it.
        if (!isLoadingData) {
            Logger.t(TAG).i("start refresh load");
            beforeRefresh();
            if (mSwipeRefreshListener != null) {
                mSwipeRefreshListener.onRefresh();
            }
        }
    }

    private void beforeRefresh() {
        canLoadAPage = true;
        isLoadingData = true;
    }

    public BaseSwipeRefreshLayout setChildListView(RecyclerView listView) {
        this.listView = listView;
        return this;
    }

    /**
     * default color:
     * android.R.color.holo_blue_bright, android.R.color.holo_green_light,
     * android.R.color.holo_orange_light, android.R.color.holo_red_light
     */
    public BaseSwipeRefreshLayout setProgressCircleColor(boolean useDefaultColor) {
        if (useDefaultColor) {
            setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }
        return this;
    }

    public BaseSwipeRefreshLayout setStartPaginationCount(int pageCount) {
        this.startPaginationCount = pageCount;
        return this;
    }

    ////////////////////// load a page mode Logic ///////////////////////////////////

    /**
     * intercept touch gesture
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The swipe is judged when the finger lifts: down stores the start Y, up stores the end Y
        // and then checks for a page load, and every event is still passed on to normal handling.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                beginTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                endTouchY = ev.getRawY();
                startLoadAPage();
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Whether to load up slide a page
     */
    private void startLoadAPage() {
        // A page load needs all of these: listener and list set, paging enabled, no load running,
        // an upward swipe, the last item fully visible, and at least startPaginationCount items.
        if (!isViewNotReady() && canLoadAPage()) {
            Logger.t(TAG).i("start load a page");
            beforeLoadAPage();
            if (mSwipeRefreshListener != null) {
                mSwipeRefreshListener.onLoad(getListViewItemCount());
            }
        }
    }

    private void beforeLoadAPage() {
        isLoadingData = true;
        // The count is at least 1 here because isBottom needs a non-empty list, so this keeps the
        // list pinned at its last item while the load starts.
        listView.smoothScrollToPosition(getListViewItemCount() - 1);
    }

    private boolean isViewNotReady() {
        return mSwipeRefreshListener == null || listView == null;
    }

    private boolean canLoadAPage() {
        // With startPaginationCount 10, ten items give 10 > 9 and allow paging, while nine items
        // do not.
        return canLoadAPage && !isLoadingData && isPullingUp() && isBottom() &&
                getListViewItemCount() > startPaginationCount - 1;
    }

    /**
     * up pull gesture
     */
    private boolean isPullingUp() {
        // Screen Y grows downward, so upward motion makes begin minus end positive; with a slop of
        // 24 px, a move from Y 800 to Y 770 gives 30 >= 24 and counts.
        return (beginTouchY - endTouchY) >= mTouchSlop;
    }

    /**
     * list view move to bottom
     */
    private boolean isBottom() {
        // The list must use a LinearLayoutManager or the cast throws; the result is true only when
        // the last adapter position is the last visible one and the last child's bottom lies
        // within the list's height.
        boolean result = false;
        int listCount = getListViewItemCount();
        if (listCount > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            int listViewGroupCount = listView.getChildCount();
            if (lastVisiblePosition == listCount - 1 &&
                    listView.getChildAt(listViewGroupCount - 1).getBottom() <= listView.getHeight()) {
                result = true;
            }
        }
        return result;
    }

    private int getListViewItemCount() {
        return listView.getAdapter().getItemCount();
    }

    /**
     * disable nested scrolling while refreshing
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // While the spinner is showing, nested scrolls from the child are refused, so list
        // scrolling does not feed the refresh gesture.
        return !isRefreshing() && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // For upward checks (direction below 1), this also reports scrollable when the super call
        // says no but this layout's first child sits partly above its top edge; downward checks
        // pass through unchanged.
        boolean result = true;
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
     * Description : SwipRefreshLayout Listener
     * 1. onRefresh data (drag down layout) :
     * 2. onLoad a page (drag Up List)
     */

    public interface SwipeRefreshListener {
        void onLoad(int itemCount);

        void onRefresh();
    }
}
