/*
 * Login page that signs in with account name and password, or through QQ or WeChat; all three go
 * to one LoginHelper, which calls back into onSuccess or onFail. login validates the trimmed
 * fields and marks the first bad one on its wrapper, or shows the loading view and passes the
 * credentials on. Both callbacks hide the loading view and the keyboard, and success also closes
 * the page. The helper is created in onCreateView after the views are bound.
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

import com.dallelix.common.utils.ServiceUtils;
import com.garderex.peach.R;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.sign.manager.LoginHelper;
import com.garderex.peach.model.User;
import com.orhanobut.logger.Logger;

import java.util.Locale;

public class LoginFragment extends BasePage implements LoginHelper.OnSSOLoginListener {
    @Bind(R.id.til_account_name)
    TextInputLayout accountTextWrapper;
    @Bind(R.id.til_password)
    TextInputLayout passwordTextWrapper;
    @Bind(R.id.et_account_name)
    EditText accountTextView;
    @Bind(R.id.et_password)
    EditText passwordTextView;

    private LoginHelper loginHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void onClickExtraBtn() {}

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_fragment_login);
    }

    @OnClick(R.id.btn_qq)
    void loginWithQQ() {
        loginHelper.authorize("qq");
    }

    @OnClick(R.id.btn_wechat)
    void loginWithWechat() {
        loginHelper.authorize("weixin");
    }

    @OnClick(R.id.btn_login)
    void login() {
        // Both fields are read here and read again inside the checks, so the values sent are the
        // same trimmed strings that passed validation.
        String username = getUsernameStr();
        String password = getPasswordStr();

        // Clears errors left by a previous attempt before the checks run; only the first failing
        // field gets a new error.
        beforeCheck();

        if (isUsernameNotValid()) {
            accountTextWrapper.setError(getString(R.string.error_field_required));
        } else if (isPasswordNotValid()) {
            // The password fails when it has fewer than six characters after trimming, for example
            // "  abc12 " becomes "abc12", five characters, and is rejected.
            passwordTextWrapper.setError(getString(R.string.error_invalid_password));
        } else {
            changeLoadingViewVisibility(true);
            loginHelper.normalLogin(username, password);
        }
    }

    private void returnToSourcePage() {
        // If the page beneath is a RegisterFragment, closePage runs twice so that page closes as
        // well; otherwise it runs once. The cast assumes the host activity is MainActivity.
        Fragment subTopFragment = ((MainActivity) getContext()).getSubTopStackFragment();
        if (isSubTopFragmentRegisterFragment(subTopFragment)) {
            closePage();
        }

        closePage();
    }

    private boolean isSubTopFragmentRegisterFragment(Fragment subTopFragment) {
        return subTopFragment != null && subTopFragment instanceof RegisterFragment;
    }

    private void afterLoginAction() {
        changeLoadingViewVisibility(false);
        ServiceUtils.hideIMM(passwordTextView);
    }


    @OnClick(R.id.btn_register)
    void register() {
        Logger.i("go register");

        hideSoftKeyboard();
        // 判断上一个页面是否是注册页面
        Fragment subTopFragment = ((MainActivity) getContext()).getSubTopStackFragment();
        // If this login page was opened from the register page, closing returns to that page
        // instead of stacking another RegisterFragment.
        if (isSubTopFragmentRegisterFragment(subTopFragment)) {
            this.closePage();
        } else {
            this.openPagerWithActivity(new RegisterFragment(), true);
        }
    }


    @NonNull
    private String getUsernameStr() {
        // Lowercasing with Locale.ROOT keeps the result the same whatever the device language; "
        // Bob " becomes "bob".
        return accountTextView.getText().toString().trim().toLowerCase(Locale.ROOT);
    }

    @NonNull
    private String getPasswordStr() {
        return passwordTextView.getText().toString().trim();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initView();

        this.loginHelper = new LoginHelper(getContext(), this);
        return rootView;
    }

    private void initView() {
        // 光标聚焦到账号栏
        accountTextView.requestFocus();
        // 完成操作监听器
        passwordTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                boolean isHandle = false;
                // Handles the R.id.login action and IME_NULL, which a hardware Enter key reports;
                // returning true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    // A hardware Enter reports both its key down and its key up; one logs in.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        login();
                    }
                    isHandle = true;
                }
                return isHandle;
            }
        });
    }

    private void beforeCheck() {
        accountTextWrapper.setErrorEnabled(false);
        passwordTextWrapper.setErrorEnabled(false);
    }

    private boolean isUsernameNotValid() {
        String username = getUsernameStr();
        return TextUtils.isEmpty(username);
    }

    private boolean isPasswordNotValid() {
        String password = getPasswordStr();
        return TextUtils.isEmpty(password) || password.length() < 6;
    }

    @Override
    public void onPause() {
        hideSoftKeyboard();
        super.onPause();
    }

    private void hideSoftKeyboard() {
        ServiceUtils.hideIMM(this.accountTextView);
        ServiceUtils.hideIMM(this.passwordTextView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onSuccess(User user) {
        // A page the user already left has nothing to do.
        if (getContext() != null) {
            afterLoginAction();
            returnToSourcePage();
        }
    }

    @Override
    public void onFail(String message) {
        if (getContext() != null) {
            // On failure only the loading view and keyboard are reset; the page stays open with
            // the entered text for another try.
            afterLoginAction();
        }
    }
}
