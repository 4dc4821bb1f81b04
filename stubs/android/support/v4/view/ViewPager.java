// Stand-in for the Android support library's ViewPager (android.support.v4.view): the platform's
// own pager (com.android.internal.widget.ViewPager, in the SDK) does the paging and swiping; this
// adds the support library's list of page-change listeners beside the one set listener, and moves
// a sliding page on each animation frame even where nothing draws the pager (as under Robolectric).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends com.android.internal.widget.ViewPager {

    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private OnPageChangeListener mListener;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (OnPageChangeListener listener : listeners()) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (OnPageChangeListener listener : listeners()) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (OnPageChangeListener listener : listeners()) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void postInvalidateOnAnimation() {
        super.postInvalidateOnAnimation();
        postOnAnimation(this::computeScroll);
    }

    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>();
        if (mListener != null) {
            all.add(mListener);
        }
        all.addAll(mListeners);
        return all;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.remove(listener);
    }
}
