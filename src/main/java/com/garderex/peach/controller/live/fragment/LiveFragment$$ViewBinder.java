/*
 * Butter Knife view binder for LiveFragment. bind stores the horizontal image list and the favor
 * count text, and wires the favor and join buttons to favor() and applyForJoin(). unbind clears
 * only the two view fields.
 */
package com.garderex.peach.controller.live.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

// Butter Knife生成的绑定帮助类
public class LiveFragment$$ViewBinder<T extends LiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'liveListView'");
    target.liveListView = (RecyclerView) finder.castView(view, R.id.list, "field 'liveListView'");
    view = finder.findRequiredView(source, R.id.tv_current_favor_count, "field 'currentFavorCountView'");
    target.currentFavorCountView = (TextView) finder.castView(view, R.id.tv_current_favor_count, "field 'currentFavorCountView'");
    // Both buttons use debouncing listeners, so a fast double tap calls each method only once.
    view = finder.findRequiredView(source, R.id.btn_favor, "method 'favor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.favor();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_join, "method 'applyForJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.applyForJoin();
      }
    });
  }

  /**
   * The click listeners stay on their buttons; only the fields that hold views are set to null.
   */
  @Override public void unbind(T target) {
    target.liveListView = null;
    target.currentFavorCountView = null;
  }
}
