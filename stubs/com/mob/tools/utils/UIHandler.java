// Stand-in for ShareSDK's UIHandler (com.mob.tools.utils): hands a message to a callback on the
// main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        final Message message = Message.obtain();
        message.what = what;
        return new Handler(Looper.getMainLooper()).post(() -> callback.handleMessage(message));
    }
}
