/*
 * Base for list loaders whose data arrives through a request callback and not as the return value
 * of the background task. The last non-null list is cached, so a restart after a stop shows it
 * again without a new request, and a reset clears it.
 */
package com.dallelix.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

/**
 * 列表加载器基类：子类在 loadInBackground 中发起请求并返回 super.loadInBackground()，
 * 请求的回调设置 isError 并调用 deliverResultInMainThread 交付结果。
 * 后台任务本身不产生列表（返回 null），null 不会交付，界面保留上一次的结果。
 * 子类的广播接收器在开始加载时创建一次（创建时即注册），加载器重置时注销。
 */
public abstract class BaseDataLoader<T> extends AsyncTaskLoader<List<T>> {

    /** 最近一次请求是否失败 */
    protected boolean isError;

    /**
     * Refresh receiver from the subclass; non-null means it exists and must be unregistered on
     * reset.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Cached last delivered list; null means nothing has been loaded yet.
     */
    private List<T> mData;
    /**
     * Bound to the main looper, so a callback on any thread hands its list over on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseDataLoader(Context context) {
        super(context);
    }

    public boolean isError() {
        return isError;
    }

    @Override
    public List<T> loadInBackground() {
        // The framework delivers this null through deliverResult, which drops it, so the previous
        // list stays on screen.
        return null;
    }

    /**
     * 在主线程交付请求结果
     */
    protected void deliverResultInMainThread(final List<T> data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliverResult(data);
            }
        });
    }

    @Override
    public void deliverResult(List<T> data) {
        // Drops lists that arrive after a reset and the null from loadInBackground.
        if (isReset() || data == null) {
            return;
        }
        // Cached even while stopped, so onStartLoading can deliver it later.
        mData = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mReceiver == null) {
            mReceiver = getBroadcastReceiver();
        }
        if (mData != null) {
            deliverResult(mData);
        }
        // Loads again when a content change was flagged or nothing is cached yet.
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mData = null;
    }

    /**
     * 创建通知本加载器刷新的广播接收器（创建时注册）
     */
    protected abstract BroadcastReceiver getBroadcastReceiver();
}
