// Stand-in for LeanCloud's PushService (com.avos.avoscloud), part of the SDK replacement in
// stubs/: keeps the activity a tapped notification opens; no pushes arrive here.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {

    static Class<? extends Activity> defaultPushCallback;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> activity) {
        defaultPushCallback = activity;
    }
}
