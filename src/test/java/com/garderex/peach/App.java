package com.garderex.peach;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garderex.peach.common.view.TabLayout;
import com.garderex.peach.controller.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** The app as its users start and touch it, under Robolectric. */
public final class App {

    private App() {
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Lets posted work, animation frames and transactions run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static void tap(View view) {
        view.performClick();
        settle();
    }

    public static void tapTab(MainActivity activity, int index) {
        TabLayout tabs = activity.findViewById(R.id.tb_tabs);
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
    }

    /** The pager's child that lies where the pager shows. */
    public static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }
}
