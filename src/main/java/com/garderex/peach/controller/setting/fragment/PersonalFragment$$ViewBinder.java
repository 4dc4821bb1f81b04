/*
 * Wires the personal page's layout to PersonalFragment. bind looks up three views by id and stores
 * them in the fragment's fields, then attaches click handlers that call four of its navigation
 * methods. unbind clears those three fields so the fragment stops holding the views once they are
 * gone.
 */
package com.garderex.peach.controller.setting.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails when the id is missing from source, and the quoted text names the
   * field or method in that error, so a layout change shows up at bind time rather than as a later
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.iv_avatar, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.tv_expire_time, "field 'expireTimeView'");
    target.expireTimeView = finder.castView(view, R.id.tv_expire_time, "field 'expireTimeView'");
    view = finder.findRequiredView(source, R.id.iv_member_icon, "field 'memberLevelImageView'");
    target.memberLevelImageView = finder.castView(view, R.id.iv_member_icon, "field 'memberLevelImageView'");
    view = finder.findRequiredView(source, R.id.rl_become_vip, "method 'openBecomeVIPFragment'");
    // DebouncingOnClickListener collapses rapid repeat taps, so one tap opens one page; target is
    // final so these listeners can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openBecomeVIPFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_album, "method 'openMyAlbumFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openMyAlbumFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_person_info, "method 'openPersonFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPersonFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting, "method 'openSettingFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openSettingFragment();
      }
    });
  }

  @Override public void unbind(T target) {
    target.avatarImageView = null;
    target.expireTimeView = null;
    target.memberLevelImageView = null;
  }
}
