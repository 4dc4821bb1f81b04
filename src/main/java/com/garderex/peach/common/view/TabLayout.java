/*
 * A tab strip that mirrors a ViewPager. Callers set the title and icon arrays, the pager and a
 * listener through the chained setters, then call initView. initView adds one equal-width tab per
 * title to a horizontal row and highlights tab 0. A tab click recolors every tab, then either
 * moves the pager or, if that page already shows, reports the click. A swipe enters the same path
 * through onPageSelected. Selection is shown by text color and the icon's selected state.
 */
package com.garderex.peach.common.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallelix.common.view.base.BaseView;
import com.garderex.peach.R;

public class TabLayout extends BaseView implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private int[] mTabTitleIds;
    private int[] mImageDrawableIds;
    private ViewPager mAdapter;
    private OnClickTabListener listener;
    private LinearLayout rootView;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView() {
        // Both arrays must be set beforehand, and empty ones are rejected. Icons are read by title
        // index, so the image array needs at least as many entries as the title array.
        if (mTabTitleIds.length == 0 || mImageDrawableIds.length == 0) {
            throw new IllegalArgumentException();
        }

        rootView = createRootView();

        // Tab i gets title i, icon i and tag i; onClick reads the tag to recover the index.
        for (int i = 0; i < mTabTitleIds.length; i++) {
            View child = createTabView(rootView);
            initTabView(i, child);
        }
        initFirstTab();
    }

    private void initFirstTab() {
        LinearLayout childView = (LinearLayout) rootView.getChildAt(0);
        setTextView(childView, true);
        setImageView(childView, true);
    }

    private void initTab(int index) {
        LinearLayout childView = (LinearLayout) rootView.getChildAt(index);
        setTextView(childView, false);
        setImageView(childView, false);
    }

    private View createTabView(View rootView) {
        // Inflated without attaching, then added with width 0 and weight 1 so tabs share the row
        // equally; four tabs each take a quarter.
        View child = LayoutInflater.from(getContext()).inflate(R.layout.component_tab, this, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        ((LinearLayout) rootView).addView(child, lp);
        return child;
    }

    @NonNull
    private LinearLayout createRootView() {
        LinearLayout rootView;
        rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The tabs are this row's only children, so a child's index equals its tab position, which
        // initTab and onPageSelected rely on.
        addView(rootView, params);
        return rootView;
    }

    private void initTabView(int position, View childView) {
        TextView tv = (TextView) childView.findViewById(R.id.textView);
        tv.setText(getResources().getString(mTabTitleIds[position]));
        ImageView img = (ImageView) childView.findViewById(R.id.imgView);
        img.setImageResource(mImageDrawableIds[position]);
        childView.setTag(position);
        childView.setOnClickListener(this);
    }

    public TabLayout setAdapter(ViewPager adapter) {
        mAdapter = adapter;
        // Listening to the pager lets swipes update the highlight and reach the listener.
        mAdapter.addOnPageChangeListener(this);
        return this;
    }

    public TabLayout setTabClickListener(OnClickTabListener listener) {
        this.listener = listener;
        return this;
    }


    public TabLayout setTitleList(int[] tabTitlesId) {
        mTabTitleIds = tabTitlesId;
        return this;
    }

    public TabLayout setImageResList(int[] imageDrawableIds) {
        mImageDrawableIds = imageDrawableIds;
        return this;
    }

    private void changeFocusTab(View currentChildView) {
        // Resets all tabs and then selects the given one, so exactly one tab stays highlighted.
        for (int i = 0; i < mTabTitleIds.length; i++) {
            initTab(i);
        }

        setTextView(currentChildView, true);
        setImageView(currentChildView, true);
    }

    private void setImageView(View currentChildView, boolean selected) {
        View imageView = currentChildView.findViewById(R.id.imgView);
        imageView.setSelected(selected);
    }

    private void setTextView(View currentChildView, boolean select) {
        TextView textView = (TextView) currentChildView.findViewById(R.id.textView);
        if (select) {
            textView.setTextColor(getSelectedTextColorResId());
        } else {
            textView.setTextColor(getUnSelectedTextColorResId());
        }
    }

    /**
     * Returns a resolved color value, not a resource id, ready for setTextColor.
     */
    @ColorInt
    private int getSelectedTextColorResId() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @ColorInt
    private int getUnSelectedTextColorResId() {
        return getResources().getColor(R.color.colorSubPrimary);
    }

    @Override
    public void onClick(View v) {
        changeFocusTab(v);
        // The tag was set to the tab's position in initTabView.
        Integer index = (Integer) v.getTag();
        // This check ends the onClick and onPageSelected round trip. Once the pager reports the
        // tapped page as current, the listener is called instead of the pager being moved again.
        if (mAdapter.getCurrentItem() != index) {
            // The page change comes back here through onPageSelected, which tells the listener.
            mAdapter.setCurrentItem(index);
        } else {
            // Reached for a tap on the page already showing and for the pass coming back from
            // onPageSelected, so setTabClickListener must have been called.
            listener.onClickTab(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe to page n is handled as a tap on tab n, so the highlight and the listener follow
        // one path.
        LinearLayout childView = (LinearLayout) rootView.getChildAt(position);
        onClick(childView);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface OnClickTabListener {
        /**
         * deal with click callback
         *
         * @param position position
         */
        void onClickTab(int position);
    }
}
