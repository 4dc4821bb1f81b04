/*
 * Loads the photos of one album for a list screen and reloads them when a local broadcast arrives.
 * loadInBackground starts Photo.fetch for the current album. The callback delivers the photos, or
 * an empty list on failure, through deliverResultInMainThread and sets the inherited isError flag.
 * PhotoBroadcastReceiver registers itself for the loader's action string. On each broadcast it
 * copies the skip and cache extras into the loader and calls onContentChanged to trigger the next
 * load.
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
import com.garderex.peach.model.Photo;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class PhotoLoader extends BaseDataLoader<Photo> {
    private static final String TAG = PhotoLoader.class.getSimpleName();

    /**
     * Action string that the receiver listens for; it is fixed when the loader is built.
     */
    private final String mBroadcastFilter;
    /**
     * Album whose photos are fetched; setAlbum replaces it for the next load only.
     */
    private Album album;

    public PhotoLoader(Context context, String broadcastFilter, Album album) {
        super(context);
        this.mBroadcastFilter = broadcastFilter;
        this.album = album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    private int skip;
    /**
     * Starts true, so the first load passes true to Photo.fetch; after that each broadcast
     * overwrites it, with false when the extra is absent.
     */
    private boolean isCache = true;

    @Override
    public List<Photo> loadInBackground() {
        // The fetch result reaches listeners through the callback, not through this method's
        // return value.
        fetchPhotos(isCache);
        return super.loadInBackground();
    }

    private void fetchPhotos(boolean isCache) {
        Photo.fetch(album, new Callback<List<Photo>>() {

            @Override
            public void success(List<Photo> photos) {
                Logger.t(TAG).i("load photo success");
                isError = false;
                // A successful null list delivers nothing, unlike the failure path, which always
                // delivers.
                if (photos != null) {
                    deliverResultInMainThread(photos);
                }
            }

            @Override
            public void failure(int code, String message) {
                Logger.t(TAG).i("load photo fail error code is " + code + "message is " + message);
                isError = true;
                // Only a connection failure or code 0 shows the check-network toast; other
                // failures fail silently apart from the log.
                if (code == AVException.CONNECTION_FAILED || code == 0) {
                    ToastHelper.sendMsg(PeachApplication.getInstance().getApplicationContext(),
                            PeachApplication.getInstance().getApplicationContext().getString(R.string.common_network_hint_check_network_simple));
                }
                // Delivers an empty list so the list still receives a result after a failure.
                deliverResultInMainThread(new ArrayList<Photo>());
            }
        }, isCache);
    }

    @Override
    protected BroadcastReceiver getBroadcastReceiver() {
        return new PhotoBroadcastReceiver(this);
    }

    /**
     * Registration happens in the constructor, so each receiver built by getBroadcastReceiver is
     * registered with LocalBroadcastManager.
     */
    public static class PhotoBroadcastReceiver extends BroadcastReceiver {

        private final PhotoLoader mLoader;

        public PhotoBroadcastReceiver(PhotoLoader loader) {
            this.mLoader = loader;
            IntentFilter filter = new IntentFilter(mLoader.mBroadcastFilter);
            LocalBroadcastManager.getInstance(mLoader.getContext()).registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Bundle getters return defaults for missing keys, so a null pointer here only
                // comes from an intent with no extras at all, which is rethrown as
                // IllegalArgumentException.
                mLoader.skip = intent.getExtras().getInt(Constant.BROADCAST_INTENT_PARAM_SKIP);
                mLoader.isCache = intent.getExtras().getBoolean(Constant.BROADCAST_INTENT_PARAM_IS_LOAD_FROM_CACHE, false);

            } catch (NullPointerException npe) {
                throw new IllegalArgumentException("check Photo Loader intent parameters");
            }
            // onContentChanged makes a started loader reload; the new isCache value is used by
            // that reload.
            mLoader.onContentChanged();
        }
    }
}
