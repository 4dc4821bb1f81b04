/*
 * Binds the live detail page's header views and click handlers onto a LiveListDetailFragment, on
 * top of what the list base binder binds, and clears those fields again on unbind. bind looks up
 * seven fields by id and casts each to its field's type. It routes clicks from five views to the
 * fragment's single onClick, which tells them apart by view id. Every listener is a
 * DebouncingOnClickListener, so repeated taps that arrive before it re-enables are ignored.
 */
package com.garderex.peach.controller.live.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;
import com.garderex.peach.common.base.NormalListFragment$$ViewBinder;

public class LiveListDetailFragment$$ViewBinder<T extends LiveListDetailFragment> extends NormalListFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the fields declared on the parent fragment are bound as well;
    // findRequiredView fails at once if any id asked for here is missing from the inflated layout.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_live_title, "field 'tvLiveTitle'");
    target.tvLiveTitle = finder.castView(view, R.id.tv_live_title, "field 'tvLiveTitle'");
    view = finder.findRequiredView(source, R.id.tv_live_update_time, "field 'tvLiveUpdateTime'");
    target.tvLiveUpdateTime = finder.castView(view, R.id.tv_live_update_time, "field 'tvLiveUpdateTime'");
    view = finder.findRequiredView(source, R.id.tv_live_state, "field 'tvLiveState'");
    target.tvLiveState = finder.castView(view, R.id.tv_live_state, "field 'tvLiveState'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_live_cover, "field 'ivLiveCover'");
    target.ivLiveCover = finder.castView(view, R.id.iv_live_cover, "field 'ivLiveCover'");
    // One lookup serves both the field and its click listener, so the description names both and a
    // missing view reports both uses.
    view = finder.findRequiredView(source, R.id.tv_scroll_to_latest, "field 'tvScrollToLatest' and method 'onClick'");
    target.tvScrollToLatest = finder.castView(view, R.id.tv_scroll_to_latest, "field 'tvScrollToLatest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // These four views are looked up only to attach the click handler; no field keeps a reference
    // to them.
    view = finder.findRequiredView(source, R.id.iv_scroll_down, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_scroll_up, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fab, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_present_list_btn, "method 'onClick'");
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
    // Base fields are cleared first, then the seven fields this binder set; the click listeners
    // are not touched here.
    super.unbind(target);

    target.ivAvatar = null;
    target.tvLiveTitle = null;
    target.tvLiveUpdateTime = null;
    target.tvLiveState = null;
    target.tvContent = null;
    target.ivLiveCover = null;
    target.tvScrollToLatest = null;
  }
}
