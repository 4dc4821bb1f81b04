/*
 * Popup that offers sign-in: login and register close it and open the full page. QQ and WeChat
 * sign in through a LoginHelper created in onCreateView, and onSuccess closes the popup. It
 * inherits the page-count views, the argument check and the destroy event from
 * PhotoPopOutFragment, so it needs the arguments that instance sets.
 */
package com.garderex.peach.controller.sign.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.event.PersonalFragmentEvent;
import com.garderex.peach.common.event.PhotoFragmentEvent;
import com.garderex.peach.common.utils.EventHelper;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.sign.manager.LoginHelper;
import com.garderex.peach.model.User;

import de.greenrobot.event.EventBus;

public class PopupLoginFragment extends PhotoPopOutFragment implements LoginHelper.OnSSOLoginListener {

    private LoginHelper loginHelper;


    private void returnToSourcePage() {
        // For a sign-in that isSSOLogin reports as QQ or WeChat, only one closePage runs;
        // otherwise a RegisterFragment directly beneath is closed as well.
        if (!loginHelper.isSSOLogin()) {
            Fragment subTopFragment = ((MainActivity) getContext()).getSubTopStackFragment();
            if (isSubTopFragmentRegisterFragment(subTopFragment)) {
                closePage();
            }
        }

        closePage();
    }

    private boolean isSubTopFragmentRegisterFragment(Fragment subTopFragment) {
        return subTopFragment != null && subTopFragment instanceof RegisterFragment;
    }

    private void notifyUserStatusUpdate() {
        PersonalFragmentEvent event = new PersonalFragmentEvent();
        event.setType(PersonalFragmentEvent.LOGIN);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new PhotoFragmentEvent(PhotoFragmentEvent.FROM_LOGIN));
        EventHelper.sendAlbumFragmentRefreshEvent();
    }

    private void afterLoginAction() {
        changeLoadingViewVisibility(false);
    }

    @OnClick(R.id.btn_login)
    void login() {
        this.closePage();
        this.openPagerWithActivity(new LoginFragment(), true);
    }


    @OnClick(R.id.btn_register)
    void register() {
        this.closePage();
        this.openPagerWithActivity(new RegisterFragment(), true);
    }

    @OnClick(R.id.btn_wechat)
    void loginByWechat() {
        loginHelper.authorize("weixin");
    }

    @OnClick(R.id.btn_qq)
    void loginByQQ() {
        loginHelper.authorize("qq");
    }


    /**
     * Packs the two arguments that PhotoPopOutFragment.onCreate demands; a null or empty
     * currentPage makes that onCreate throw.
     */
    public static PopupLoginFragment instance(String currentPage, int remainPageCount) {
        PopupLoginFragment fragment = new PopupLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.INTENT_ARG_PAGE_COUNT, currentPage);
        bundle.putInt(Constant.INTENT_ARG_REMAIN_PAGE_COUNT, remainPageCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_transparent;
    }

    @Override
    protected void onClickExtraBtn() {

    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The helper is built only here, and the QQ and WeChat buttons call it, so those buttons
        // work only after onCreateView has run.
        this.loginHelper = new LoginHelper(getContext(), this);
        return rootView;
    }

    @Override
    public void onSuccess(User user) {
        // Any success the helper reports closes the popup, and for a non-SSO sign-in also a
        // register page beneath it.
        returnToSourcePage();
    }

    @Override
    public void onFail(String message) {

    }
}
