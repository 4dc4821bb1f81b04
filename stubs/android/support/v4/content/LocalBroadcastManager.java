// Stand-in for the Android support library's LocalBroadcastManager (android.support.v4.content):
// broadcasts inside the app's process, matched against the registered filters when sent and
// delivered on the main thread.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocalBroadcastManager {

    private static LocalBroadcastManager sInstance;

    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BroadcastReceiver> mReceivers = new ArrayList<>();
    private final List<IntentFilter> mFilters = new ArrayList<>();

    /** One manager per application; a new application (as each Robolectric test makes) gets a new one. */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != app) {
            sInstance = new LocalBroadcastManager(app);
        }
        return sInstance;
    }

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mReceivers.add(receiver);
        mFilters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        for (int i = mReceivers.size() - 1; i >= 0; i--) {
            if (mReceivers.get(i) == receiver) {
                mReceivers.remove(i);
                mFilters.remove(i);
            }
        }
    }

    /** Returns whether any receiver matched; those receive the intent later, on the main thread. */
    public boolean sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> matched = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < mReceivers.size(); i++) {
                IntentFilter filter = mFilters.get(i);
                if (filter.match(intent.getAction(), intent.resolveTypeIfNeeded(mAppContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    matched.add(mReceivers.get(i));
                }
            }
        }
        for (final BroadcastReceiver receiver : matched) {
            mHandler.post(() -> {
                synchronized (LocalBroadcastManager.this) {
                    if (!mReceivers.contains(receiver)) {
                        return;
                    }
                }
                receiver.onReceive(mAppContext, intent);
            });
        }
        return !matched.isEmpty();
    }
}
