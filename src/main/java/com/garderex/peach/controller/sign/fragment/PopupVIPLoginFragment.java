/*
 * Pop-out that offers a VIP upgrade or lets the user keep browsing: becomeVIP replaces it with
 * BecomeVIPFragment, and glance just closes it. Its arguments come from instance and are checked
 * by PhotoPopOutFragment.onCreate.
 */
package com.garderex.peach.controller.sign.fragment;

import android.os.Bundle;

import butterknife.OnClick;

import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.controller.setting.fragment.BecomeVIPFragment;

public class PopupVIPLoginFragment extends PhotoPopOutFragment {

    @OnClick(R.id.tv_become_vip)
    void becomeVIP() {
        this.closePage();
        this.openPagerWithActivity(new BecomeVIPFragment(), true);
    }

    @OnClick(R.id.tv_glance)
    void glance() {
        // Closing only triggers the FROM_BACK_PRESS event posted in onDestroyView.
        this.closePage();
    }

    /**
     * Uses the same argument keys as PopupLoginFragment.instance; an empty currentPage fails when
     * the fragment is created.
     */
    public static PopupVIPLoginFragment instance(String currentPage, int remainPageCount) {
        PopupVIPLoginFragment fragment = new PopupVIPLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.INTENT_ARG_PAGE_COUNT, currentPage);
        bundle.putInt(Constant.INTENT_ARG_REMAIN_PAGE_COUNT, remainPageCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_login;
    }

    @Override
    protected void onClickExtraBtn() {

    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

}
