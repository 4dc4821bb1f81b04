/*
 * Runs the settings page. Its rows check for an app update and open the user agreement, about and
 * feedback pages, and a logout button ends the session and tells other pages through EventBus to
 * refresh. The logout button is shown only if a user is signed in when the view is created.
 */
package com.garderex.peach.controller.setting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.feedback.FeedbackAgent;
import com.dallelix.common.utils.EnvUtils;
import com.garderex.peach.R;
import com.garderex.peach.common.PeachApplication;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.common.event.HomeFragmentEvent;
import com.garderex.peach.common.event.PersonalFragmentEvent;
import com.garderex.peach.common.utils.EventHelper;
import com.garderex.peach.model.User;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

public class SettingFragment extends BasePage {
    @OnClick(R.id.rl_check_up)
    void checkUpAppVersion() {
        // The listener must be set before forceUpdate so the result reaches it. Statuses 1, 2 and
        // 3 toast no update, no Wi-Fi (updates run only on Wi-Fi) and timeout; any other status
        // shows nothing here.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 1:
                        Toast.makeText(getContext(), "没有更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getContext(), "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getContext(), "超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        UmengUpdateAgent.forceUpdate(getContext());

    }

    @OnClick(R.id.rl_user_agreement)
    void openUserAgreementPage() {
        // The agreement page's address comes from a string resource rather than from code.
        openPagerWithActivity(UserAgreementFragment.instance(getString(R.string.useragreenment_fragment_url)), true);

    }

    @OnClick(R.id.rl_about_us)
    void openAboutUsPage() {
        openPagerWithActivity(new AboutUsFragment(), true);
    }

    @OnClick(R.id.rl_feedback)
    void openFeedbackPage() {
        // Feedback opens in the feedback agent's own default screen rather than as a page opened
        // through openPagerWithActivity.
        FeedbackAgent agent = new FeedbackAgent(getContext());
        agent.startDefaultThreadActivity();
    }

    @OnClick(R.id.btn_logout)
    void logout() {
        // Needs a signed-in user, which setLogoutButton ensures by hiding the button otherwise.
        // The page is closed first, then the home, album and personal pages are each told to
        // refresh.
        User.current().logout();
        getContext().onBackPressed();
        EventBus.getDefault().post(new HomeFragmentEvent());
        EventHelper.sendAlbumFragmentRefreshEvent();
        PersonalFragmentEvent event = new PersonalFragmentEvent();
        // LOG_OUT makes PersonalFragment redraw its avatar and nickname and clear its VIP display.
        event.setType(PersonalFragmentEvent.LOG_OUT);
        EventBus.getDefault().post(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void onClickExtraBtn() {

    }


    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_fragment_setting);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The update agent keeps one static listener, which holds this page.
        UmengUpdateAgent.setUpdateListener(null);
    }

    private void initView(View rootView) {
        setAppVersionView(rootView);
        setLogoutButton(rootView);

    }

    private void setLogoutButton(View rootView) {
        // Checked once at creation; a later login or logout does not change the button.
        if (User.current() == null) {
            ButterKnife.findById(rootView, R.id.btn_logout).setVisibility(View.GONE);
        }
    }

    private void setAppVersionView(View rootView) {
        TextView appVersionView = ButterKnife.findById(rootView, R.id.tv_app_version_name);
        String appVersionName = EnvUtils.getVersionName(PeachApplication.getInstance().getApplicationContext());
        appVersionView.setText(appVersionName);
    }

}
