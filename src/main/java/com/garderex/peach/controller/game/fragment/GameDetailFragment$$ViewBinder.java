/*
 * Binds the fragment's banner and download button fields from its layout. It wires the download
 * button to downloadGame through a debounced listener that ignores rapid repeat clicks. unbind
 * clears both fields so the fragment keeps no views after they are gone.
 */
package com.garderex.peach.controller.game.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.garderex.peach.R;

public class GameDetailFragment$$ViewBinder<T extends GameDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id; the description string names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    // The same view supplies both the button field and the click handler.
    view = finder.findRequiredView(source, R.id.btn_go_download, "field 'downloadButton' and method 'downloadGame'");
    target.downloadButton = finder.castView(view, R.id.btn_go_download, "field 'downloadButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadGame();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.banner = null;
    target.downloadButton = null;
  }
}
