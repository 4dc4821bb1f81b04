/*
 * An image view that acts as a photo selection toggle: select changes the state, swaps the
 * background between the default and selected drawables, and reports the new state to one
 * observer. Selecting plays a short 1.2x pop from the centre, and the selected drawable appears
 * when it ends.
 */
package com.dallelix.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.dallelix.common.R;

/**
 * Description : PhotoCheckbox extension ImageView
 * 1. without text mode
 */


public class PhotoCheckbox extends ImageView {

    private boolean mState;
    /**
     * Only one observer is kept, and adding another replaces it; it must be set before the first
     * state change, since notify calls it with no null check.
     */
    private OnSelectPhotoBoxObserver observer;
    private final Resources rs;

    public PhotoCheckbox(Context context) {
        this(context, null, -1);
    }

    public PhotoCheckbox(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PhotoCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rs = context.getResources();
        this.setBackground(rs.getDrawable(R.drawable.al_compose_photo_preview_default));
    }

    public boolean isSelected() {
        return mState;
    }

    public void select(boolean state) {
        // Same-state calls are ignored, so the observer hears only real changes.
        if (mState != state) {
            mState = state;
            if (state) {
                startAnimation();
            } else {
                this.setBackground(rs.getDrawable(R.drawable.al_compose_photo_preview_default));
            }
            notifySelectPhotoBoxObserver();
        }

    }

    private void startAnimation() {
        final AnimationSet animationSet = new AnimationSet(true);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the 0.5 pivots scale about the view's
        // centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, 1, 0.5F, 1, 0.5F);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The selected drawable is set only when the animation ends, so it appears 200 ms
                // after select(true), unless select(false) came in between.
                if (mState) {
                    PhotoCheckbox.this.setBackground(rs.getDrawable(R.drawable.al_compose_photo_preview_right));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleAnimation.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        // No fill-after is set, so the view returns to its normal size when the 200 ms scale ends.
        startAnimation(animationSet);
    }

    public void addSelectPhotoBoxObserver(OnSelectPhotoBoxObserver observer) {
        this.observer = observer;
    }

    /**
     * Public, so a caller can push the current state to the observer without a change.
     */
    public void notifySelectPhotoBoxObserver() {
        observer.select(mState);
    }

    public interface OnSelectPhotoBoxObserver {
        void select(boolean state);
    }
}
