/*
 * A banner carousel that keeps its height at 7/16 of its width. Once linked to a pull-to-refresh
 * layout, it turns that layout off for the length of each touch on the banner, so a sideways swipe
 * is not taken as a pull-down.
 */
package com.dallelix.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.orhanobut.logger.Logger;

/**
 * Description : support banner event intercept
 */


public class CustomConvenientBanner extends ConvenientBanner {
    private static final String TAG = CustomConvenientBanner.class.getSimpleName();
    private static final double HEIGHT_RATIO = 7.0;
    private static final double WIDTH_RATIO = 16.0;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public CustomConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also makes the banner long-clickable, and from then on every touch toggles the given
     * layout's enabled state.
     */
    public void setSwipeLayoutToStopRefreshGesture(SwipeRefreshLayout layout) {
        this.mSwipeRefreshLayout = layout;
        this.setLongClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeRefreshLayout == null) {
            return super.dispatchTouchEvent(ev);
        } else {

            // Refresh is off while a finger is on the banner, and on again when the touch ends
            // (up or cancel), also while a refresh is running.
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                Logger.t(TAG).d("banner touch up event!!");
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }

            // Logs the X axis value and orientation of every event, including each move.
            Logger.t(TAG + "value").d("current axisX pos : " + ev.getAxisValue(MotionEvent.AXIS_X) +"\n" +
                    "historical X orientation : " + ev.getOrientation());

            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to width times 7/16: a 1080 px wide spec gives an exact height of 472,
        // since 472.5 is truncated.
        int newHeightSpec = MeasureSpec.makeMeasureSpec((int)((HEIGHT_RATIO/WIDTH_RATIO) * MeasureSpec.getSize(widthMeasureSpec)),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }

}
