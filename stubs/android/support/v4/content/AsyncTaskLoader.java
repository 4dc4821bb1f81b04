// Stand-in for the Android support library's AsyncTaskLoader (android.support.v4.content):
// loadInBackground runs on a background thread, and its result reaches deliverResult on the main
// thread. A newer load makes the result of an older one that is still running go unused.
package android.support.v4.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncTaskLoader<D> extends Loader<D> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AsyncTaskLoader");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Object mTask;

    public AsyncTaskLoader(Context context) {
        super(context);
    }

    public abstract D loadInBackground();

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        final Object task = new Object();
        mTask = task;
        EXECUTOR.execute(() -> {
            final D data = loadInBackground();
            mHandler.post(() -> {
                // A superseded or cancelled result is dropped here; the support AsyncTaskLoader
                // hands it to onCanceled.
                if (mTask == task) {
                    mTask = null;
                    if (!isReset() && !isAbandoned()) {
                        deliverResult(data);
                    }
                }
            });
        });
    }

    /** Drops the result of the load that is running, if any. */
    public boolean cancelLoad() {
        boolean running = mTask != null;
        mTask = null;
        return running;
    }

    @Override
    protected void onReset() {
        super.onReset();
        cancelLoad();
    }
}
