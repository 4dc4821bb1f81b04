/*
 * A RelativeLayout whose height is forced to 8/5 of the width it is offered, whatever height the
 * parent asked for.
 */
package com.dallelix.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Description : scale RelativeLayout
 * Scale  : height / width = 8 / 5
 */


public class ScaleSquareRelativeLayout extends RelativeLayout {

    private static final double HEIGHT_RATIO = 8;
    private static final double WIDTH_RATIO = 5 ;
    
    public ScaleSquareRelativeLayout(Context context) {
        super(context);
    }

    public ScaleSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Available only from API 21, where this four-argument super constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScaleSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored: a 500 px width gives an exact height of 800, and a
        // 333 px width gives 532, since 532.8 is truncated.
        int newHeightSpec = MeasureSpec.makeMeasureSpec((int)((HEIGHT_RATIO/WIDTH_RATIO) * MeasureSpec.getSize(widthMeasureSpec)),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }
}
