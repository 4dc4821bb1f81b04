// Stand-in for ShareSDK's Platform (cn.sharesdk.framework). QQ and WeChat can't be reached here:
// showUser authorizes a local identity for the platform on this device (an id, a token valid for
// 90 days, a name and a plain icon image), keeps it in the PlatformDb and reports it to the
// listener on the main thread as the user-info action (8). After that the platform is valid.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    private static final long TOKEN_LIFETIME = 90L * 24 * 60 * 60 * 1000;

    private final Context context;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context.getApplicationContext();
        db = new PlatformDb(this.context, getName());
    }

    public abstract String getName();

    /** The name the platform gives a new user, and the colour of the icon. */
    protected abstract String getUserNamePrefix();

    protected abstract int getIconColor();

    public boolean isValid() {
        return db.getToken() != null && db.getExpiresTime() > System.currentTimeMillis();
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; ShareSDK uses it to turn off single sign-on.
     */
    public void SSOSetting(boolean disable) {
    }

    /** Authorizes this device's identity for the platform and reports it. */
    public void showUser(String account) {
        // The account is ignored; ShareSDK fetches that account's details, or the current user's
        // for null.
        String userId = db.getUserId() != null ? db.getUserId() : UUID.randomUUID().toString().replace("-", "");
        String name = getUserNamePrefix() + userId.substring(0, 4);
        db.save(userId, UUID.randomUUID().toString(), System.currentTimeMillis() + TOKEN_LIFETIME, name, icon());
        final HashMap<String, Object> info = new HashMap<>();
        info.put("userId", userId);
        info.put("nickname", name);
        info.put("icon", db.getUserIcon());
        final PlatformActionListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onComplete(this, ACTION_USER_INFOR, info));
        }
    }

    /** A plain square of the platform's colour, as a file:// address. */
    private String icon() {
        File file = new File(context.getFilesDir(), "sharesdk_" + getName() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(getIconColor());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file.toURI().toString();
    }

}
