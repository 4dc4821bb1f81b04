// Stand-in for iAppPay's billing SDK (com.iapppay.sdk.main), which can't be reached here: every
// payment answers unpaid (a non-zero code with a message) on the main thread, unless a test's own
// call to setNextPayResult has set the answer of the next one. It makes no key, checks no
// signature and moves no money; nothing on the server changes.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = 4;

    private static Integer nextCode;
    private static String nextMessage;

    /** For tests only: the answer of the next payment, then back to unpaid. */
    public static synchronized void setNextPayResult(int code, String message) {
        nextCode = code;
        nextMessage = message;
    }

    /**
     * The order text is never read here, unlike iAppPay's SDK, which pays the order it describes.
     */
    public static void startPay(Activity activity, String transdata, final IPayResultCallback callback) {
        final int code;
        final String message;
        synchronized (IAppPay.class) {
            code = nextCode == null ? PAY_CANCEL : nextCode;
            message = nextCode == null ? "支付未完成" : nextMessage;
            nextCode = null;
            nextMessage = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onPayResult(code, null, message));
    }
}
