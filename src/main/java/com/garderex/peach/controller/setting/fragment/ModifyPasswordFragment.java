/*
 * Lets the current user change their password. checkValidAndSubmit reads and trims both inputs,
 * shows at most one inline error, and passes valid input to doModifyPassword. doModifyPassword
 * shows the loading view and sends the change through User. Its callback hides the loading view,
 * shows a toast, hides the keyboard, and on success goes back. onPause hides the keyboard for both
 * inputs.
 */
package com.garderex.peach.controller.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallelix.common.utils.ServiceUtils;
import com.dallelix.common.utils.ToastHelper;
import com.garderex.peach.R;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.User;
import com.orhanobut.logger.Logger;

/**
 * 描述: 修改密码界面
 */
public class ModifyPasswordFragment extends BasePage {
    private static final String TAG = ModifyPasswordFragment.class.getSimpleName();

    @Bind(R.id.til_old_password)
    TextInputLayout oldPasswordTextInputLayout;
    @Bind(R.id.til_new_password)
    TextInputLayout newPasswordTextInputLayout;


    /**
     * Checks run in order and stop at the first failure: old password empty, new password empty,
     * then both equal. For example, "abc " and "abc" both trim to "abc", so the "same" error
     * appears on the old-password field.
     */
    @OnClick(R.id.btn_submit)
    void checkValidAndSubmit(){
        String oldPassword = getOldPasswordEditText().getText().toString().trim();
        String newPassword = getNewPasswordEditText().getText().toString().trim();

        // Clearing both errors first means an error from an earlier attempt does not stay once its
        // cause is fixed.
        oldPasswordTextInputLayout.setErrorEnabled(false);
        newPasswordTextInputLayout.setErrorEnabled(false);

        if(TextUtils.isEmpty(oldPassword)){
            oldPasswordTextInputLayout.setError(getString(R.string.modify_password_fragment_oldpassword_empty_error));
        }else if(TextUtils.isEmpty(newPassword)){
            newPasswordTextInputLayout.setError(getString(R.string.modify_password_fragment_new_password_empty_error));
        }else {
            if(oldPassword.equals(newPassword)){
                oldPasswordTextInputLayout.setError(getString(R.string.modify_password_fragment_the_same_error));
            }else{
                doModifyPassword(oldPassword, newPassword);
            }
        }
    }

    /**
     * Spaces around the input have already been trimmed away, so the stored password never starts
     * or ends with whitespace.
     */
    private void doModifyPassword(String oldPassword, String newPassword){
        changeLoadingViewVisibility(true);
        // setPassword takes the new password first and the old one second, which is the reverse of
        // this method's parameters.
        User.current().setPassword(newPassword,oldPassword, new Callback<User>(){
            @Override
            public void success(User user) {
                Logger.t(TAG).i("modify password success");
                // Nothing to show once the user has left the page.
                if (getContext() == null) {
                    return;
                }
                changeLoadingViewVisibility(false);
                // mListener is cast to Context for the toast, so it must be a Context whenever
                // this callback runs.
                ToastHelper.sendMsg((Context) mListener, getString(R.string.modify_password_fragment_modify_success) );
                ServiceUtils.hideIMM(getNewPasswordEditText());
                // After a successful change the page closes itself by triggering the host's back
                // handling.
                getContext().onBackPressed();
            }

            @Override
            public void failure(int errorCode, String msg) {
                Logger.t(TAG).e("modify password fail");
                if (getContext() == null) {
                    return;
                }
                changeLoadingViewVisibility(false);
                ToastHelper.sendMsg((Context) mListener, getString(R.string.modify_password_fragment_modify_fail));
                // On failure the page stays open with both inputs kept, so the user can correct
                // them and submit again.
                ServiceUtils.hideIMM(getNewPasswordEditText());
            }
        });
    }


    /**
     * Returns the EditText inside the layout. The reads in checkValidAndSubmit assume the layout
     * contains one.
     */
    private EditText getNewPasswordEditText(){
        return newPasswordTextInputLayout.getEditText();
    }

    private EditText getOldPasswordEditText(){
        return oldPasswordTextInputLayout.getEditText();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_password;
    }

    @Override
    protected void onClickExtraBtn() {
       // do nothing
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_fragment_modify_password);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * The keyboard is hidden before super.onPause while the input views are still attached.
     */
    @Override
    public void onPause() {
        ServiceUtils.hideIMM(newPasswordTextInputLayout);
        ServiceUtils.hideIMM(oldPasswordTextInputLayout);
        super.onPause();
    }
}
