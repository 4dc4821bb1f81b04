/*
 * Gives BasePage the personal-info signup layout and its toolbar title. The generated binder
 * routes the register button to register and the birthday row to popDateDialog.
 */
package com.garderex.peach.controller.sign.fragment;

import butterknife.OnClick;

import com.garderex.peach.R;
import com.garderex.peach.common.base.BasePage;

public class RegisterPersonInfoFragment extends BasePage {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_person_info;
    }

    @Override
    protected void onClickExtraBtn() {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_fragment_signup_person);
    }

    @OnClick(R.id.btn_register)
    void register() {

    }

    @OnClick(R.id.rl_birthday)
    void popDateDialog() {

    }

}
