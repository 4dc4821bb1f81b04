/*
 * Registration page for account signup and for QQ or WeChat SSO signup. register reads the trimmed
 * inputs, clears old errors, validates, shows loading and calls User.signup. The signup callback
 * hides loading and the keyboard, closes the page, and on success posts update events. The SSO
 * buttons go to a LoginHelper created in onCreateView, which reports back through onSuccess and
 * onFail. Callbacks check getContext first, because they can arrive after the user has left the
 * page.
 */
package com.garderex.peach.controller.sign.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.dallelix.common.utils.ServiceUtils;
import com.dallelix.common.utils.ToastHelper;
import com.garderex.peach.R;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.common.event.PersonalFragmentEvent;
import com.garderex.peach.common.event.PhotoFragmentEvent;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.sign.manager.LoginHelper;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.User;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * 注册，包括账号注册和 SSO 注册
 */
public class RegisterFragment extends BasePage implements LoginHelper.OnSSOLoginListener {

    /**
     * Filled by the generated ViewBinder in onCreateView and set to null by ButterKnife.unbind in
     * onDestroyView.
     */
    @Bind(R.id.til_account_name)
    TextInputLayout accountTextWrapper;
    @Bind(R.id.til_password)
    TextInputLayout passwordTextWrapper;
    @Bind(R.id.et_account_name)
    EditText accountTextView;
    @Bind(R.id.et_password)
    EditText passwordTextView;

