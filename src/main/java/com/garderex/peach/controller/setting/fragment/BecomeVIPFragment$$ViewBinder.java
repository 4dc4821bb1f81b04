/*
 * Binds the VIP purchase page's views and click handlers. bind looks up each required view by id
 * from the source, casts it into the matching field on the fragment, and attaches a debounced
 * click listener to each of the three purchase rows. Each listener calls the matching buy method.
 * unbind clears every field that bind set, so the fragment holds no view references after its view
 * is released.
 */
package com.garderex.peach.controller.setting.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garderex.peach.R;

/**
 * The type bound is BecomeVIPFragment, so the package-private fields and click methods there must
 * stay visible to this class.
 */
public class BecomeVIPFragment$$ViewBinder<T extends BecomeVIPFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the inflated layout, and the quoted
   * description names the field in that error, so every id used here must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_for_avatar, "field 'VIPBackgroundView'");
    target.VIPBackgroundView = finder.castView(view, R.id.header_for_avatar, "field 'VIPBackgroundView'");
    view = finder.findRequiredView(source, R.id.tv_current_level, "field 'currentLevelView'");
    target.currentLevelView = finder.castView(view, R.id.tv_current_level, "field 'currentLevelView'");
    view = finder.findRequiredView(source, R.id.tv_expire_time, "field 'expireTimeView'");
    target.expireTimeView = finder.castView(view, R.id.tv_expire_time, "field 'expireTimeView'");
    view = finder.findRequiredView(source, R.id.tv_preparing_vip_price, "field 'preparingVipPriceView'");
    target.preparingVipPriceView = finder.castView(view, R.id.tv_preparing_vip_price, "field 'preparingVipPriceView'");
    view = finder.findRequiredView(source, R.id.tv_normal_vip_price, "field 'normalVipPriceView'");
    target.normalVipPriceView = finder.castView(view, R.id.tv_normal_vip_price, "field 'normalVipPriceView'");
    view = finder.findRequiredView(source, R.id.tv_diamond_vip_price, "field 'diamondVipPriceView'");
    target.diamondVipPriceView = finder.castView(view, R.id.tv_diamond_vip_price, "field 'diamondVipPriceView'");
    view = finder.findRequiredView(source, R.id.tv_preparing_vip_price_tag, "field 'preparingVipPriceTagView'");
    target.preparingVipPriceTagView = finder.castView(view, R.id.tv_preparing_vip_price_tag, "field 'preparingVipPriceTagView'");
    view = finder.findRequiredView(source, R.id.tv_normal_vip_price_tag, "field 'normalVipPriceTagView'");
    target.normalVipPriceTagView = finder.castView(view, R.id.tv_normal_vip_price_tag, "field 'normalVipPriceTagView'");
    view = finder.findRequiredView(source, R.id.tv_diamond_vip_price_tag, "field 'diamondVipPriceTagView'");
    target.diamondVipPriceTagView = finder.castView(view, R.id.tv_diamond_vip_price_tag, "field 'diamondVipPriceTagView'");
    // This view is both stored in a field and given a click handler, so the lookup description
    // names both of them.
    view = finder.findRequiredView(source, R.id.btn_preparing_vip, "field 'preparingVIPBtn' and method 'openPreparingVIPPage'");
    target.preparingVIPBtn = finder.castView(view, R.id.btn_preparing_vip, "field 'preparingVIPBtn'");
    // DebouncingOnClickListener drops taps that arrive right after another handled tap. A quick
    // double tap on a row therefore starts only one purchase.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openPreparingVIPPage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_normal_vip, "field 'normalVIPBtn' and method 'openNormalVIPPage'");
    target.normalVIPBtn = finder.castView(view, R.id.btn_normal_vip, "field 'normalVIPBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openNormalVIPPage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_diamond_vip, "field 'diamondVIPBtn' and method 'openDiamondVIPPage'");
    target.diamondVIPBtn = finder.castView(view, R.id.btn_diamond_vip, "field 'diamondVIPBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openDiamondVIPPage();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_normal_member_holder, "field 'normalMemberHolderView'");
    target.normalMemberHolderView = finder.castView(view, R.id.tv_normal_member_holder, "field 'normalMemberHolderView'");
  }

  /**
   * The click listeners are left on the views; only the fragment's references are cleared.
   */
  @Override public void unbind(T target) {
    target.VIPBackgroundView = null;
    target.currentLevelView = null;
    target.expireTimeView = null;
    target.preparingVipPriceView = null;
    target.normalVipPriceView = null;
    target.diamondVipPriceView = null;
    target.preparingVipPriceTagView = null;
    target.normalVipPriceTagView = null;
    target.diamondVipPriceTagView = null;
    target.preparingVIPBtn = null;
    target.normalVIPBtn = null;
    target.diamondVIPBtn = null;
    target.normalMemberHolderView = null;
  }
}
