package com.garderex.peach.controller.sign.view;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

public class WareList extends LinearLayout {

    public WareList(Context context, int backgroundResId, List<Integer> wareListNameResIds,
                    List<Integer> warePriceResIds, List<Integer> wareSupplementResIds) {
        super(context);
        setOrientation(VERTICAL);

        // One row per name, stacked; the name list sets the count, and the price and supplement
        // lists must be at least as long, or get throws IndexOutOfBoundsException.
        for (int pos = 0; pos < wareListNameResIds.size(); pos++) {
            addView(new Ware(context, backgroundResId, wareListNameResIds.get(pos),
                    warePriceResIds.get(pos), wareSupplementResIds.get(pos)));
        }
    }

}
