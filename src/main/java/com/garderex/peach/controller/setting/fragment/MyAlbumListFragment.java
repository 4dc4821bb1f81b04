/*
 * Shows only the signed-in user's albums, reusing the album list page. It has its own title,
 * loader id and broadcast filter, and its loader is created for the current user.
 */
package com.garderex.peach.controller.setting.fragment;

import com.dallelix.common.BaseDataLoader;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BaseListPage;
import com.garderex.peach.controller.album.fragment.AlbumListFragment;
import com.garderex.peach.controller.album.view.AlbumLoader;
import com.garderex.peach.model.User;

public class MyAlbumListFragment extends AlbumListFragment {

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_my_album_list_fragment);
    }

    @Override
    protected BaseListPage.BaseListArgument configureList() {
        // A loader id and filter separate from other album lists keep this list's loader and
        // refresh broadcasts apart from theirs.
        return BaseListPage.BaseListArgument.configure(Constant.LOADER_ID_MY_LIST_ALBUM, Constant.BROADCAST_FILTER_MY_LIST_ALBUM);
    }

    /**
     * 加载当前用户的相册
     *
     * @return BaseDataLoader
     */
    @Override
    protected BaseDataLoader getDataLoaderInstance() {
        // The loader gets the same broadcast filter as configureList, so broadcasts sent to that
        // filter reach this list. User.current() is read each time a loader is created.
        return new AlbumLoader(getContext(), Constant.BROADCAST_FILTER_MY_LIST_ALBUM, User.current());
    }
}
