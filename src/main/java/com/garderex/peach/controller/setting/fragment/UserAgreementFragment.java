/*
 * Shows a web page in a WebView under a fixed user agreement title; the page address comes in
 * through the fragment's arguments.
 */
package com.garderex.peach.controller.setting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BasePage;

/**
 * 用户协议：显示指定地址的网页
 */
public class UserAgreementFragment extends BasePage {

    /**
     * The address is kept in the arguments bundle that onCreateView reads back, so the fragment
     * should be made through this factory.
     */
    public static UserAgreementFragment instance(String url) {
        UserAgreementFragment fragment = new UserAgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.INTENT_ARG_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_agreement;
    }

    /**
     * The page has no extra toolbar action.
     */
    @Override
    protected void onClickExtraBtn() {
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.setting_fragment_user_agreement);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        WebView webView = ButterKnife.findById(rootView, R.id.web_view);
        // The page starts loading as the view is created, once the base class has inflated the
        // layout that holds web_view.
        webView.loadUrl(getArguments().getString(Constant.INTENT_ARG_URL));
        return rootView;
    }
}
