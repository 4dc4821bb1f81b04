/*
 * Opened from a push notification, it starts the app's launch activity, if there is one, and
 * finishes at once.
 */
package com.garderex.peach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 推送通知点击后打开的页面：启动应用
 */
public class AVOSPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }
}
