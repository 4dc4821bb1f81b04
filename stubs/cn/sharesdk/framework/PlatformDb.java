// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the authorized identity of one
// platform on this device, kept in the app's preferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

    private final SharedPreferences preferences;

    PlatformDb(Context context, String platformName) {
        preferences = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    void save(String userId, String token, long expiresTime, String userName, String userIcon) {
        preferences.edit().putString("userId", userId).putString("token", token).putLong("expiresTime", expiresTime)
                .putString("userName", userName).putString("userIcon", userIcon).apply();
    }

    public String getUserId() {
        return preferences.getString("userId", null);
    }

    public String getToken() {
        return preferences.getString("token", null);
    }

    public long getExpiresTime() {
        return preferences.getLong("expiresTime", 0);
    }

    public String getUserName() {
        return preferences.getString("userName", null);
    }

    public String getUserIcon() {
        return preferences.getString("userIcon", null);
    }
}
