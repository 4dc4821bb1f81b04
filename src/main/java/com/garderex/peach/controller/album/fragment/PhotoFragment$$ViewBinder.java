/*
 * Binds PhotoFragment's views and buttons by resource id. bind looks up five required views and
 * stores them in the target's fields, then attaches click listeners to the share, download and
 * favor buttons, which call sharePhoto, downloadPhoto and favorPhoto on the target. unbind only
 * clears the five fields. The quoted description passed with each lookup names the field or method
 * in ButterKnife's error if the view is missing.
 */
package com.garderex.peach.controller.album.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

public class PhotoFragment$$ViewBinder<T extends PhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'photoViewPager'");
    target.photoViewPager = finder.castView(view, R.id.banner, "field 'photoViewPager'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'toolbarTextView'");
    target.toolbarTextView = finder.castView(view, R.id.tv_toolbar_title, "field 'toolbarTextView'");
    view = finder.findRequiredView(source, R.id.tv_favor_count, "field 'favorCountView'");
    target.favorCountView = finder.castView(view, R.id.tv_favor_count, "field 'favorCountView'");
    view = finder.findRequiredView(source, R.id.rl_toolbar_wrapper, "field 'toolbarWrapper'");
    target.toolbarWrapper = finder.castView(view, R.id.rl_toolbar_wrapper, "field 'toolbarWrapper'");
    view = finder.findRequiredView(source, R.id.ll_progressbar, "field 'progressbarLayout'");
    target.progressbarLayout = finder.castView(view, R.id.ll_progressbar, "field 'progressbarLayout'");
    // Each button gets a DebouncingOnClickListener, which drops rapid repeat clicks so one tap
    // runs the action once.
    view = finder.findRequiredView(source, R.id.btn_share, "method 'sharePhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sharePhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_go_download, "method 'downloadPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.downloadPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_favor, "method 'favorPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.favorPhoto();
        }
      });
  }

  /**
   * The button listeners stay attached after unbind, so PhotoFragment.changeLoadingViewVisibility
   * checks progressbarLayout for null before using it.
   */
  @Override public void unbind(T target) {
    target.photoViewPager = null;
    target.toolbarTextView = null;
    target.favorCountView = null;
    target.toolbarWrapper = null;
    target.progressbarLayout = null;
  }
}
