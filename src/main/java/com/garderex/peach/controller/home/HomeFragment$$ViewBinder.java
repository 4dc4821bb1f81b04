/*
 * Butter Knife view binder for HomeFragment: bind finds the tab strip and the view pager in the
 * source by id, casts each to its widget type and stores it in the fragment's field, failing if a
 * view is absent.
 */
package com.garderex.peach.controller.home;

import android.view.View;

import butterknife.ButterKnife;

import com.dallelix.common.view.BaseViewPager;
import com.garderex.peach.R;
import com.garderex.peach.common.view.TabLayout;

// 注解绑定的帮助类
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_tabs, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tb_tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.vp_base, "field 'mViewpager'");
    target.mViewpager = (BaseViewPager) finder.castView(view, R.id.vp_base, "field 'mViewpager'");
  }

  /**
   * Clears exactly the two fields that bind set, so the fragment stops holding the destroyed
   * views.
   */
  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewpager = null;
  }
}
