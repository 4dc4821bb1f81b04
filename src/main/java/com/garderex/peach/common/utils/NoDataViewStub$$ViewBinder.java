/*
 * Binds NoDataViewStub's hint TextView and refresh Button from the source view, and sends refresh
 * clicks to emptyHolderRefresh. unbind clears both fields but leaves the click listener on the
 * button.
 */
package com.garderex.peach.common.utils;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

public class NoDataViewStub$$ViewBinder<T extends NoDataViewStub> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted description names the field in
    // the error.
    view = finder.findRequiredView(source, R.id.tv_empty_view_holder_hint, "field 'noDataHolderView'");
    target.noDataHolderView = finder.castView(view, R.id.tv_empty_view_holder_hint, "field 'noDataHolderView'");
    view = finder.findRequiredView(source, R.id.btn_empty_view_holder_refresh, "field 'refreshButton' and method 'emptyHolderRefresh'");
    target.refreshButton = finder.castView(view, R.id.btn_empty_view_holder_refresh, "field 'refreshButton'");
    // Debouncing drops clicks that arrive right after a handled one, so a double tap triggers a
    // single refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.emptyHolderRefresh();
      }
    });
  }

  @Override public void unbind(T target) {
    target.noDataHolderView = null;
    target.refreshButton = null;
  }
}
