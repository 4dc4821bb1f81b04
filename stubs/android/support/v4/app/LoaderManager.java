// Stand-in for the Android support library's LoaderManager (android.support.v4.app): the loaders
// of one fragment, made through the callbacks and kept until the fragment is destroyed.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

public abstract class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    /**
     * Makes the loader with this id through the callbacks and starts it; a loader that exists
     * already is kept, takes the new callbacks and hands them its last result at once.
     */
    public abstract <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback);

    public abstract <D> Loader<D> getLoader(int id);

    public abstract void destroyLoader(int id);
}
