/*
 * Live page that shows the current live's favor count and a horizontal strip of its images.
 * onCreateView lets the base list page build the root, then zeroes the count, creates the adapter
 * and attaches it to the strip, and hides the toolbar's back button. Each list refresh takes the
 * first Live of the loaded data as the current live and refreshes the count and images from it.
 * Favoring requires login and a loaded live, then sends the request and shows the returned count.
 */
package com.garderex.peach.controller.live.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallelix.common.BaseDataLoader;
import com.dallelix.common.utils.ToastHelper;
import com.dallelix.common.view.DividerItemDrawableDecoration;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BaseListPage;
import com.garderex.peach.controller.live.view.LiveAdapter;
import com.garderex.peach.controller.live.view.LiveLoader;
import com.garderex.peach.controller.sign.fragment.LoginFragment;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Live;
import com.garderex.peach.model.User;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动直播
 */
public class LiveFragment extends BaseListPage {

    private static final String TAG = LiveFragment.class.getSimpleName();

    @Bind(R.id.list) RecyclerView liveListView;
    //当前点赞数
    @Bind(R.id.tv_current_favor_count) TextView currentFavorCountView;
    //图片列表适配器
    private LiveAdapter liveAdapter;
    //当前直播数据
    private Live live;

    //点赞  点击回调, 未登录时先跳转登录
    @OnClick(R.id.btn_favor)
    void favor() {
        // A guest is sent to the login page; only a logged-in user reaches the request.
        if (!User.isLogin()) {
            openPagerWithActivity(new LoginFragment(), true);
        } else {
            toggleFavor();
        }
    }

    //申请加入  点击回调
    @OnClick(R.id.btn_join)
    void applyForJoin() {
        openPagerWithActivity(ApplyForJoinFragment.instance(getString(R.string.live_fragment_apply_for_join)), true);
    }

    //给直播点赞, 异步回调
    private void toggleFavor() {
        // Before the first refresh with data there is no live, so a tap does nothing.
        if (live != null) {
            live.fuck(new Callback<Live>() {
                @Override
                public void success(Live live) {
                    // Nothing to show once the page has gone with its activity.
                    if (getContext() == null) {
                        return;
                    }
                    // mListener is cast to Context for the toast, so it must be the host activity
                    // or another Context.
                    ToastHelper.sendMsg((Context) mListener, getString(R.string.live_fragment_favor_plus));
                    try {
                        updateCurrentFavorCount(live.getFuck());
                    } catch (Exception e) {
                        // If reading the returned count throws, the display falls back to 0 and an
                        // IllegalArgumentException is thrown from the callback.
                        updateCurrentFavorCount(0);
                        throw new IllegalArgumentException("点赞列表不应该返回空");
                    }
                }

                @Override
                public void failure(int code, String message) {
                    Logger.t(TAG).e("fail to favor live");
                }
            });
        }
    }

    //region Life Cycle

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    protected void onClickExtraBtn() {
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_fragment_live);
    }

    //分页控制器
    @Override
    protected BaseDataLoader getDataLoaderInstance() {
        return new LiveLoader((Context) mListener, Constant.BROADCAST_FILTER_LIVE);
    }

    @Override
    protected void afterLoadAPage(Object data) {

    }

    //刷新后取第一条直播数据, 更新点赞数和图片列表
    @Override
    protected void afterRefreshList(Object data, boolean isError) {
        // Only the first Live is used. Null or empty data leaves the previous live, count and
        // images unchanged. isError is not consulted.
        if (data != null) {
            List<Live> lives =  (List<Live>) data;
            if (lives.size() != 0) {
                live = lives.get(0);
                int favorCount = live.getFuck();
                updateCurrentFavorCount(favorCount);
                updateLiveListWhenRefresh(live.getImgUrls());
            }
        }
    }

    private void updateLiveListWhenRefresh(List<String> data) {
        // The old images are cleared before the new list is added at position 0, so the strip
        // shows exactly the refreshed live's images.
        liveAdapter.clear();
        liveAdapter.addList(data, 0);
    }

    @Override
    protected BaseListArgument configureList() {
        // The same action string that the loader is created with.
        return BaseListArgument.configure(Constant.LOADER_ID_LIVE, Constant.BROADCAST_FILTER_LIVE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Order matters: the adapter must exist before initLiveListView attaches it, and the count
        // starts at "0" until a refresh arrives.
        initCurrentFavorCountView();
        initAdapter();
        initLiveListView();

        initToolbarAfterBasePage(rootView);
        return rootView;
    }

    //隐藏toolbar上的返回按钮
    private void initToolbarAfterBasePage(View rootView) {
        // The toolbar comes from the base page's layout and must contain rl_back, or the
        // visibility call fails.
        Toolbar toolbar = ButterKnife.findById(rootView, R.id.toolbar);
        View backBtnLayout = toolbar.findViewById(R.id.rl_back);
        backBtnLayout.setVisibility(View.GONE);
    }

    private void initCurrentFavorCountView() {
        updateCurrentFavorCount(0);
    }

    private void updateCurrentFavorCount(int favorCount) {
        // Appending "" turns the number into text, so 12 shows as "12".
        currentFavorCountView.setText(favorCount + "");
    }

    private void initAdapter() {
        liveAdapter = new LiveAdapter(new ArrayList<String>());
    }


    private void initLiveListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager((Context) mListener); //水平RecyclerView
        // The list scrolls sideways, which is why the divider below is horizontal too.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        liveListView.setLayoutManager(layoutManager);
        liveListView.setAdapter(liveAdapter);
        liveListView.addItemDecoration(new DividerItemDrawableDecoration(getContext(), false,
            DividerItemDrawableDecoration.HORIZONTAL, 8, getDividerDrawable()));
    }

    private Drawable getDividerDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.drawable_live_divider);
    }
    //endregion
}
