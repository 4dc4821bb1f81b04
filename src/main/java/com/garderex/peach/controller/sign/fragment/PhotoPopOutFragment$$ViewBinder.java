/*
 * Binds the page-count and remaining-page hint text views into a PhotoPopOutFragment and clears
 * them on unbind; the popup binders extend this one, so their layouts need both ids too.
 */
package com.garderex.peach.controller.sign.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garderex.peach.R;

public class PhotoPopOutFragment$$ViewBinder<T extends PhotoPopOutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The lookup fails with the quoted description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_pageCount, "field 'pageCountTextView'");
    target.pageCountTextView = finder.castView(view, R.id.tv_pageCount, "field 'pageCountTextView'");
    view = finder.findRequiredView(source, R.id.tv_remain_page_hint, "field 'remainPageCountHintView'");
    target.remainPageCountHintView = finder.castView(view, R.id.tv_remain_page_hint, "field 'remainPageCountHintView'");
  }

  @Override public void unbind(T target) {
    target.pageCountTextView = null;
    target.remainPageCountHintView = null;
  }
}
