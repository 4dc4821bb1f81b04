/*
 * Shows a short toast from a text or a string resource id; each call makes a new Toast.
 */
package com.dallelix.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Description : short toasts
 */
public class ToastHelper {

    public static void sendMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void sendMsg(Context context, int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }
}
