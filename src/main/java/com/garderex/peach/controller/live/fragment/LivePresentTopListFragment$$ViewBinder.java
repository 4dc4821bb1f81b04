/*
 * Connects LivePresentTopListFragment's four view fields to the views with matching IDs in the
 * source, and clears them again. bind needs the layout to exist already. Every lookup is required,
 * so an absent ID fails at bind time, and the quoted field name identifies which one.
 */
package com.garderex.peach.controller.live.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garderex.peach.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LivePresentTopListFragment$$ViewBinder<T extends LivePresentTopListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_presented_flower, "field 'tvPresentedFlower'");
    target.tvPresentedFlower = finder.castView(view, R.id.tv_presented_flower, "field 'tvPresentedFlower'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field lets the fragment drop its references to a view hierarchy that is being
    // torn down.
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvPresentedFlower = null;
    target.listView = null;
  }
}
