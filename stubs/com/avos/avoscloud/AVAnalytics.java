// Stand-in for LeanCloud's AVAnalytics (com.avos.avoscloud), part of the SDK replacement in
// stubs/: keeps the settings; no analytics or crash reports leave the device.
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {

    static boolean crashReportEnabled;
    static long sessionContinueMillis;

    public static void enableCrashReport(Context context, boolean enabled) {
        // Only stored; the SDK also sends crash reports.
        crashReportEnabled = enabled;
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }
}
