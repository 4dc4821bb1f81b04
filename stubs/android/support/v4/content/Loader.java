// Stand-in for the Android support library's Loader (android.support.v4.content): loads data for
// a LoaderManager, which it tells of each result through its listener.
package android.support.v4.content;

import android.content.Context;

public class Loader<D> {

    public interface OnLoadCompleteListener<D> {
        void onLoadComplete(Loader<D> loader, D data);
    }

    private final Context mContext;
    private int mId;
    private OnLoadCompleteListener<D> mListener;
    private boolean mStarted;
    private boolean mAbandoned;
    private boolean mReset = true;
    private boolean mContentChanged;

    /** Keeps the application context, as the real Loader does. */
    public Loader(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public int getId() {
        return mId;
    }

    public void registerListener(int id, OnLoadCompleteListener<D> listener) {
        if (mListener != null) {
            throw new IllegalStateException("There is already a listener registered");
        }
        mId = id;
        mListener = listener;
    }

    public void unregisterListener(OnLoadCompleteListener<D> listener) {
        // A wrong or missing listener is ignored here; the support Loader throws for either.
        if (mListener == listener) {
            mListener = null;
        }
    }

    /** Hands a result to the listener; call it on the main thread. */
    public void deliverResult(D data) {
        if (mListener != null) {
            mListener.onLoadComplete(this, data);
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public boolean isAbandoned() {
        return mAbandoned;
    }

    public boolean isReset() {
        return mReset;
    }

    public final void startLoading() {
        mStarted = true;
        mReset = false;
        mAbandoned = false;
        onStartLoading();
    }

    protected void onStartLoading() {
    }

    public void forceLoad() {
        onForceLoad();
    }

    protected void onForceLoad() {
    }

    public void stopLoading() {
        mStarted = false;
        onStopLoading();
    }

    protected void onStopLoading() {
    }

    /**
     * Only the flag is set here; the support Loader also calls onAbandon.
     */
    public void abandon() {
        mAbandoned = true;
    }

    public void reset() {
        onReset();
        mReset = true;
        mStarted = false;
        mAbandoned = false;
        mContentChanged = false;
    }

    protected void onReset() {
    }

    /** Whether the content changed while the loader was stopped; clears the mark. */
    public boolean takeContentChanged() {
        boolean changed = mContentChanged;
        mContentChanged = false;
        return changed;
    }

    /** A started loader loads again at once; a stopped one remembers it for its next start. */
    public void onContentChanged() {
        if (mStarted) {
            forceLoad();
        } else {
            mContentChanged = true;
        }
    }
}
