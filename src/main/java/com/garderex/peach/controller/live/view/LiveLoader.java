/*
 * Background loader that fetches either the list of lives or, when built with a Live, that live's
 * feeds, one page at a time from offset skip. Results come back through callbacks that call
 * deliverResultInMainThread, with an empty list on failure and isError recording the outcome. The
 * paging values are set from outside: a local broadcast on the filter given to the constructor
 * carries skip and flags. The receiver stores them in the loader and calls onContentChanged to
 * start a new load.
 */
package com.garderex.peach.controller.live.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dallelix.common.BaseDataLoader;
import com.garderex.peach.common.Constant;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Feed;
import com.garderex.peach.model.Live;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class LiveLoader extends BaseDataLoader<Live> {

    private static final String TAG = LiveLoader.class.getSimpleName();

    /*
    * 用于判断是否刷新或加载更多
    *
    * */
    private int skip = 0;

    /*
    * 判断是否从缓存中加载，如果不是则从网络上加载
    *
    * */
    private boolean isLoadFromCache = true;

    /*
    * 刷新后判断是否自动滚动到最新
    *
    * */
    private boolean isScrollToLatest;

    /**
     * Action string of the local broadcasts that drive this loader; the receiver builds its
     * IntentFilter from it.
     */
    private final String mBroadcastFilter;

    /*
    * 不为空时加载这个直播的 Feed
    *
    * */
    private Live live;

    public LiveLoader(Context context, String broadcastFilter){
        super(context);
        mBroadcastFilter = broadcastFilter;
    }

    public LiveLoader(Context context, String broadcastFilter, Live live){
        this(context, broadcastFilter);
        this.live = live;
    }

    @Override
    public List<Live> loadInBackground() {
        // Cleared before the fetch, so both fetch paths below pass false as their cache flag
        // whatever the last broadcast set.
        isLoadFromCache = false;
        if (live == null) {
            fetchLiveList(isLoadFromCache);
        } else {
            fetchFeedList(isLoadFromCache);
        }
        // Results reach the caller through the callbacks' deliverResultInMainThread; the value
        // returned here is the base loader's.
        return super.loadInBackground();
    }

    private void fetchFeedList(boolean isCache) {
        Feed.fetch(live, skip, new Callback<List<Feed>>() {
            @Override
            public void success(List<Feed> feeds) {
                Logger.t(TAG).i("load feed success");
                isError = false;
                // The raw List cast lets Feed items pass through a loader typed for Live.
                deliverResultInMainThread((List) feeds);
            }

            @Override
            public void failure(int code, String message) {
                isError = true;
                Logger.t(TAG).i("load feed fail error code is " + code + "message is " + message);
                // Failure still delivers a result, an empty list, with isError set to true.
                deliverResultInMainThread(new ArrayList<>());
            }
        }, isCache);
    }

    private void fetchLiveList(boolean isCache) {

        Live.fetch(skip, new Callback<List<Live>>()  {
            @Override
            public void success(List<Live> lives) {
                Logger.t(TAG).i("load album success");
                isError = false;
                // A null list delivers nothing, though isError is already cleared.
                if(lives!=null) {
                    deliverResultInMainThread(lives);
                }
            }

            @Override
            public void failure(int code, String message) {
                isError = true;
                Logger.t(TAG).i("load album fail error code is " + code + "message is " + message);
                deliverResultInMainThread(new ArrayList<>());
            }
        }, isCache);
    }

    @Override
    protected BroadcastReceiver getBroadcastReceiver() {

        // A new receiver registers itself with LocalBroadcastManager in its own constructor.
        return new LiveBroadcastReceiver(this);
    }

    public static class LiveBroadcastReceiver extends BroadcastReceiver {
        private final LiveLoader mLoader;
        public LiveBroadcastReceiver(LiveLoader loader) {
            mLoader = loader;
            // Registration is app-local and keyed on the loader's filter, so only broadcasts with
            // that exact action reach this loader.
            IntentFilter filter = new IntentFilter(mLoader.mBroadcastFilter);
            LocalBroadcastManager.getInstance(mLoader.getContext()).registerReceiver(this, filter);

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // getInt returns 0 and getBoolean returns false when a key is absent; only missing
                // extras throw, and that NullPointerException becomes an IllegalArgumentException.
                mLoader.skip = intent.getExtras().getInt(Constant.BROADCAST_INTENT_PARAM_SKIP);
                mLoader.isLoadFromCache = intent.getExtras().getBoolean(Constant.BROADCAST_INTENT_PARAM_IS_LOAD_FROM_CACHE, false);
                mLoader.isScrollToLatest = intent.getExtras().getBoolean(Constant.BROADCAST_INTENT_PARAM_IS_SCROLL_TO_LATEST, false);
            } catch (NullPointerException e) {
                throw  new IllegalArgumentException("check Album Loader intent parameters");
            }
            // Loader.onContentChanged reloads at once if the loader is started and otherwise marks
            // it for a reload, so the next loadInBackground sees the new values.
            mLoader.onContentChanged();
        }

    }
}
