/*
 * Wires a LoginFragment to its layout: bind looks up the two input wrappers and two text fields
 * and stores them in the target's fields. It also puts click listeners on the QQ, WeChat, login
 * and register buttons, each calling the target method of the same name. unbind clears only the
 * four view fields; the listeners stay on the views.
 */
package com.garderex.peach.controller.sign.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous listeners below capture it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so every id
    // used here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.til_account_name, "field 'accountTextWrapper'");
    target.accountTextWrapper = finder.castView(view, R.id.til_account_name, "field 'accountTextWrapper'");
    view = finder.findRequiredView(source, R.id.til_password, "field 'passwordTextWrapper'");
    target.passwordTextWrapper = finder.castView(view, R.id.til_password, "field 'passwordTextWrapper'");
    view = finder.findRequiredView(source, R.id.et_account_name, "field 'accountTextView'");
    target.accountTextView = finder.castView(view, R.id.et_account_name, "field 'accountTextView'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'passwordTextView'");
    target.passwordTextView = finder.castView(view, R.id.et_password, "field 'passwordTextView'");
    view = finder.findRequiredView(source, R.id.btn_qq, "method 'loginWithQQ'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a rapid double tap makes one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginWithQQ();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_wechat, "method 'loginWithWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginWithWechat();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override public void unbind(T target) {
    target.accountTextWrapper = null;
    target.passwordTextWrapper = null;
    target.accountTextView = null;
    target.passwordTextView = null;
  }
}
