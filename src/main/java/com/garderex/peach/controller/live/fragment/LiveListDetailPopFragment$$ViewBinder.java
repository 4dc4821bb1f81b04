/*
 * Binds the present popup's six views onto a LiveListDetailPopFragment and clears them on unbind.
 * Unlike the detail list binder, it has no parent binder to call first. Clicks on the top-up view
 * and the close icon reach the fragment's onClick through debounced listeners.
 */
package com.garderex.peach.controller.live.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

public class LiveListDetailPopFragment$$ViewBinder<T extends LiveListDetailPopFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The field tvCurrentUserGoldView is bound to the view with id tv_top_up_btn, and that same
    // view also gets the click listener.
    view = finder.findRequiredView(source, R.id.tv_top_up_btn, "field 'tvCurrentUserGoldView' and method 'onClick'");
    target.tvCurrentUserGoldView = finder.castView(view, R.id.tv_top_up_btn, "field 'tvCurrentUserGoldView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_present_avatar, "field 'ivPresentAvatar'");
    target.ivPresentAvatar = finder.castView(view, R.id.iv_present_avatar, "field 'ivPresentAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_presented_flower, "field 'tvPresentedFlower'");
    target.tvPresentedFlower = finder.castView(view, R.id.tv_presented_flower, "field 'tvPresentedFlower'");
    // The view with id et_top_up is cast to the spinner type of field spTopUp; castView fails if
    // the layout holds a different widget class there.
    view = finder.findRequiredView(source, R.id.et_top_up, "field 'spTopUp'");
    target.spTopUp = finder.castView(view, R.id.et_top_up, "field 'spTopUp'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six fields are nulled; the click listeners stay set on their views.
    target.tvCurrentUserGoldView = null;
    target.ivPresentAvatar = null;
    target.tvName = null;
    target.tvPresentedFlower = null;
    target.spTopUp = null;
    target.listView = null;
  }
}
