package com.garderex.peach.common.utils;

import android.support.v4.app.Fragment;

import com.garderex.peach.model.Callback;
import com.orhanobut.logger.Logger;

/**
 * a callback which only forwards the result to the listener
 * when both the context fragment and the listener are not null
 * and the fragment is still added, otherwise the callback is treated as canceled
 */
public class CancelableCallback<T> implements Callback<T> {

    /**
     * Logging tag for forwarded and canceled results.
     */
    private static final String TAG = CancelableCallback.class.getSimpleName();
    public final Fragment context;
    public final CancelableCallbackListener listener;

    public CancelableCallback(Fragment context, CancelableCallbackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void success(T t) {
        // Canceled when a null fragment or listener was passed in, or once the fragment has left
        // its activity.
        if (context != null && context.isAdded() && listener != null) {
            // t must be non-null here, since its class is read for the log.
            Logger.t(TAG).d("fetch " + t.getClass().getSimpleName() + " success");
            listener.success(t);
        } else {
            Logger.t(TAG).d("callback cancel");
        }
    }

    @Override
    public void failure(int errorCode, String message) {
        if (context != null && context.isAdded() && listener != null) {
            Logger.t(TAG).d("fetch fail \nerror code is " + errorCode + "\nerror message is " + message);
            listener.failure(errorCode, message);
        } else {
            Logger.t(TAG).d("callback cancel");
        }
    }

    public interface CancelableCallbackListener<T> {

        void success(T t);

        void failure(int errorCode, String message);
    }
}
