// Stand-in for Umeng's update check (com.umeng.update), which can't be reached here: there is no
// update feed, so a check finds no update (status 1), or reports 2 when updates are set to come
// only over Wi-Fi and the active network is not Wi-Fi. The listener hears it on the main thread.
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    static final int STATUS_NO_UPDATE = 1;
    static final int STATUS_NO_WIFI = 2;

    private static boolean updateOnlyWifi = true;
    private static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        check(context);
    }

    /**
     * This behaves as update here, Wi-Fi rule included, unlike Umeng's forceUpdate, which checks
     * on any network.
     */
    public static void forceUpdate(Context context) {
        check(context);
    }

    private static void check(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean wifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        final int status = updateOnlyWifi && !wifi ? STATUS_NO_WIFI : STATUS_NO_UPDATE;
        final UmengUpdateListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onUpdateReturned(status, new UpdateResponse(false)));
        }
    }
}
