// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry here serves and whose
// platforms can't be reached here: a plain stand-in that keeps the context it is started with.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    static Context context;

    public static void initSDK(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
