/*
 * Compound view that inflates its layout and hosts a three-column grid RecyclerView driven by an
 * AlbumGridAdapter that starts empty. Callers feed it through three methods: setDataSource passes
 * position 0, loadAPage passes the current item count so a page goes after existing items, and
 * refreshPage clears and refills. Every constructor funnels into initView, which creates the
 * adapter before the RecyclerView is set up so it can be attached.
 */
package com.garderex.peach.controller.album.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dallelix.common.view.DividerGridItemDecoration;
import com.dallelix.common.view.base.BaseView;
import com.garderex.peach.R;
import com.garderex.peach.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * AlbumGridFragment album图片
 */
public class AlbumGridView extends BaseView {
    /**
     * Number of grid columns passed to GridLayoutManager.
     */
    public static final int SPAN_COUNT = 3;
    private RecyclerView mRecyclerView;
    private AlbumGridAdapter mAdapter;

    public AlbumGridView(Context context) {
        this(context, null, 0);
    }

    public AlbumGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumGridView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        initView();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public int getItemCount() {
        return this.mAdapter.getItemCount();
    }

    private void initView() {
        // The view has no parent yet while it is being constructed, so the layout is inflated
        // without attaching and then added as a child by hand.
        rootView =
                LayoutInflater.from(getContext()).inflate(R.layout.component_album_grid_view, (ViewGroup)getParent(), false);
        addView(rootView);
        // The order matters: initRecyclerView attaches mAdapter, which must already exist.
        initAdapter();
        initRecyclerView();
    }

    private void initAdapter() {
        mAdapter = new AlbumGridAdapter(new ArrayList<Album>());
    }

    private void initRecyclerView() {
        mRecyclerView = get(R.id.list);
        RecyclerView.LayoutManager layoutManager =
                new GridLayoutManager(getContext(), AlbumGridView.SPAN_COUNT);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setDataSource(List<Album> data) {
        this.mAdapter.addList(data, 0);
    }

    public void loadAPage(List<Album> albumList) {
        // The position is the current item count, e.g. with 30 albums shown the new page is given
        // position 30, after the existing ones.
        this.mAdapter.addList(albumList, mAdapter.getItemCount());
    }

    public void refreshPage(List<Album> albumList) {
        // An empty list keeps the current albums instead of clearing the grid; a null list throws.
        if (albumList.size() != 0) {
            this.mAdapter.clear();
            this.mAdapter.addList(albumList, 0);
        }
    }
}
