/*
 * Looks up the Version record for a given app version and channel and keeps its "sexy" value in
 * two places. One is a static field; the other is the "VERSION_SEXY" SharedPreferences under a key
 * built from version and channel. checkStatus first seeds the static from the stored value when
 * the static is still 0, then queries the network. On success it stores the new value in both
 * places. sexy() returns whatever value is currently held, so it can be read before the query
 * finishes.
 */
package com.garderex.peach.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.garderex.peach.common.Config;
import com.garderex.peach.common.PeachApplication;

import junit.framework.Assert;

/**
 * Version 版本
 */
@AVClassName("Version")
public class Version extends AVObject {

    public static final String VERSION_STATUS_UNKNOWN = "unknown";
    
    public static final String VERSION_STATUS_READY = "ready";
    
    public static final String VERSION_STATUS_REVIEW = "review";
    
    /**
     * Shared by every caller in the process; 0 means no value has been loaded yet or the loaded
     * value was 0.
     */
    private static int sexy = 0;

    public static final Parcelable.Creator CREATOR = AVObject.AVObjectCreator.instance;

    
    public Version() {
        super();
    }

    public Version(Parcel in) {
        super(in);
    }

    private String getStatus() {
        return getString("status");
    }

    private int getSexy() {
        return getInt("sexy");
    }

    public static void checkStatus(String version, String channel, final Callback<String> callback) {
        Assert.assertNotNull(version);
        Assert.assertNotNull(channel);
        // For version "1.0" and channel "main" the key is "version-1.0-channel-main", so each
        // version and channel pair keeps its own stored value.
        final String key = "version-" + version + "-channel-" + channel;
        // Stored values are read only while the static is 0, so a value already loaded in this
        // process is not replaced by the stored one.
        if(sexy == 0) {
            SharedPreferences sharePreferences = PeachApplication.getInstance().getApplicationContext().getSharedPreferences("VERSION_SEXY", Context.MODE_PRIVATE);
            sexy = sharePreferences.getInt(key, 0);
        }
        AVQuery<Version> query = AVObject.getQuery(Version.class);
        query.whereEqualTo("version", version);
        query.whereEqualTo("channel", channel);
        // Network-only policy, so the value always comes from the server and never from the query
        // cache.
        query.setCachePolicy(Config.CACHE_POLICY_NETWORK);
        query.getFirstInBackground(new GetCallback<Version>() {
            @Override
            public void done(Version version, AVException e) {
                if (e == null) {
                    if (version != null) {
                        sexy = version.getSexy();
                    } else {
                        // With no matching record the value resets to 0, and that 0 is stored too.
                        sexy = 0;
                    }
                    SharedPreferences sharePreferences = PeachApplication.getInstance().getApplicationContext().getSharedPreferences("VERSION_SEXY", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharePreferences.edit();
                    editor.putInt(key, sexy);
                    // apply writes the preference asynchronously, without blocking the callback.
                    editor.apply();
                    // The value reaches the callback as a string, e.g. 2 becomes "2"; on failure
                    // the static keeps its seeded value.
                    callback.success(sexy + "");
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }

            }
        });

    }

    
    public static int sexy() {
        return sexy;
    }

}
