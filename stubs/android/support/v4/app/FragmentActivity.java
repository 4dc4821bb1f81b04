// Stand-in for the Android support library's FragmentActivity (android.support.v4.app): a platform
// Activity whose support fragment manager is its own platform fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /**
     * Support and platform fragments share one manager here.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
