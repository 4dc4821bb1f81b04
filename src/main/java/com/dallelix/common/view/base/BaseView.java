package com.dallelix.common.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Description : base of the compound views: the subclass sets rootView, and get(id) finds a view
 * in it
 */
public class BaseView extends FrameLayout {

    protected View rootView;

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast is unchecked: a wrong target type fails at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        // rootView must be set first, or this throws NullPointerException.
        return (T) rootView.findViewById(id);
    }
}
