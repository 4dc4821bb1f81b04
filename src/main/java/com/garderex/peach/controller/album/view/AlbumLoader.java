/*
 * Loads albums in the background, either all albums or one user's albums, depending on whether a
 * user was given. Loading pages through a skip offset and can ask for cached data. Both paths call
 * Album.fetch with a callback. Success delivers the response through deliverResultInMainThread.
 * Failure sets isError, shows a network toast for some codes and delivers an empty list. Reloads
 * are driven by local broadcasts whose action matches the filter string: the receiver copies skip
 * and the cache flag from the intent's extras into this loader and signals a content change. That
 * state is written by the receiver and read on the next background load, so a broadcast must set
 * both before the reload runs.
 */
package com.garderex.peach.controller.album.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.avos.avoscloud.AVException;
import com.dallelix.common.BaseDataLoader;
import com.dallelix.common.utils.ToastHelper;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.PeachApplication;
import com.garderex.peach.model.Album;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.User;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class AlbumLoader extends BaseDataLoader<Album> {
    private static final String TAG = AlbumLoader.class.getSimpleName();

    /**
     * Paging offset passed to Album.fetch; it starts at 0 and changes only when a broadcast
     * arrives.
     */
    private int skip = 0;
    /**
     * Passed to Album.fetch on the next load; set only by the broadcast receiver.
     */
    private boolean isLoadFromCache = false;
    /**
     * Intent action that the receiver registers for.
     */
    private final String          mBroadcastFilter;

    public AlbumLoader(Context context, String broadcastFilter, User user) {
        super(context);
        mBroadcastFilter = broadcastFilter;
        this.user = user;
    }
    /**
     * A null user selects the all-albums fetch, and any other value fetches that user's albums.
     */
    private final User user;

    @Override
    public List<Album> loadInBackground() {
        if (user == null ){
            fetchAlbumList(isLoadFromCache);
        } else {
            fetchUserAlbumList(isLoadFromCache);
        }
        // Results reach the loader through deliverResultInMainThread in the fetch callbacks, not
        // through this return value.
        return super.loadInBackground();
    }

    private void fetchUserAlbumList(boolean isLoadFromCache) {
        Album.fetch(user,skip,new Callback<List<Album>>() {

            @Override
            public void success(List<Album> response) {
                Logger.t(TAG).i("load user album success");
                isError = false;
                // A null response fails this assertion and throws, so nothing is delivered for it.
                Assert.assertNotNull(response);
                deliverResultInMainThread(response);
            }

            @Override
            public void failure(int code, String errorMessage) {
                Logger.t(TAG)
                        .i("load user album fail error code is " + code + "message is "
                                + errorMessage);
                isError = true;
                // Only a connection failure or code 0 shows the network toast; other codes fail
                // silently apart from the log.
                if (code == AVException.CONNECTION_FAILED || code ==
                        0) {
                    ToastHelper.sendMsg(
                            PeachApplication.getInstance().getApplicationContext(),
                            PeachApplication.getInstance()
                                    .getApplicationContext()
                                    .getString(R.string.common_network_hint_check_network_simple)
                    );
                }
                // An empty list is still delivered, so the load completes and callers can check
                // isError.
                deliverResultInMainThread(new ArrayList<Album>());
            }
        },isLoadFromCache);
    }

    private void fetchAlbumList(boolean loadCache) {
        Album.fetch(skip, new Callback<List<Album> >() {

            @Override
            public void success(List<Album> response) {
                Logger.t(TAG).i("load album success");
                isError = false;
                // A null response fails this assertion and throws, so nothing is delivered for it.
                Assert.assertNotNull(response);
                deliverResultInMainThread(response);
            }

            @Override
            public void failure(int code, String errorMessage) {
                Logger.t(TAG)
                        .i("load album fail error code is " + code + "message is "
                                + errorMessage);
                isError = true;
                // Same rule as the user path: a connection failure or code 0 shows the toast, and
                // other codes only log.
                if (code == AVException.CONNECTION_FAILED || code ==
                        0) {
                    ToastHelper.sendMsg(
                            PeachApplication.getInstance().getApplicationContext(),
                            PeachApplication.getInstance()
                                    .getApplicationContext()
                                    .getString(R.string.common_network_hint_check_network_simple)
                    );
                }
                // An empty list is still delivered after a failure, so the load completes with
                // isError set.
                deliverResultInMainThread(new ArrayList<Album>());
            }
        },loadCache);
    }

    @Override
    protected BroadcastReceiver getBroadcastReceiver() {
        // Creating the receiver also registers it, because its constructor does the registration.
        return new AlbumBroadcastReceiver(this);
    }

    /**
     * The broadcast receiver that notifies the loader to reload albums.
     */
    public static class AlbumBroadcastReceiver extends BroadcastReceiver {
        private final AlbumLoader mLoader;

        public AlbumBroadcastReceiver(AlbumLoader loader) {
            mLoader = loader;
            // Registered with the app-local broadcast manager using the loader's context, so only
            // broadcasts with this loader's action inside the app reach it.
            IntentFilter filter = new IntentFilter(loader.mBroadcastFilter);
            LocalBroadcastManager.getInstance(mLoader.getContext()).registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing skip extra reads as 0, and a missing cache flag as false; an intent
                // with no extras at all throws NullPointerException, which is rethrown below.
                mLoader.skip = intent.getExtras().getInt(Constant.BROADCAST_INTENT_PARAM_SKIP);
                mLoader.isLoadFromCache = intent.getExtras().getBoolean(Constant.BROADCAST_INTENT_PARAM_IS_LOAD_FROM_CACHE, false);
            } catch (NullPointerException npe) {
                throw new IllegalArgumentException("check Album Loader intent parameters");
            }
            // Marks the loader's content as changed; a started Loader then reloads, reading the
            // skip and flag just set.
            mLoader.onContentChanged();
        }
    }

}
