/*
 * Wires the register page's views and clicks to the fragment. bind looks up two input wrappers and
 * two text fields by id and stores them in the target's fields. It then gives four buttons a
 * debounced click listener, each calling the matching method on the target. unbind clears only the
 * four view fields. The listeners set in bind stay on the views.
 */
package com.garderex.peach.controller.sign.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

public class RegisterFragment$$ViewBinder<T extends com.garderex.peach.controller.sign.fragment.RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is paired with castView, which checks the view against the field's declared
    // type. The quoted string only names the field or method in the error raised when the id is
    // missing or the type is wrong.
    view = finder.findRequiredView(source, R.id.til_account_name, "field 'accountTextWrapper'");
    target.accountTextWrapper = (TextInputLayout) finder.castView(view, R.id.til_account_name, "field 'accountTextWrapper'");
    view = finder.findRequiredView(source, R.id.til_password, "field 'passwordTextWrapper'");
    target.passwordTextWrapper = (TextInputLayout) finder.castView(view, R.id.til_password, "field 'passwordTextWrapper'");
    view = finder.findRequiredView(source, R.id.et_account_name, "field 'accountTextView'");
    target.accountTextView = (EditText) finder.castView(view, R.id.et_account_name, "field 'accountTextView'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'passwordTextView'");
    target.passwordTextView = (EditText) finder.castView(view, R.id.et_password, "field 'passwordTextView'");
    view = finder.findRequiredView(source, R.id.btn_qq, "method 'loginWithQQ'");
    // DebouncingOnClickListener drops further clicks that arrive right after one has been handled,
    // so a quick double tap on a button runs its method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.loginWithQQ();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_wechat, "method 'loginWithWechat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.loginWithWechat();
        }
      });
    // The next button starts account signup through register. The login button below switches back
    // to the login page.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'register'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.register();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.login();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The click listeners attached in bind are not removed
    // here.
    target.accountTextWrapper = null;
    target.passwordTextWrapper = null;
    target.accountTextView = null;
    target.passwordTextView = null;
  }
}
