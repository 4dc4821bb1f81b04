/*
 * Base for list pages that take their data from a loader and ask for more through a local
 * broadcast. onCreate reads the loader id and broadcast action from configureList, and
 * onActivityCreated starts the loader through getDataLoaderInstance. requestNewPage and
 * requestRefreshList record the request kind in mState before broadcasting a skip offset. When the
 * loader delivers, onLoadFinished routes the data to afterLoadAPage or afterRefreshList according
 * to that state, then resets the state to none.
 */
package com.garderex.peach.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallelix.common.BaseDataLoader;
import com.garderex.peach.common.Constant;
import com.orhanobut.logger.Logger;

public abstract class BaseListPage extends BasePage implements LoaderManager.LoaderCallbacks {

    private static final String TAG = BaseListPage.class.getSimpleName();

    /** 加载一页 */
    private static final int STATE_LOAD_A_PAGE = 1;
    /** 刷新列表 */
    private static final int STATE_REFRESH = 2;

    /**
     * Idle state. Only STATE_LOAD_A_PAGE goes to afterLoadAPage, so a delivery in this state, such
     * as one no request asked for, is handled as a refresh.
     */
    private static final int STATE_NONE = 0;

    /** loader id */
    private int mLoaderId;

    /** 广播 filter */
    private String mBroadCastFilter;

    /** 状态 */
    private int mState = STATE_NONE;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must return a non-null argument here; the loader id and the action are fixed
        // once, at this point, for the page's whole life.
        if (configureList() == null) {
            throw new IllegalArgumentException("you should set loader id and broadcast filter");
        }

        BaseListArgument argument = configureList();
        mLoaderId = argument.getLoaderId();
        mBroadCastFilter = argument.getBroadcastFilter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader is started here, once the host activity exists. If a loader with this id
        // already exists it is reused and its last data is delivered again; otherwise
        // onCreateLoader builds a new one.
        getLoaderManager().initLoader(mLoaderId, null, this);
    }


    @Override
    public abstract int getLayoutId();

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return getDataLoaderInstance();
    }

    @Override
    public void onLoadFinished(Loader loader, Object list) {
        // The loader must be a BaseDataLoader, because its error flag is read for the refresh
        // path.
        boolean isError = ((BaseDataLoader)loader).isError();
        switch (mState) {
            case STATE_LOAD_A_PAGE:
                afterLoadAPage(list);
                break;
            default:
                afterRefreshList(list, isError);
        }
        // Each request routes one result; a later delivery of the same data is a refresh.
        mState = STATE_NONE;
    }

    /**
     * when response not success ,the list wil be null
     */
    protected abstract void afterLoadAPage(Object data);

    /**
     * called after refresh with the loaded data and the error state
     *
     */
    protected abstract void afterRefreshList(Object data, boolean isError);

    @Override
    public void onLoaderReset(Loader loader) {
    }

    protected void requestNewPage(int currentListSize) {
        Logger.t(TAG).i("currentListSize is : " + currentListSize + "now request A page...");
        // The state is set before the broadcast so that the result that follows is routed to
        // afterLoadAPage.
        mState = STATE_LOAD_A_PAGE;
        notifyLoaderToUpdate(currentListSize);
    }

    protected void requestRefreshList() {
        Logger.t(TAG).i("now refreshing...");
        mState = STATE_REFRESH;
        // A skip of 0 asks for the list from its start.
        notifyLoaderToUpdate(0);
    }

    private void notifyLoaderToUpdate(int skip) {
        // The loader is not called directly. Any receiver registered for this page's action gets
        // the skip offset, the request kind and a no-cache flag. mListener must be set, so call
        // this only while the page is attached.
        Intent intent = new Intent(mBroadCastFilter);
        intent.putExtra(Constant.BROADCAST_INTENT_PARAM_SKIP, skip);
        intent.putExtra(Constant.BROADCAST_INTENT_PARAM_STATE, mState);
        intent.putExtra(Constant.BROADCAST_INTENT_PARAM_IS_LOAD_FROM_CACHE, false);
        LocalBroadcastManager.getInstance((Context) mListener).sendBroadcast(intent);
    }

    /**
     * set loader instance for different list
     * @return specified loader
     */
    protected abstract BaseDataLoader getDataLoaderInstance();

    /**
     * subclass must implement this, or throw {@link IllegalArgumentException}
     * @return {@link BaseListArgument}
     */
    protected abstract BaseListArgument configureList();

    /**
     * Pairs the loader id with the broadcast action that a subclass returns from configureList;
     * configure is a shorthand for the constructor.
     */
    public static class BaseListArgument {
        int loaderId;
        String broadcastFilter;

        public BaseListArgument(int loaderId, String broadcastFilter) {
            this.loaderId = loaderId;
            this.broadcastFilter = broadcastFilter;
        }

        public static BaseListArgument configure(int loaderId, String broadcastFilter) {
            return new BaseListArgument(loaderId, broadcastFilter);
        }

        public int getLoaderId() {
            return loaderId;
        }

        public void setLoaderId(int loaderId) {
            this.loaderId = loaderId;
        }

        public String getBroadcastFilter() {
            return broadcastFilter;
        }

        public void setBroadcastFilter(String broadcastFilter) {
            this.broadcastFilter = broadcastFilter;
        }
    }
}
