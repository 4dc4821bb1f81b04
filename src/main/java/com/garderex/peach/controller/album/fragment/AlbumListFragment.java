/*
 * Shows the album list in a NormalListFragment and opens an album's photo page when an
 * AlbumListFragmentEvent arrives. configureList gives the loader id and broadcast filter, and
 * getDataLoaderInstance builds an AlbumLoader on that same filter constant, so the two must stay
 * in step.
 */
package com.garderex.peach.controller.album.fragment;

import android.content.Context;

import com.dallelix.common.BaseDataLoader;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.NormalListFragment;
import com.garderex.peach.common.event.AlbumListFragmentEvent;
import com.garderex.peach.controller.album.view.AlbumListAdapter;
import com.garderex.peach.controller.album.view.AlbumLoader;
import com.garderex.peach.model.Album;

import java.util.ArrayList;

/**
 * 相册列表，点击打开相册
 */
public class AlbumListFragment extends NormalListFragment {

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.fragment_title_category);
    }

    @Override
    protected BaseListArgument configureList() {
        return BaseListArgument.configure(Constant.LOADER_ID_LIST_ALBUM, Constant.BROADCAST_FILTER_LIST_ALBUM);
    }

    @Override
    protected BaseDataLoader getDataLoaderInstance() {
        // mListener is cast to Context, so the listener this fragment is attached with must be a
        // Context for the loader to be built.
        return new AlbumLoader((Context) mListener, Constant.BROADCAST_FILTER_LIST_ALBUM, null);
    }

    @Override
    protected void initAdapter() {
        adapter = new AlbumListAdapter(new ArrayList<Album>());
    }

    public void onEventMainThread(AlbumListFragmentEvent event) {
        openPagerWithActivity(PhotoFragment.instance(event.getAlbum()), true);
    }
}
