/*
 * Provides the "about us" settings page as a static layout with a title and a toolbar extra button
 * that does nothing.
 */
package com.garderex.peach.controller.setting.fragment;

import com.garderex.peach.R;
import com.garderex.peach.common.base.BasePage;

/**
 * 描述:  关于我们界面
 */
public class AboutUsFragment extends BasePage {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void onClickExtraBtn() {
        //do nothing
    }

    /**
     * The title comes from string resources, so it follows the device language.
     */
    @Override
    protected String getToolbarTitle() {
        return getString(R.string.about_us_fragment_title);
    }
}
