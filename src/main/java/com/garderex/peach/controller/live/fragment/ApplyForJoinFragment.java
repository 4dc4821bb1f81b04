/*
 * Shows the apply-to-join page, with a toolbar title passed in through the fragment's arguments.
 */
package com.garderex.peach.controller.live.fragment;

import android.os.Bundle;

import com.garderex.peach.R;
import com.garderex.peach.common.base.BasePage;

/**
 * 申请加入直播
 */
public class ApplyForJoinFragment extends BasePage {

    private static final String ARG_TITLE = "title";

    /**
     * The title lives in the arguments bundle, so getToolbarTitle only finds it when the fragment
     * was made here.
     */
    public static ApplyForJoinFragment instance(String title) {
        ApplyForJoinFragment fragment = new ApplyForJoinFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_for_join;
    }

    /**
     * This page has no extra toolbar action.
     */
    @Override
    protected void onClickExtraBtn() {
    }

    @Override
    protected String getToolbarTitle() {
        return getArguments().getString(ARG_TITLE);
    }
}
