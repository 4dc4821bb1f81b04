package com.garderex.peach;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garderex.peach.common.view.TabLayout;
import com.garderex.peach.controller.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

/** The app as its users start and touch it, under Robolectric. */
public final class App {

    private App() {
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Lets posted work, animation frames, transactions and short background work run. */
    public static void settle() {
        // Runs 500 ms of main-looper time first. Each short real sleep then lets background
        // threads post their results, and the next 100 ms runs what they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static void tap(View view) {
        view.performClick();
        settle();
    }

    public static void tapTab(MainActivity activity, int index) {
        TabLayout tabs = activity.findViewById(R.id.tb_tabs);
        // The tab views are the children of the TabLayout's first child, counted from 0.
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
    }

    /** The back key, pressed before anything that a tap started has answered. */
    public static void backAtOnce(MainActivity activity) {
        // Pending transactions run first, so the back press acts on the page a tap just opened.
        // Running them again makes the pop take effect before settle.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        settle();
    }

    /** The page on top. */
    public static Fragment top(MainActivity activity) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // The last fragment the manager lists. Throws if there is none.
        return pages.get(pages.size() - 1);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view with that text, under root. */
    public static View withText(View root, String text) {
        // Only a shown TextView with exactly that text matches. The search is depth-first in child
        // order and returns the first match, or null.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row or cell of the list that shows that text. */
    public static View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the list's direct child, not the text view inside it. Only rows currently
            // attached are searched.
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** Drags a finger across the view from one point to another, as a swipe or a pull. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        slide(view, fromX, fromY, toX, toY);
        settle();
    }

    /** The finger's moves of a drag, with nothing run after them. */
    public static void slide(View view, float fromX, float fromY, float toX, float toY) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten equal steps 10 ms apart, with the UP at 110 ms. For example, from y 300 to 100,
            // step 3 is at y 240.
            float x = fromX + (toX - fromX) * step / 10;
            float y = fromY + (toY - fromY) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Scrolls the list down a little at a time to its end, checking the rows shown at each step. */
    public static void scrollThrough(RecyclerView list, Consumer<View> checkRow) {
        // Scrolls at least once. A row can be checked several times while it stays on screen.
        do {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                checkRow.accept(list.getChildAt(i));
            }
        } while (list.canScrollVertically(1));
    }

    /** A swipe to the next page. */
    public static void swipeLeft(View view) {
        // Moves from 90% to 10% of the width at mid height.
        drag(view, view.getWidth() * 0.9f, view.getHeight() / 2f, view.getWidth() * 0.1f, view.getHeight() / 2f);
    }

    /** The page of that home tab, after tapping the tab. */
    public static View tab(MainActivity activity, int index) {
        tapTab(activity, index);
        return shownPage((ViewPager) activity.findViewById(R.id.vp_base));
    }

    /** Logs in on the login page on top. */
    public static void logIn(MainActivity activity, String name, String password) {
        View login = top(activity).getView();
        ((EditText) login.findViewById(R.id.et_account_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        tap(login.findViewById(R.id.btn_login));
    }

    /** The pager's child that lies where the pager shows. */
    public static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The pages lie side by side, so the shown page is the child whose left edge equals
            // the pager's scroll offset.
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }
}
