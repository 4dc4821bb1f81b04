/*
 * Starts the app's third-party services in one call. init stores the Context in a static field,
 * then sets up AVOSCloud (analytics, crash reporting, push registration), the Umeng update check
 * and the Logger defaults. Last, it installs an app-wide Picasso that logs load failures. The
 * private helpers read the static context, so it must be assigned before they run, and init does
 * that first.
 */
package com.garderex.peach.common.manager;

import android.content.Context;
import android.net.Uri;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.garderex.peach.AVOSPushActivity;
import com.garderex.peach.common.Config;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.update.UmengUpdateAgent;

/**
 * the manager to setup third party serves
 */
public class ThirdManager {

    private static final String TAG = ThirdManager.class.getSimpleName();
    private static ThirdManager instance;
    private static Context context;

    public static ThirdManager getInstance() {
        if (instance == null) {
            instance = new ThirdManager();
        }
        return instance;
    }

    /**
     * Picasso.setSingletonInstance fails if a singleton already exists, so init is meant to run
     * once, before any other Picasso use.
     */
    public void init(Context context) {
        ThirdManager.context = context;
        initAVOS();
        initUmeng();
        initLog();

        Picasso picasso = new Picasso
                .Builder(context)
                .loggingEnabled(true)
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                        // Only the exception message is logged; the failing uri is not recorded.
                        Logger.t(TAG).e(exception.getMessage());
                    }
                })
                .build();
        Picasso.setSingletonInstance(picasso);
    }

    private void initLog() {
        // Sets full log level, three stack frames per entry skipping the first two, and no thread
        // info.
        Logger.init(TAG)
                .setMethodCount(3)
                .hideThreadInfo()
                .setLogLevel(LogLevel.FULL)
                .setMethodOffset(2);
    }

    private void initUmeng() {
        // Limits the Umeng update check to Wi-Fi before triggering it.
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.update(context);
    }

    private void initAVOS() {
        AVOSCloud.initialize(context, Config.AVOS_APP_ID, Config.AVOS_APP_KEY);
        AVOSCloud.setDebugLogEnabled(true);
        AVAnalytics.enableCrashReport(context, true);
        // A session resumed within 1000 ms of leaving counts as the same session.
        AVAnalytics.setSessionContinueMillis(1000L);
        // Push setup depends on AVOSCloud.initialize having run, which is why it comes last here.
        initPush();
    }

    private void initPush() {
        // Push messages with no other target open AVOSPushActivity.
        PushService.setDefaultPushCallback(context, AVOSPushActivity.class);
        // Registers this device's installation in the background. Both success and failure are
        // logged at error level, so they show up whatever filter is set.
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    Logger.t(TAG).e("save installation successfully");
                } else {
                    Logger.t(TAG).e("fail to save installation");
                }
            }
        });
    }

}
