/*
 * Checks when BaseSwipeRefreshLayout asks for a next page and when it refreshes. Each test sets a
 * RecyclerView's item count and height, sends synthetic touch gestures and records the listener's
 * calls. A load is expected only for an upward swipe on a full page at the list's end. While a
 * load or refresh runs, later gestures are expected to do nothing until finishLoadingData.
 */
package com.dallelix.common.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The page-load and refresh rules of the list pages' swipe layout. */
@RunWith(RobolectricTestRunner.class)
public class BaseSwipeRefreshLayoutTest {

    /**
     * The start pagination count given to the layout; a page with fewer items is expected not to
     * load more.
     */
    private static final int PAGE = 12;

    private BaseSwipeRefreshLayout layout;
    private ItemAdapter adapter;
    /**
     * Each onLoad call's itemCount in order, so tests can check both how many loads happened and
     * with what count.
     */
    private final List<Integer> loads = new ArrayList<>();
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new BaseSwipeRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ItemAdapter();
        list.setAdapter(adapter);
        layout.addView(list);
        layout.setChildListView(list)
                .setSwipeRefreshLayoutListener(new BaseSwipeRefreshLayout.SwipeRefreshListener() {
                    @Override
                    public void onLoad(int itemCount) {
                        loads.add(itemCount);
                    }

                    @Override
                    public void onRefresh() {
                        refreshes++;
                    }
                })
                .setStartPaginationCount(PAGE)
                .build();
        // The layout fills the activity (-1 is match parent), so 12 rows of 10 px sit fully on
        // screen with the list at its end.
        activity.setContentView(layout, new ViewGroup.LayoutParams(-1, -1));
    }

    private void show(int count, int itemHeight) {
        adapter.count = count;
        adapter.height = itemHeight;
        adapter.notifyDataSetChanged();
        // Idling the main looper lets the RecyclerView lay out the new items before any gesture.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One down, one move and one up at x 100, then the looper is idled so posted callbacks run.
     */
    private void gesture(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void swipeUp() {
        gesture(300, 100);
    }

    private void pullDown() {
        gesture(20, 300);
    }

    @Test
    public void anUpwardSwipeAtTheBottomOfAFullPageLoadsTheNextPage() {
        show(PAGE, 10);
        swipeUp();
        assertEquals(List.of(PAGE), loads);
    }

    @Test
    public void noPageLoadForAShortPageAwayFromTheBottomOrOnADownwardSwipe() {
        // 11 items, one fewer than PAGE, then 40 rows of 100 px, far taller than the screen, so
        // that swipe lands away from the bottom; gesture(100, 300) is a downward swipe on a full
        // page.
        show(PAGE - 1, 10);
        swipeUp();
        show(40, 100);
        swipeUp();
        show(PAGE, 10);
        gesture(100, 300);
        assertEquals(List.of(), loads);
    }

    @Test
    public void loadingBlocksLoadsAndRefreshesUntilFinished() {
        show(PAGE, 10);
        swipeUp();
        // The second swipe and the pull come while the first load is unfinished, so neither is
        // expected to count.
        swipeUp();
        pullDown();
        assertEquals(1, loads.size());
        assertEquals(0, refreshes);

        layout.finishLoadingData();
        swipeUp();
        assertEquals(2, loads.size());
    }

    @Test
    public void aPullDownRefreshesAndEnablesPageLoadsAgain() {
        show(PAGE, 10);
        // Page loads are turned off first; the pull-down's refresh, once finishLoadingData ends
        // it, is expected to turn them back on.
        layout.disableLoadAPage();
        swipeUp();
        assertEquals(0, loads.size());

        pullDown();
        assertEquals(1, refreshes);
        layout.finishLoadingData();
        swipeUp();
        assertEquals(1, loads.size());
    }

    private static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;
        int height;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new TextView(parent.getContext());
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, height));
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
