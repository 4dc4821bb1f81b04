/*
 * Loads one page of a feed's comments on each content change: a local broadcast on the loader's
 * filter sets the skip offset and cache flag and marks the content changed, and loadInBackground
 * then asks Comment.fetch for that page. Both callbacks hand a list to deliverResultInMainThread,
 * failure an empty one with isError set, so each answer from fetch delivers a list.
 */
package com.garderex.peach.controller.live.view;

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
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Comment;
import com.garderex.peach.model.Feed;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a feed's comments, a page at a time from the skip that the broadcast sets.
 */
public class CommentLoader extends BaseDataLoader<Comment> {
    private static final String TAG = CommentLoader.class.getSimpleName();

    private final String mBroadcastFilter;
    private final Feed feed;
    /**
     * Offset and cache flag for the next fetch; only the receiver writes them, just before calling
     * onContentChanged.
     */
    private int skip;
    private boolean isCache;

    public CommentLoader(Context context, String broadcastFilter, Feed feed) {
        super(context);
        this.mBroadcastFilter = broadcastFilter;
        this.feed = feed;
    }

    @Override
    public List<Comment> loadInBackground() {
        fetchComments(isCache);
        // The fetched page reaches callers through deliverResultInMainThread; what this returns
        // comes from BaseDataLoader.
        return super.loadInBackground();
    }

    private void fetchComments(boolean isCache) {
        Comment.fetch(feed, skip, new Callback<List<Comment>>() {
            @Override
            public void success(List<Comment> comments) {
                Logger.t(TAG).i("load comment success");
                isError = false;
                deliverResultInMainThread(comments);
            }

            @Override
            public void failure(int code, String message) {
                Logger.t(TAG).i("load comment fail error code is " + code + "message is " + message);
                isError = true;
                // Only a connection failure or a code of 0 shows the check-network toast; other
                // failures are logged and stay silent.
                if (code == AVException.CONNECTION_FAILED || code == 0) {
                    ToastHelper.sendMsg(PeachApplication.getInstance().getApplicationContext(),
                            PeachApplication.getInstance().getApplicationContext().getString(R.string.common_network_hint_check_network_simple));
                }
                deliverResultInMainThread(new ArrayList<Comment>());
            }
        }, isCache);
    }

    @Override
    protected BroadcastReceiver getBroadcastReceiver() {
        return new CommentBroadcastReceiver(this);
    }

    public static class CommentBroadcastReceiver extends BroadcastReceiver {

        private final CommentLoader mLoader;

        public CommentBroadcastReceiver(CommentLoader loader) {
            this.mLoader = loader;
            // Registering in the constructor means getBroadcastReceiver both creates the receiver
            // and registers it on the loader's filter with LocalBroadcastManager.
            IntentFilter filter = new IntentFilter(mLoader.mBroadcastFilter);
            LocalBroadcastManager.getInstance(mLoader.getContext()).registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // An intent without extras makes getExtras() return null, and that
                // NullPointerException is rethrown as an IllegalArgumentException; a missing skip
                // key reads as 0 and a missing cache flag as false.
                mLoader.skip = intent.getExtras().getInt(Constant.BROADCAST_INTENT_PARAM_SKIP);
                mLoader.isCache = intent.getExtras().getBoolean(Constant.BROADCAST_INTENT_PARAM_IS_LOAD_FROM_CACHE, false);
            } catch (NullPointerException e) {
                throw new IllegalArgumentException("check Comment Loader intent parameters");
            }
            mLoader.onContentChanged();
        }
    }
}
