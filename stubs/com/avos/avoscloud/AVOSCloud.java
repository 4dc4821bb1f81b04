// Stand-in for LeanCloud's AVOSCloud (com.avos.avoscloud), part of the SDK replacement in stubs/:
// initialize starts the replacement's server empty, with nobody logged in.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    static boolean debugLogEnabled;

    public static void initialize(Context context, String applicationId, String clientKey) {
        CloudServer.reset(context.getApplicationContext());
        // The SDK restores a saved login here instead.
        AVUser.current = null;
        AVInstallation.current = null;
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }
}
