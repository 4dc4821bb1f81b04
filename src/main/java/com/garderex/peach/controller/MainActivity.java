/*
 * Single activity hosting every page as a fragment stacked in one container. Opening a page adds
 * it on top with a back-stack entry, so back pops it and shows the page below. The home page is
 * added without an entry, so back on it finishes the activity. It also toggles a shared loading
 * view.
 */
package com.garderex.peach.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garderex.peach.R;
import com.garderex.peach.common.base.BaseFragment;
import com.garderex.peach.common.base.OnFragmentInteractionListener;
import com.garderex.peach.controller.home.HomeFragment;

import java.util.List;

/**
 * 唯一的 Activity：首页和其他页面都是叠放在容器里的 Fragment，新页面盖在当前页面之上并进入回退栈
 */
public class MainActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    /**
     * Shared loading overlay shown or hidden for any page through changeLoadingViewVisibility.
     */
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadingView = findViewById(R.id.loading_view);
        // On recreation the fragment manager restores the pages itself, so home is added only on
        // the first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new HomeFragment())
                    .commit();
        }
    }

    /**
     * 新页面盖在当前页面之上，返回时关闭
     */
    @Override
    public void openPage(BaseFragment toPage, BaseFragment fromPage) {
        // Adds, not replaces, so the page below keeps its view and state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, toPage)
                .addToBackStack(null)
                .commit();
    }

    /**
     * 关闭当前页面，在它的位置打开新页面
     */
    @Override
    public void replacePage(BaseFragment newFragment) {
        // Pops the current page before the new one is added.
        onBackPressed();
        openPage(newFragment, null);
    }

    @Override
    public void closePage(BaseFragment closeFragment) {
        onBackPressed();
    }

    /**
     * 关闭最上面的页面；只剩首页时退出应用
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // Only opened pages make back-stack entries, so a count of zero means only home is left.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * 最上面页面之下的那个页面，没有时为 null
     */
    public Fragment getSubTopStackFragment() {
        List<Fragment> pages = getSupportFragmentManager().getFragments();
        // The second-to-last fragment in the manager's list, or null with fewer than two.
        return pages.size() < 2 ? null : pages.get(pages.size() - 2);
    }

    public void changeLoadingViewVisibility(boolean state) {
        // GONE, not INVISIBLE, so the hidden overlay takes no layout space.
        loadingView.setVisibility(state ? View.VISIBLE : View.GONE);
    }
}
