/*
 * Top-level album page: an ad banner above a paged album grid, driven by the shared list base. The
 * loader is built from the list's broadcast filter, and pull-to-refresh reloads the grid and
 * fetches the ads again. Events from the grid either open an album's photos or ask for a list
 * refresh.
 */
package com.garderex.peach.controller.album.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.dallelix.common.BaseDataLoader;
import com.dallelix.common.view.CustomConvenientBanner;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BaseRecyclerViewAdapter;
import com.garderex.peach.common.base.NormalListFragment;
import com.garderex.peach.common.event.AlbumGridFragmentEvent;
import com.garderex.peach.controller.album.view.AlbumGridBannerHolderView;
import com.garderex.peach.controller.album.view.AlbumLoader;
import com.garderex.peach.model.Ad;
import com.garderex.peach.model.Callback;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 相册首页：广告轮播图 + 相册网格，下拉刷新、上拉加载下一页
 */
public class AlbumGridFragment extends NormalListFragment {

    private static final String TAG = AlbumGridFragment.class.getSimpleName();

    private CustomConvenientBanner banner;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_grid;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.fragment_title_category);
    }

    @Override
    protected BaseListArgument configureList() {
        // Loader id and broadcast filter for this list; the loader below uses the same filter.
        return BaseListArgument.configure(Constant.LOADER_ID_GRID_ALBUM, Constant.BROADCAST_FILTER_GRID_ALBUM);
    }

    @Override
    protected BaseDataLoader getDataLoaderInstance() {
        // The listener is the host activity, used here as the loader's Context.
        return new AlbumLoader((Context) mListener, Constant.BROADCAST_FILTER_GRID_ALBUM, null);
    }

    /**
     * 网格控件自带适配器和布局
     */
    @Override
    protected void initAdapter() {
        // Reuses the adapter already attached to the list view instead of making one.
        adapter = (BaseRecyclerViewAdapter) listView.getAdapter();
    }

    @Override
    protected void initListView() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The back button is hidden on this page.
        ButterKnife.findById(rootView, R.id.rl_back).setVisibility(View.GONE);
        banner = ButterKnife.findById(rootView, R.id.banner);
        // Hands the refresh layout to the banner.
        banner.setSwipeLayoutToStopRefreshGesture(swipeRefreshLayout);
        // Ads are fetched each time the view is created, not only on refresh.
        fetchAds();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Reloads the grid through the base class, then fetches the ads again.
        super.onRefresh();
        fetchAds();
    }

    private void fetchAds() {
        Ad.fetch(new Callback<List<Ad>>() {
            @Override
            public void success(List<Ad> ads) {
                // No banner view held means the pages are not set.
                if (banner != null) {
                    banner.setPages(new CBViewHolderCreator<AlbumGridBannerHolderView>() {
                        @Override
                        public AlbumGridBannerHolderView createHolder() {
                            // Each banner page gets this fragment and its Context.
                            return new AlbumGridBannerHolderView(AlbumGridFragment.this, getContext());
                        }
                    }, ads);
                }
            }

            @Override
            public void failure(int code, String reason) {
                // A failure is only logged, and the banner keeps its previous pages.
                Logger.t(TAG).i("fetch ads fail error code is " + code);
            }
        }, false);
    }

    /**
     * type 1：打开相册；type 2：刷新列表
     */
    public void onEventMainThread(AlbumGridFragmentEvent event) {
        if (event.getType() == 1) {
            // Type 1 opens the photo page of the event's album.
            openPagerWithActivity(PhotoFragment.instance(event.getAlbum()), true);
        } else if (event.getType() == 2) {
            // Type 2 reloads the list; any other type is ignored.
            requestRefreshList();
        }
    }
}
