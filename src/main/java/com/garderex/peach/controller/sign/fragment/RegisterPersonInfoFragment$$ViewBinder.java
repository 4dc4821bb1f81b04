/*
 * Wires two clicks on the personal-info signup page: the register button and the birthday row each
 * get a debounced listener that calls the matching method on the target. No view fields are
 * stored, so unbind has nothing to clear.
 */
package com.garderex.peach.controller.sign.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

public class RegisterPersonInfoFragment$$ViewBinder<T extends com.garderex.peach.controller.sign.fragment.RegisterPersonInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_register, "method 'register'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.register();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_birthday, "method 'popDateDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.popDateDialog();
        }
      });
  }

  @Override
  public void unbind(T target) {
  }
}
