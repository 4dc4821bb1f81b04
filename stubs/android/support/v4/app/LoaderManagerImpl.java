// Part of the stand-in for the Android support library's LoaderManager (android.support.v4.app).
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.SparseArray;

class LoaderManagerImpl extends LoaderManager {

    private final SparseArray<LoaderInfo<?>> mLoaders = new SparseArray<>();

    private static class LoaderInfo<D> implements Loader.OnLoadCompleteListener<D> {
        final Loader<D> mLoader;
        LoaderCallbacks<D> mCallbacks;
        boolean mHaveData;
        D mData;

        LoaderInfo(Loader<D> loader, LoaderCallbacks<D> callbacks) {
            mLoader = loader;
            mCallbacks = callbacks;
        }

        @Override
        public void onLoadComplete(Loader<D> loader, D data) {
            mHaveData = true;
            mData = data;
            // Every completion reaches the callbacks here, even the same data object again. The
            // library's loader manager passes data on only when it differs from the last or is the
            // first.
            mCallbacks.onLoadFinished(loader, data);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        LoaderInfo<D> info = (LoaderInfo<D>) mLoaders.get(id);
        if (info != null) {
            info.mCallbacks = callback;
            if (info.mHaveData) {
                callback.onLoadFinished(info.mLoader, info.mData);
            }
            return info.mLoader;
        }
        Loader<D> loader = callback.onCreateLoader(id, args);
        info = new LoaderInfo<>(loader, callback);
        mLoaders.put(id, info);
        loader.registerListener(id, info);
        loader.startLoading();
        return loader;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D> Loader<D> getLoader(int id) {
        LoaderInfo<D> info = (LoaderInfo<D>) mLoaders.get(id);
        return info == null ? null : info.mLoader;
    }

    @Override
    public void destroyLoader(int id) {
        LoaderInfo<?> info = mLoaders.get(id);
        if (info != null) {
            mLoaders.remove(id);
            reset(info);
        }
    }

    void destroy() {
        for (int i = 0; i < mLoaders.size(); i++) {
            reset(mLoaders.valueAt(i));
        }
        mLoaders.clear();
    }

    private static <D> void reset(LoaderInfo<D> info) {
        if (info.mHaveData) {
            info.mCallbacks.onLoaderReset(info.mLoader);
        }
        info.mLoader.unregisterListener(info);
        info.mLoader.reset();
    }
}
