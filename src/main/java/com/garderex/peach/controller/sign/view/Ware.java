/*
 * Builds one fixed-height row view that shows a ware's name, price and supplement, each taken from
 * a string resource, on a given background drawable. The constructor sizes the row at 54dp and
 * full parent width, writes margins into its layout params and sets padding. It then inflates
 * three TextView layouts and adds them to the row. Dimension lookups go through the overridden
 * getResources, so they read the application's resources rather than the passed context's.
 */
package com.garderex.peach.controller.sign.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderex.peach.R;
import com.garderex.peach.common.PeachApplication;

public class Ware extends RelativeLayout {

    public Ware(Context context, int backgroundResId, int wareNameResId, int warePriceResId,
                int wareSupplementResId) {
        super(context, null);

        // 54dp in pixels; the float result is truncated to whole pixels by the cast below.
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, context.getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)height);
        // The margins are written into params before the params are attached to this view.
        setMargin(params);
        setPadding(context);
        setLayoutParams(params);
        setBackground(ContextCompat.getDrawable(context, backgroundResId));

        // The children are added as name, then price, then supplement; where each sits in the
        // RelativeLayout depends on rules in its inflated layout.
        addNameView(context, wareNameResId);
        addPriceView(context, warePriceResId);
        addSupplementView(context, wareSupplementResId);
    }

    private void addNameView(Context context, int wareNameResId) {
        TextView wareNameView
                = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.component_ware_name, this, false);
        wareNameView.setText(wareNameResId);
        addView(wareNameView);
    }

    private void addPriceView(Context context, int warePriceResId) {
        TextView warePriceView
                = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.component_ware_price, this, false);
        warePriceView.setText(warePriceResId);
        addView(warePriceView);
    }

    private void addSupplementView(Context context, int wareSupplementResId) {
        TextView wareSupplementView
                = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.component_ware_supplement, this, false);
        wareSupplementView.setText(wareSupplementResId);
        addView(wareSupplementView);
    }

    private void setMargin(LayoutParams params) {
        int sideMargin = (int) getDimensionSize(R.dimen.spacing_xLarge);
        int topMargin = (int) getDimensionSize(R.dimen.spacing_xLarge);
        // There is no bottom margin, so the top margin alone separates this row from the one above
        // it.
        int bottomMargin = 0;
        params.setMargins(sideMargin, topMargin, sideMargin, bottomMargin);
    }

    private void setPadding(Context context) {
        // The fixed 61dp left inset, truncated to whole pixels, is wider than the other sides.
        int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61, context.getResources().getDisplayMetrics());
        int topPadding = 0;
        int rightPadding = (int) getDimensionSize(R.dimen.spacing_xLarge);
        int bottomPadding = rightPadding;
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    private float getDimensionSize(int resId) {
        return getResources().getDimension(resId);
    }

    /**
     * Every getResources call on this view returns the application context's resources, including
     * calls made inside the framework.
     */
    @Override
    public Resources getResources() {
        return PeachApplication.getInstance().getApplicationContext().getResources();
    }

}
