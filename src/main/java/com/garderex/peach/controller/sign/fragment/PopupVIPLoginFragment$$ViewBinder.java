/*
 * Adds the become-VIP and glance click handlers for PopupVIPLoginFragment on top of the count text
 * views its parent binder looks up; unbind only clears the parent's two fields.
 */
package com.garderex.peach.controller.sign.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

public class PopupVIPLoginFragment$$ViewBinder<T extends PopupVIPLoginFragment> extends PhotoPopOutFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent bind checks that tv_pageCount and tv_remain_page_hint exist before these buttons
    // are wired.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_become_vip, "method 'becomeVIP'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.becomeVIP();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_glance, "method 'glance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.glance();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
