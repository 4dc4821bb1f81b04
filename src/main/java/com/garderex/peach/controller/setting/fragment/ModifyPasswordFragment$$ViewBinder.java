/*
 * Binds the change-password page: stores its two text input layouts in the fragment and connects
 * the submit button to checkValidAndSubmit through a debounced listener. unbind releases the two
 * stored layouts.
 */
package com.garderex.peach.controller.setting.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

public class ModifyPasswordFragment$$ViewBinder<T extends ModifyPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.til_old_password, "field 'oldPasswordTextInputLayout'");
    target.oldPasswordTextInputLayout = finder.castView(view, R.id.til_old_password, "field 'oldPasswordTextInputLayout'");
    view = finder.findRequiredView(source, R.id.til_new_password, "field 'newPasswordTextInputLayout'");
    target.newPasswordTextInputLayout = finder.castView(view, R.id.til_new_password, "field 'newPasswordTextInputLayout'");
    // The submit button gets only a listener and no field, so the fragment never holds a reference
    // to it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'checkValidAndSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // Debouncing stops a rapid double tap from sending two password-change requests.
        target.checkValidAndSubmit();
      }
    });
  }

  /**
   * The submit listener stays on the view; only the two field references are cleared.
   */
  @Override public void unbind(T target) {
    target.oldPasswordTextInputLayout = null;
    target.newPasswordTextInputLayout = null;
  }
}
