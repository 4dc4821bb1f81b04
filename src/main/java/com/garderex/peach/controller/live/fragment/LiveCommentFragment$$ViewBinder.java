/*
 * Butter Knife view binder for LiveCommentFragment that builds on the list fragment's binder. bind
 * first lets the parent bind its own views, then stores the comment input field and wires the send
 * button to onClick. unbind releases the parent's fields and then the input.
 */
package com.garderex.peach.controller.live.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;
import com.garderex.peach.common.base.NormalListFragment$$ViewBinder;

// 注解绑定帮助类
public class LiveCommentFragment$$ViewBinder<T extends LiveCommentFragment> extends NormalListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the list views shared with NormalListFragment are set
    // before this class's views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = (EditText) finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.tv_present_flower_btn, "method 'onClick'");
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not post the
    // comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.etComment = null;
  }
}
