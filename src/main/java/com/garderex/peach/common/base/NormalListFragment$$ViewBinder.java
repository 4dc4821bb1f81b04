/*
 * Binds and releases NormalListFragment's view fields (the swipe layout, the list and the
 * empty-view stub), looked up by id in the given source view.
 */
package com.garderex.peach.common.base;

import android.support.v7.internal.widget.ViewStubCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallelix.common.view.BaseSwipeRefreshLayout;
import com.garderex.peach.R;

public class NormalListFragment$$ViewBinder<T extends NormalListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all three views.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.empty_list_holder_view, "field 'holderView'");
    target.holderView = finder.castView(view, R.id.empty_list_holder_view, "field 'holderView'");
  }

  @Override
  public void unbind(T target) {
    // Cleared on unbind so the fragment keeps no views after its view is destroyed.
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.holderView = null;
  }
}
