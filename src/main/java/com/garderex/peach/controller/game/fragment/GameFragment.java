/*
 * Lists the games and opens a detail page for the chosen one. The list base class takes the
 * GameLoader, its loader id and the broadcast action, which both the loader and the list
 * configuration use so refresh broadcasts reach this loader. After the base page builds the view,
 * the toolbar's back button is hidden. A GameFragmentEvent opens GameDetailFragment for that
 * event's game.
 */
package com.garderex.peach.controller.game.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dallelix.common.BaseDataLoader;
import com.dallelix.common.view.DividerItemDrawableDecoration;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BaseListPage;
import com.garderex.peach.common.base.NormalListFragment;
import com.garderex.peach.common.event.GameFragmentEvent;
import com.garderex.peach.controller.game.view.GameAdapter;
import com.garderex.peach.controller.game.view.GameLoader;

import java.util.ArrayList;

/**
 * 游戏模块，展现游戏列表页面
 */

public class GameFragment extends NormalListFragment {

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_fragment_game);
    }

    @Override
    protected BaseDataLoader getDataLoaderInstance() {
        // mListener is cast to Context, so it must be a Context.
        return new GameLoader((Context) mListener, Constant.BROADCAST_FILTER_GAME);
    }

    @Override
    protected BaseListPage.BaseListArgument configureList() {
        // The same action string as the loader above.
        return BaseListPage.BaseListArgument.configure(Constant.LOADER_ID_GAME, Constant.BROADCAST_FILTER_GAME);
    }

    /**
     * This must run after the base page has inflated the toolbar; it is called from onCreateView
     * after super returns.
     */
    private void initToolbarAfterBasePage(View rootView) {
        Toolbar toolbar = ButterKnife.findById(rootView, R.id.toolbar);
        View backBtnLayout = toolbar.findViewById(R.id.rl_back);
        backBtnLayout.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initToolbarAfterBasePage(rootView);
        return rootView;
    }

    @Override
    protected void initAdapter() {
        // The adapter starts empty; the loader fills it later.
        adapter = new GameAdapter(new ArrayList());
    }

    @Override
    protected void initListView() {
        super.initListView();
        // super.initListView must run first so that listView exists before the divider is added.
        listView.addItemDecoration(new DividerItemDrawableDecoration(getContext(), false, DividerItemDrawableDecoration.VERTICAL, getPadding(), getDividerDrawable()));
    }

    private Drawable getDividerDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.drawable_list_divider);
    }

    private int getPadding() {
        // getDimension returns pixels as a float, and the cast truncates it; for example, 24.75
        // becomes 24.
        return (int) getContext().getResources().getDimension(R.dimen.spacing_xLarge);
    }

    /**
     * Opens the detail page on the main thread for the game carried by the event.
     */
    public void onEventMainThread(GameFragmentEvent event) {
        openPagerWithActivity(GameDetailFragment.instance(event.getGame()), true);
    }
}
