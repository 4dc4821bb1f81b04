/*
 * Loads one page of games for a list, restarted through a local broadcast that carries the page
 * offset and a cache flag. getBroadcastReceiver returns a receiver that registers itself for
 * mBroadcastFilter. On each broadcast it copies skip and isCache into the loader and calls
 * onContentChanged. loadInBackground then calls Game.fetch with those values, and the callback
 * hands results back through deliverResultInMainThread.
 */
package com.garderex.peach.controller.game.view;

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
import com.garderex.peach.model.Game;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class GameLoader extends BaseDataLoader {
    private final static String TAG = GameLoader.class.getSimpleName();
    /**
     * Offset sent to Game.fetch; 0 until a broadcast sets it.
     */
    private int skip;
    private final String mBroadcastFilter;
    /**
     * Whether Game.fetch may use cached data; false until a broadcast sets it.
     */
    private boolean isCache;

    public GameLoader(Context context, String broadcastFilter){
        super(context);
        this.mBroadcastFilter = broadcastFilter;
    }

    @Override
    protected BroadcastReceiver getBroadcastReceiver() {
        return new GameBroadcastReceiver(this);
    }

    @Override
    public List loadInBackground() {
        // The games arrive through the fetch callback's deliverResultInMainThread, not through the
        // value returned here.
        fetchGames(isCache);
        return super.loadInBackground();
    }

    private void fetchGames(boolean isCache) {
        Game.fetch(skip, new com.garderex.peach.model.Callback<List<Game>>() {
            @Override
            public void success(List<Game> games) {
                Logger.t(TAG).i("load game success");
                isError = false;
                // A null list on success delivers nothing.
                if(games != null){
                    deliverResultInMainThread(games);
                }
            }

            @Override
            public void failure(int code, String message) {
                Logger.t(TAG).i("load game fail error code is " + code + "message is " + message);
                isError = true;
                // A network hint is shown only for a connection failure or code 0, but every
                // failure delivers an empty list, so the caller still receives a result.
                if (code == AVException.CONNECTION_FAILED || code == 0){
                    ToastHelper.sendMsg(PeachApplication.getInstance().getApplicationContext(), PeachApplication.getInstance().getApplicationContext().getString(R.string.common_network_hint_check_network_simple));
                }
                deliverResultInMainThread(new ArrayList<>());
            }
        },isCache);
    }

    public static class GameBroadcastReceiver extends BroadcastReceiver {
        private final GameLoader mLoader;
        public GameBroadcastReceiver(GameLoader loader){
            mLoader = loader;
            // Registration happens in the constructor, so each receiver created starts listening
            // for the loader's action at once.
            IntentFilter filter = new IntentFilter(mLoader.mBroadcastFilter);
            LocalBroadcastManager.getInstance(mLoader.getContext()).registerReceiver(this, filter);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // A missing skip key reads as 0 and a missing cache flag as false; an intent with
                // no extras causes a NullPointerException, which is rethrown as
                // IllegalArgumentException.
                mLoader.skip = intent.getExtras().getInt(Constant.BROADCAST_INTENT_PARAM_SKIP);
                mLoader.isCache = intent.getExtras().getBoolean(Constant.BROADCAST_INTENT_PARAM_IS_LOAD_FROM_CACHE,false);
            }catch (NullPointerException e){
                throw new IllegalArgumentException("check Game Loader intent parameters");
            }

            mLoader.onContentChanged();
        }
    }
}
