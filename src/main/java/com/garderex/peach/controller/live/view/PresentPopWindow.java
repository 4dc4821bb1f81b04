/*
 * Popup window whose content is inflated from live_list_detail_pop_up_window with no parent, with
 * width, height and focus passed straight to PopupWindow.
 */
package com.garderex.peach.controller.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.garderex.peach.R;

public class PresentPopWindow extends PopupWindow {

    public PresentPopWindow(Context context, int width, int height, boolean focusable) {
        super(LayoutInflater.from(context).inflate(R.layout.live_list_detail_pop_up_window, null),
                width,
                height,
                focusable);
    }
}