    /**
     * Created in onCreateView with this page as its listener, so SSO results come back to
     * onSuccess and onFail.
     */
    private LoginHelper loginHelper;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void onClickExtraBtn() {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_fragment_signup);
    }

    @OnClick(R.id.btn_qq)
    void loginWithQQ() {
        // LoginHelper.authorize selects WeChat only for the exact string "weixin"; "qq", like any
        // other value, selects QQ.
        loginHelper.authorize("qq");
    }

    @OnClick(R.id.btn_wechat)
    void loginWithWechat() {
        loginHelper.authorize("weixin");
    }

    @OnClick(R.id.btn_next)
    void register() {
        // 获取用户相关信息
        final String username = getUsernameStr();
        final String password = getPasswordStr();

        // Errors left from a previous attempt are cleared first, so only the current problem is
        // shown.
        beforeCheck();
        // 检查用户信息是否合法
        if (isUsernameNotValid()) {
            accountTextWrapper.setError(getString(R.string.error_field_required));
        } else if (isPasswordNotValid()) {
            passwordTextWrapper.setError(getString(R.string.error_invalid_password));
        } else {
            // Loading stays visible until afterRegisterAction runs in one of the callbacks.
            changeLoadingViewVisibility(true);
            // 注册用户
            User.signup(username, password, new Callback<User>() {
                @Override
                public void success(User user) {
                    Logger.i("sign in success");
                    // Success hides loading, then leaves the page, then posts update events; a page
                    // the user already left only posts the events.
                    if (getContext() != null) {
                        afterRegisterAction();
                        returnToSourcePage();
                    }
                    notifyUserStatusUpdate();
                }

                @Override
                public void failure(int code, String message) {
                    Logger.d("sign in fail");
                    // Nothing to show once the user has left the page.
                    if (getContext() == null) {
                        return;
                    }
                    // Code 0 and a failed connection both get the network hint; a taken username
                    // means the account already exists; anything else gets the generic message.
                    switch (code) {
                        case 0:
                            ToastHelper.sendMsg(getContext(),
                                    getString(R.string.common_network_hint_check_network));
                            break;
                        case AVException.USERNAME_TAKEN:
                            ToastHelper.sendMsg(getContext(),
                                    getString(R.string.login_fragment_user_exist));
                            break;
                        case AVException.CONNECTION_FAILED:
                            ToastHelper.sendMsg(getContext(),
                                    getString(R.string.common_network_hint_check_network));
                            break;
                        default:
                            ToastHelper.sendMsg(getContext(), getString(R.string.register_fail));
                            break;
                    }
                    // Runs for every failure code, so loading and the keyboard are reset whichever
                    // message was shown.
                    afterRegisterAction();
                }
            });
        }
    }

    private void returnToSourcePage() {
        // The host activity is cast to MainActivity. When getSubTopStackFragment returns a
        // LoginFragment, closePage runs twice, so that login page closes too; otherwise it runs
        // once.
        Fragment subTopFragment = ((MainActivity) getContext()).getSubTopStackFragment();
        if (isSubTopFragmentLoginFragment(subTopFragment)) {
            closePage();
        }
        closePage();
    }

    /**
     * 通知用户信息发生的变更
     */
    private void notifyUserStatusUpdate() {
        PersonalFragmentEvent event = new PersonalFragmentEvent();
        // REGISTER marks a registration; LoginHelper posts LOGIN for a login.
        event.setType(PersonalFragmentEvent.REGISTER);
        EventBus.getDefault().post(event);
        // Unlike LoginHelper.notifyUserStatusUpdate, no album refresh event is sent here.
        EventBus.getDefault().post(new PhotoFragmentEvent(PhotoFragmentEvent.FROM_LOGIN));
    }

    private void afterRegisterAction() {
        // Shared end step for both signup callbacks and the SSO listener methods: hides loading
        // and the soft keyboard.
        changeLoadingViewVisibility(false);
        ServiceUtils.hideIMM(passwordTextView);
    }

    private boolean isSubTopFragmentLoginFragment(Fragment subTopFragment) {
        return subTopFragment != null && subTopFragment instanceof LoginFragment;
    }

    @OnClick(R.id.btn_login)
    void login() {
        Logger.i("go register");
        // If a LoginFragment is already the page getSubTopStackFragment returns, closing this page
        // brings it back instead of stacking a second one. Otherwise a new LoginFragment is
        // opened.
        Fragment subTopFragment = ((MainActivity) getContext()).getSubTopStackFragment();
        if (isSubTopFragmentLoginFragment(subTopFragment)) {
            closePage();
        } else {
            openPagerWithActivity(new LoginFragment(), true);
        }
    }

    @NonNull
    private String getUsernameStr() {
        // The username is trimmed and lower-cased with Locale.ROOT, so "  Alice " becomes "alice"
        // the same way on every device locale.
        return accountTextView.getText().toString().trim().toLowerCase(Locale.ROOT);
    }

    @NonNull
    private String getPasswordStr() {
        // The password is trimmed but keeps its case, so " abcdef " counts as six characters.
        return passwordTextView.getText().toString().trim();
    }

    /**
     * 清除输入框的错误提示
     */
    private void beforeCheck() {
        accountTextWrapper.setErrorEnabled(false);
        passwordTextWrapper.setErrorEnabled(false);
    }

    /**
     * 检验用户名是否合法
     *
     * @return 返回 true 如果用户名非法，否则返回 false
     */
    private boolean isUsernameNotValid() {
        String username = getUsernameStr();
        return TextUtils.isEmpty(username);
    }

    /**
     * 检验密码是否合法
     *
     * @return 返回 true 如果密码非法，否则返回 false
     */
    private boolean isPasswordNotValid() {
        String password = getPasswordStr();
        // The length check alone rejects empty input. "abc12" (5 characters) is invalid and
        // "abc123" (6) is valid.
        return TextUtils.isEmpty(password) || password.length() < 6;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: super inflates the layout, binding needs that view, and initView uses
        // the bound fields.
        View mainView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, mainView);
        initView();
        loginHelper = new LoginHelper(getContext(), this);
        return mainView;
    }

    @Override
    public void onPause() {
        // Hides the keyboard for both fields before pausing, whichever field holds focus.
        hideSoftKeyboard();
        super.onPause();
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        ServiceUtils.hideIMM(accountTextView);
        ServiceUtils.hideIMM(passwordTextView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the four view fields are null, so nothing may touch them until the next
        // onCreateView.
        ButterKnife.unbind(this);
    }

    /**
     * 初始化 View
     */
    private void initView() {
        // Starts input on the username field.
        accountTextView.requestFocus();

        // 支持键盘的回车键
        passwordTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Reacts to the action whose id equals R.id.login, and to IME_NULL, which Android
                // reports for a hardware Enter key.
                if (actionId == R.id.login || actionId == EditorInfo.IME_NULL) {
                    // A hardware Enter reports both its key down and its key up; one registers.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        register();
                    }
                    // Both events of a hardware Enter are marked handled, so the key up is
                    // consumed without a second register.
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onSuccess(User user) {
        // SSO success leaves the page but, unlike account signup, posts no events here;
        // LoginHelper posts its own. A page the user already left has nothing to do.
        if (getContext() != null) {
            afterRegisterAction();
            returnToSourcePage();
        }
    }

    @Override
    public void onFail(String message) {
        // The message is ignored. For login failures LoginHelper has already shown its own toast
        // before calling this.
        if (getContext() != null) {
            afterRegisterAction();
        }
    }
}
