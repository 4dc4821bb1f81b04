/*
 * Adds click handling for the popup login page on top of the count text views bound by its parent
 * binder. Its login and register buttons open the full pages, and its WeChat and QQ buttons start
 * authorization. unbind has no fields of its own to clear beyond the parent's.
 */
package com.garderex.peach.controller.sign.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

public class PopupLoginFragment$$ViewBinder<T extends PopupLoginFragment> extends PhotoPopOutFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the two count text views are bound and their ids checked before the buttons
    // are wired.
    super.bind(finder, target, source);

    View view;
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
    // These are the same button ids the login page uses, but here they call loginByWechat and
    // loginByQQ.
    view = finder.findRequiredView(source, R.id.btn_wechat, "method 'loginByWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginByWechat();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_qq, "method 'loginByQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginByQQ();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
