/*
 * Binds the personal detail layout to its fragment: the avatar view is stored in the fragment's
 * field, and four rows get click listeners that call the fragment's editor and avatar methods.
 * bind needs the inflated layout as its source, and unbind clears that one field.
 */
package com.garderex.peach.controller.setting.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

public class PersonalDetailFragment$$ViewBinder<T extends PersonalDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // member in that error.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.iv_avatar, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.rl_nickname, "method 'openModifyNickNameFragment'");
    // DebouncingOnClickListener ignores further taps until the first one has been handled, so a
    // quick double tap opens a single page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openModifyNickNameFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_username, "method 'openModifyUsernameFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openModifyUsernameFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify_password, "method 'openModifyPasswordFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openModifyPasswordFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_avatar, "method 'changeAvatarPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAvatarPhoto();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the stored field is released; the click listeners stay on their views.
    target.avatarImageView = null;
  }
}
