/*
 * Remembers two values per object ID, each in its own private SharedPreferences file: the last
 * time the ID was fetched and a last index. Every call looks its file up again. Reads return 0 for
 * an ID that was never saved. Saves use apply(), which updates memory at once and writes to disk
 * in the background.
 */
package com.garderex.peach.controller.live.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.garderex.peach.common.PeachApplication;

public class LiveListCache {

    public static final String RECENT_TIME_FETCH_MAP = "recentTimeFetchMap";
    public static final String RECENT_INDEX_FETCH_MAP = "recentIndexFetchMap";

    public static long getRecentFetchTimeWithObjectId(String objectId) {
        SharedPreferences recentFetchTimeMap =
                PeachApplication.getInstance().getApplicationContext()
                .getSharedPreferences(RECENT_TIME_FETCH_MAP, Context.MODE_PRIVATE);
        return recentFetchTimeMap.getLong(objectId, 0);
    }

    public static void saveRecentFetchTime(String objectId) {
        SharedPreferences recentFetchTimeMap =
                PeachApplication.getInstance().getApplicationContext()
                .getSharedPreferences(RECENT_TIME_FETCH_MAP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = recentFetchTimeMap.edit();
        // Stores the wall-clock time in milliseconds at the moment of the call, replacing any
        // earlier value for the ID.
        editor.putLong(objectId, System.currentTimeMillis());
        editor.apply();
    }

    public static int getRecentFetchIndexWithObjectId(String objectId) {
        SharedPreferences recentFetchIndexMap =
                PeachApplication.getInstance().getApplicationContext()
                .getSharedPreferences(RECENT_INDEX_FETCH_MAP, Context.MODE_PRIVATE);
        return recentFetchIndexMap.getInt(objectId, 0);
    }

    public static void saveRecentFetchIndex(String objectId, int index) {
        SharedPreferences recentFetchIndexMap =
                PeachApplication.getInstance().getApplicationContext()
                .getSharedPreferences(RECENT_INDEX_FETCH_MAP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = recentFetchIndexMap.edit();
        // A later save for the same ID replaces the earlier index.
        editor.putInt(objectId, index);
        editor.apply();
    }

}
