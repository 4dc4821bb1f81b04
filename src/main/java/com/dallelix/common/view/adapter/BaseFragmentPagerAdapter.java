package com.dallelix.common.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Description : a FragmentPagerAdapter that keeps the fragments it has made
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment the FragmentManager already holds for that position, so
        // restored fragments are cached too.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Each call overwrites the entry, and entries are never removed.
        mFragments.put(position, fragment);
        return fragment;
    }

    /**
     * The fragment made for that position, or null before it was made.
     */
    public Fragment getCachedFragment(int position) {
        return mFragments.get(position);
    }
}
