/*
 * Banner that watches each touch sequence for a leftward swipe and calls OnScrollToRight when one
 * ends while the check is enabled. It also catches IllegalArgumentException from the pager's touch
 * handling, so these touch errors do not crash the app. dispatchTouchEvent records the raw X on
 * down and on up, then compares the two against the system touch slop before passing the event on.
 */
package com.garderex.peach.controller.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * PhotoPager viewer Custom
 */
public class PhotoBannerView extends ConvenientBanner {
    /**
     * Enabled by default; while true, a leftward swipe calls the listener.
     */
    private boolean checkVIP = true;

    public PhotoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableCheckVIP(boolean isVIP) {
        this.checkVIP = isVIP;
    }
    public boolean canCheckVIP() {
        return checkVIP;
    }

    /**
     * Field initializers run after the super constructor, so the context is available here; the
     * slop is the system's minimum drag distance in pixels.
     */
    private final int mTouchSlop =
            ViewConfiguration.get(this.getContext()).getScaledTouchSlop();

    /**
     * Raw X coordinates of the touch, so the check measures horizontal swipes.
     */
    private float beginTouchX;
    private float endTouchX;

    /**
     * Called without a null check, so it must be set while the check is enabled.
     */
    private OnScrollToRight listener;

    public void setScrollToRightListener(OnScrollToRight callBack) {
        this.listener = callBack;
    }
    
    public interface OnScrollToRight {
        void onScrollToRight();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    beginTouchX = ev.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    endTouchX = ev.getRawX();
                    // For example, down at x=500 and up at x=400 with a slop of 24 gives 100 ≥ 24,
                    // so the listener fires.
                    if (isSwipingLeft() && checkVIP) {
                        /**
                         * 这里暂时没有加上对能否滑动的条件
                         */
                        listener.onScrollToRight();
                    }
                    break;
            }
            // The event still goes to the banner after the coordinates are recorded, so paging
            // works as usual.
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // touch errors from the pager are ignored
        }
        // Reached only after a caught exception; the event is then reported as not handled.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        try {
            // An IllegalArgumentException from the pager is logged, and the event is reported as
            // not handled.
            handled = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        try {
            // An IllegalArgumentException from the pager is logged, and the event is not
            // intercepted.
            handled = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return handled;
    }

    private boolean isSwipingLeft() {
        // A positive difference means the finger moved right to left; movement shorter than the
        // slop is not counted as a swipe.
        return beginTouchX - endTouchX >= mTouchSlop;
    }

}
