/*
 * Shows the live list as a NormalListFragment page. The base class drives loading with the loader
 * ID and broadcast filter returned here, and LiveLoader fetches with that same filter.
 * LiveListAdapter renders the rows and reports clicks back through OnAdapterInteractFragment.
 * Opening a row raises its read count and pushes a detail page, and a LiveListFragmentEvent forces
 * a reload.
 */
package com.garderex.peach.controller.live.fragment;

import com.dallelix.common.BaseDataLoader;
import com.dallelix.common.view.DividerItemDecoration;
import com.dallelix.common.view.DividerItemDrawableDecoration;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BaseListPage;
import com.garderex.peach.common.base.NormalListFragment;
import com.garderex.peach.common.event.LiveListFragmentEvent;
import com.garderex.peach.controller.live.view.LiveListAdapter;
import com.garderex.peach.controller.live.view.LiveLoader;
import com.garderex.peach.model.Live;

import java.util.ArrayList;

public class LiveListFragment extends NormalListFragment {

    @Override
    protected BaseListPage.BaseListArgument configureList() {
        return BaseListPage.BaseListArgument.configure(Constant.LOADER_ID_LIVE_LIST, Constant.BROADCAST_FILTER_LIVE_LIST);
    }

    @Override
    protected BaseDataLoader getDataLoaderInstance() {
        return new LiveLoader(getContext(), Constant.BROADCAST_FILTER_LIVE_LIST);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.live_list_fragment_title);
    }

    @Override
    protected void initAdapter() {
        // The adapter starts empty and rows arrive through the base class's loading. This callback
        // is the only way a row click reaches the fragment.
        adapter = new LiveListAdapter(new ArrayList<>(), new OnAdapterInteractFragment() {
            @Override
            public void onOpenLive(Live live) {
                // The count is raised on the same Live object that is handed to the detail page,
                // so that page sees the raised count.
                live.incrementReadCount();
                openPagerWithActivity(LiveListDetailFragment.instance(live), true);
            }
        });
    }

    @Override
    protected void initListView() {
        super.initListView();
        listView.addItemDecoration(new DividerItemDecoration(DividerItemDrawableDecoration.VERTICAL, getPadding()));
    }

    private int getPadding() {
        // getDimension returns pixels as a float, and the cast truncates it, so 12.75 becomes 12.
        return (int) getContext().getResources().getDimension(R.dimen.spacing_middle);
    }

    public interface OnAdapterInteractFragment {
        void onOpenLive(Live live);
    }

    public void onEventMainThread(LiveListFragmentEvent event) {
        // The loading view is shown before the reload is requested, so it is visible for the whole
        // refresh.
        changeLoadingViewVisibility(true);
        requestRefreshList();
    }
}
