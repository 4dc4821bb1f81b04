/*
 * Base for album list pages with pull-to-refresh and paging, built on BaseListPage. The swipe
 * layout's callbacks become refresh and next-page requests, and the loaded List<Album> then either
 * replaces the adapter's items or is appended at its end. A lazily inflated empty view shows a
 * no-data or load-failed hint, with a retry button only on failure. Subclasses must override
 * configureList, since the null returned here makes onCreate throw, and must provide initAdapter.
 */
package com.garderex.peach.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.internal.widget.ViewStubCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallelix.common.BaseDataLoader;
import com.dallelix.common.view.BaseSwipeRefreshLayout;
import com.garderex.peach.R;
import com.garderex.peach.common.Config;
import com.garderex.peach.common.utils.NoDataViewStub;
import com.garderex.peach.model.Album;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 普通列表页面基类，支持下拉刷新和分页加载
 *
 *
 */
public abstract class NormalListFragment extends BaseListPage implements BaseSwipeRefreshLayout.SwipeRefreshListener {

    @Override
    protected void onClickExtraBtn() {
        // do nothing
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_normal;
    }

    @Override
    protected BaseListArgument configureList() {
        // Subclasses must override this; BaseListPage.onCreate throws on null.
        return null;
    }

    @Override
    protected BaseDataLoader getDataLoaderInstance() {
        // Subclasses override this to give onCreateLoader their loader.
        return null;
    }

    @Override
    protected void afterLoadAPage(Object data) {
        // Null data skips the list update but not finishLoadingData below, so the indicator stops
        // either way.
        if (data != null) {
            // The loader must deliver a List<Album>, since this cast is unchecked. For example, a
            // page of 5 when PER_PAGE is 12 turns load-more off below.
            List<Album> albumList = (List<Album>)data;

            // A page shorter than a full page means there is no more data, so load-more is turned
            // off.
            if (albumList.size() < Config.PER_PAGE) {
                swipeRefreshLayout.disableLoadAPage();
            }

            updateAlbumListWhenLoadAPage(albumList);
        }

        // finish swipe refresh layout
        swipeRefreshLayout.finishLoadingData();
    }

    @Override
    protected void afterRefreshList(Object data, boolean isError) {
        if (data != null) {
            // The hint is set only when data is non-null; isError picks between the load-failed
            // and no-data texts.
            setEmptyViewHint(isError);
            updateAlbumListWhenRefresh((List<Album>)data);
        }

        // finish swipe refresh layout
        swipeRefreshLayout.finishLoadingData();

    }

    /**
     * set the hint text of the empty view
     *
     * @param isError load has error or not
     */
    private void setEmptyViewHint(boolean isError) {
        // Inflated on first use, because a ViewStub can be inflated only once.
        if (noDataViewStub == null) {
            initNoDataViewStub();
        }
        if (isError) {
            noDataViewStub.noDataHolderView.setText(R.string.album_grid_fragment_load_fail);
            noDataViewStub.refreshButton.setVisibility(View.VISIBLE);
        } else {
            noDataViewStub.noDataHolderView.setText(R.string.album_grid_fragment_no_album);
            noDataViewStub.refreshButton.setVisibility(View.GONE);
        }
    }

    protected void updateAlbumListWhenRefresh(List<Album> data) {
        // Checked before the adapter changes. With 12 items shown and an empty refresh result, the
        // adapter count is 12, so the empty view stays hidden and the old items remain.
        checkIfShowEmptyView(data);
        if (data.size() != 0) {
            adapter.clear();
            adapter.addList(data, 0);
        }
    }

    private void checkIfShowEmptyView(List<Album> data) {
        if (data.size() == 0 && adapter.getItemCount() == 0) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
    }

    protected void updateAlbumListWhenLoadAPage(List<Album> data) {
        // New items are inserted after the current last item; with 24 shown, the page goes in at
        // position 24.
        int currentAlbumSize = getCurrentAlbumCount();
        adapter.addList(data, currentAlbumSize);

        // Checked after adding, so the empty view shows only when both the page and the list are
        // empty.
        checkIfShowEmptyView(data);
    }

    public void showEmptyView(boolean state) {
        if (state) {
            holderView.setVisibility(View.VISIBLE);
        } else {
            holderView.setVisibility(View.GONE);
        }
    }

    private int getCurrentAlbumCount() {
        return adapter.getItemCount();
    }


    @Override
    public void onLoad(int currentItemSize) {
        // The current item count becomes the broadcast skip offset.
        requestNewPage(currentItemSize);
    }

    @Override
    public void onRefresh() {
        requestRefreshList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Order matters here. Super inflates and binds the views these steps use, the swipe layout
        // is built with the list view, and the adapter must exist before initListView sets it.
        initSwipeLayout();
        initAdapter();
        initListView();
        // Registered here and unregistered in onDestroyView, matching the view's lifetime.
        EventBus.getDefault().register(this);
        // 进行第一次刷新
        swipeRefreshLayout.setRefreshing(true);
        return rootView;
    }

    /**
     * Null until the first refresh result inflates the empty view, and null again after
     * onDestroyView.
     */
    private NoDataViewStub noDataViewStub;

    private void initNoDataViewStub() {
        viewStub = holderView.inflate();
        noDataViewStub = new NoDataViewStub(viewStub);
        // The retry button sends a refresh request.
        noDataViewStub.setListener(new NoDataViewStub.NoDataViewStubClickListener() {
            @Override
            public void onRefresh() {
                requestRefreshList();
            }
        });
    }

    /**
     * 初始化数据，否则报错
     */
    protected abstract void initAdapter();

    @Bind(R.id.swipeRefreshLayout)
    public BaseSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.list)
    public RecyclerView listView;
    @Bind(R.id.empty_list_holder_view)
    ViewStubCompat holderView;

    /**
     * Set by the subclass in initAdapter, which must run before initListView.
     */
    protected BaseRecyclerViewAdapter adapter;

    /**
     * 空数据提示视图
     */
    private View viewStub;

    protected void initListView() {
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager((Context) mListener,
                OrientationHelper.VERTICAL,
                false);
        listView.setLayoutManager(mLayoutManager);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The empty view is bound only once a refresh result has inflated it.
        if (noDataViewStub != null) {
            ButterKnife.unbind(noDataViewStub);
            noDataViewStub = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses PER_PAGE, the same size that afterLoadAPage compares a page against, as the paging
     * count.
     */
    private void initSwipeLayout() {
        // init swipe refresh layout
        swipeRefreshLayout.setChildListView(listView)
                .setProgressCircleColor(true)
                .setSwipeRefreshLayoutListener(this)
                .setStartPaginationCount(Config.PER_PAGE)
                .build();
    }
}
