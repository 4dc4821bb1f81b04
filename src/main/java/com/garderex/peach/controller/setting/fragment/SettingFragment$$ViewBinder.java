/*
 * Attaches click handlers for the settings page's four rows and its logout button to the matching
 * SettingFragment methods; no fields are bound, so unbind has nothing to clear.
 */
package com.garderex.peach.controller.setting.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding fails at once if any of these ids is missing from the layout, and the debouncing
    // listener collapses rapid repeat taps so one tap runs one action.
    view = finder.findRequiredView(source, R.id.rl_check_up, "method 'checkUpAppVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkUpAppVersion();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_agreement, "method 'openUserAgreementPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openUserAgreementPage();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_us, "method 'openAboutUsPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openAboutUsPage();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "method 'openFeedbackPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openFeedbackPage();
      }
    });
    // The logout handler is attached even when SettingFragment later hides the button, since
    // hiding leaves the view in the layout.
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
