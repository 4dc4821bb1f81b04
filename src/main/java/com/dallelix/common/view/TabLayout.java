/*
 * Builds a row of equal-width tabs, each with a title string and an icon, and moves a ViewPager to
 * a tab's index when that tab is clicked. Callers set the pager and the two resource-id arrays,
 * then call initView once. It adds a horizontal row that fills the width and one inflated tab per
 * title.
 */
package com.dallelix.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallelix.common.R;
import com.dallelix.common.view.base.BaseView;

/**
 * Description : Design like SupportDesign Library TabLayout
 * title + icon mode
 */


public class TabLayout extends BaseView {

    private int[] mTabTitleIds;
    private int[] mImageDrawableIds;
    private ViewPager mAdapter;

    public TabLayout(Context context) {
        this(context, null, 0);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TabLayout setAdapter(ViewPager adapter) {
        this.mAdapter = adapter;
        return this;
    }

    public TabLayout setTitleList(int[] tabTitlesId) {
        this.mTabTitleIds = tabTitlesId;
        return this;
    }

    public TabLayout setImageResList(int[] imageDrawableIds) {
        this.mImageDrawableIds = imageDrawableIds;
        return this;
    }

    public void initView() {
        // Both arrays must be set and non-empty; the loop runs over the titles, so the icon array
        // needs at least as many entries.
        if (mTabTitleIds.length == 0 || mImageDrawableIds.length == 0) {
            throw new IllegalArgumentException();
        }
        LinearLayout rootView = createRootView();
        for (int i = 0; i < mTabTitleIds.length; i++) {
            View child = createTabView(rootView);
            initTabView(i, child);
        }
    }

    /**
     * create every tab item
     */
    private View createTabView(LinearLayout rootView) {
        View child = LayoutInflater.from(getContext()).inflate(R.layout.component_tab, null, false);
        // Width 0 with weight 1 splits the row equally, so three tabs each get a third.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1, 1.0f);
        rootView.addView(child, lp);
        return child;
    }

    @NonNull
    private LinearLayout createRootView() {
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-2);
        addView(rootView,params);
        return rootView;
    }

    /**
     * init ViewComponent Data
     */
    private void initTabView(int position, View childView) {
        TextView tv = (TextView) childView.findViewById(R.id.textView);
        tv.setText(getResources().getString(mTabTitleIds[position]));

        ImageView img = (ImageView) childView.findViewById(R.id.imgView);
        img.setImageResource(mImageDrawableIds[position]);
        // The index goes in the view's tag so the click handler can tell which tab was hit.
        childView.setTag(position);

        childView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager must be set through setAdapter before any tab is clicked.
                mAdapter.setCurrentItem((Integer)v.getTag());
            }
        });
    }

}
