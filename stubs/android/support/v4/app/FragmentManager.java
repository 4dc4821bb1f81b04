// Stand-in for the Android support library's FragmentManager (android.support.v4.app): the calls
// go to the platform's FragmentManager, with each support fragment represented by its Host.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mManager.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(mManager.findFragmentByTag(tag));
    }

    public Fragment findFragmentById(int id) {
        return Fragment.of(mManager.findFragmentById(id));
    }

    /** The added support fragments, in the order they were added. */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : mManager.getFragments()) {
            if (Fragment.of(fragment) != null) {
                fragments.add(Fragment.of(fragment));
            }
        }
        return fragments;
    }

    public boolean executePendingTransactions() {
        return mManager.executePendingTransactions();
    }

    public void popBackStack() {
        mManager.popBackStack();
    }

    public boolean popBackStackImmediate() {
        return mManager.popBackStackImmediate();
    }

    public int getBackStackEntryCount() {
        return mManager.getBackStackEntryCount();
    }
}
