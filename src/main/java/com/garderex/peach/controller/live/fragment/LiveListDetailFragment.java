/*
 * Shows one live broadcast: a header filled from the Live handed in through instance(), a feed
 * list loaded by a LiveLoader, and a popup for presents. onCreate reads the Live from the
 * arguments and stops without it. onCreateView then fills every header view from that Live and
 * builds the popup once the base view exists. On pause the list size is saved in LiveListCache
 * under the live's object id. The next visit compares it with the live's feed count to show how
 * many feeds are new. Clicks from five views share one onClick, and an incoming
 * LiveListFragmentEvent reloads the list.
 */
package com.garderex.peach.controller.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallelix.common.BaseDataLoader;
import com.dallelix.common.utils.DateUtils;
import com.dallelix.common.utils.EnvUtils;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BaseListPage;
import com.garderex.peach.common.base.NormalListFragment;
import com.garderex.peach.common.event.LiveListFragmentEvent;
import com.garderex.peach.controller.live.manager.LiveListCache;
import com.garderex.peach.controller.live.view.LiveListDetailAdapter;
import com.garderex.peach.controller.live.view.LiveLoader;
import com.garderex.peach.controller.live.view.PresentPopWindow;
import com.garderex.peach.controller.sign.fragment.LoginFragment;
import com.garderex.peach.model.Album;
import com.garderex.peach.model.Feed;
import com.garderex.peach.model.Live;
import com.garderex.peach.model.User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveListDetailFragment extends NormalListFragment {

    private static final String TAG = LiveListDetailFragment.class.getSimpleName();
    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @Bind(R.id.tv_live_title)
    TextView tvLiveTitle;
    @Bind(R.id.tv_live_update_time)
    TextView tvLiveUpdateTime;
    @Bind(R.id.tv_live_state)
    TextView tvLiveState;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.iv_live_cover)
    ImageView ivLiveCover;
    private Live live;
    @Bind(R.id.tv_scroll_to_latest)
    TextView tvScrollToLatest;
    private ViewGroup mParentView;
    private PresentPopWindow popWindow;

    /**
     * The Live goes into the fragment arguments under INTENT_ARG_LIVE, which the framework keeps
     * across recreation, and onCreate reads it back from there.
     */
    public static LiveListDetailFragment instance(Live live) {
        LiveListDetailFragment fragment = new LiveListDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(Constant.INTENT_ARG_LIVE, live);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检测传入的参数
        if (getArguments() == null || getArguments().getParcelable(Constant.INTENT_ARG_LIVE) == null) {
            // Every later step dereferences live, so missing arguments or a missing Live stop the
            // fragment here rather than in a view setter.
            throw new IllegalArgumentException("live should not be empty");
        }
        // 获取传入的参数
        this.live = getArguments().getParcelable(Constant.INTENT_ARG_LIVE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_list_detail;
    }

    @Override
    protected String getToolbarTitle() {
        String liveState = getLiveState();
        // The toolbar shows state, a dash, then the live's title; a finished live titled "Talk"
        // reads as the end text followed by "-Talk".
        return liveState + "-" + this.live.getTitle();
    }

    @NonNull
    private String getLiveState() {
        String liveState;
        // Only the exact status "done" counts as ended; any other status, including null, shows
        // the living text.
        if ("done".equals(this.live.getStatus())) {
            // 直播已结束
            liveState = getString(R.string.fragment_live_list_detail_live_state_end);
        } else {
            // 直播还在进行中
            liveState = getString(R.string.fragment_live_list_detail_live_staet_living);
        }
        return liveState;
    }

    @Override
    protected BaseListPage.BaseListArgument configureList() {
        return new BaseListPage.BaseListArgument(Constant.LOADER_ID_LIVE_LIST_DETAIL, Constant.BROADCAST_FILTER_LIVE_LIST_DETAIL);
    }

    @Override
    protected BaseDataLoader getDataLoaderInstance() {
        // The loader gets the same broadcast filter constant that configureList returns, together
        // with this page's Live.
        return new LiveLoader(getContext(), Constant.BROADCAST_FILTER_LIVE_LIST_DETAIL, live);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header setters below run after the base view is created; container is kept as
        // mParentView because onClick later shows the present popup over it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 记录当前的parent
        this.mParentView = container;
        // 设置直播封面的view
        setCoverImageView();
        // 设置直播的描述
        setDescription();
        // 设置头像
        setAvatarView();
        // 设置直播名字
        setTitleView();
        // 设置直播时间
        setCreatedTime();
        // 设置直播状态
        setLiveState();
        // 设置前几条未读
        setScrollToLatestView();
        // 设置送花的popupWindow
        setPresentPopupWindow();

        return view;
    }

    private void setPresentPopupWindow() {
        // The popup spans the full width and half the screen height by integer division, e.g. a
        // 1920 px screen gives 960 px.
        int height = EnvUtils.getScreenHeight(getContext());
        popWindow = new PresentPopWindow(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, height / 2, true);
        popWindow.setAnimationStyle(R.style.anim_popup_dir);
    }

    private void setScrollToLatestView() {
        // 获取最近一次刷新的index
        int before = LiveListCache.getRecentFetchIndexWithObjectId(this.live.getObjectId());
        // 获取直播的总条目数量
        int after = this.live.getFeedCount();
        // before is the item count saved on the last pause and after is the live's current feed
        // count. With 20 saved and 25 now, the hint shows 5. Equal counts show 0, and if the live
        // now has fewer feeds than saved, the hint is hidden.
        if (after >= before) {
            tvScrollToLatest.setText(String.format(getString(R.string.fragment_live_list_detail_scroll_to_latest), (after - before)));
        } else {
            tvScrollToLatest.setVisibility(View.GONE);
        }
    }

    private void setLiveState() {
        String liveState = getLiveState();
        tvLiveState.setText(liveState);
    }

    private void setCreatedTime() {
        // The time shown is the live's creation time formatted with TIME_FORMAT_3; a null date or
        // an empty formatted string leaves the view's text as the layout set it.
        Date lastFeedAtDate = this.live.getCreatedAt();
        if (lastFeedAtDate != null) {
            String createTimeStr = DateUtils.dateToString(lastFeedAtDate, DateUtils.TIME_FORMAT_3);
            if (!TextUtils.isEmpty(createTimeStr)) {
                tvLiveUpdateTime.setText(createTimeStr);
            }
        }
    }

    private void setTitleView() {
        String title = this.live.getTitle();
        // An empty or null title leaves the title view's existing text in place.
        if (!TextUtils.isEmpty(title)) {
            tvLiveTitle.setText(title);
        }
    }

    private void setAvatarView() {
        // Without an avatar url the default image is loaded directly; with one, the default image
        // is the placeholder while the url loads.
        String avatarUrl = this.live.getUser().getImgUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            Picasso.with(getContext()).load(avatarUrl).placeholder(R.drawable.ic_default_image).into(ivAvatar);
        } else {
            Picasso.with(getContext()).load(R.drawable.ic_default_image).into(ivAvatar);
        }
    }

    private void setDescription() {
        String description = this.live.getRemark();
        // The remark is set as it is; a null remark gives the TextView empty text.
        tvContent.setText(description);
    }

    private void setCoverImageView() {
        // The cover works like the avatar, with the loading photo as both placeholder and
        // fallback.
        String coverUrl = this.live.getImgUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            Picasso.with(getContext()).load(coverUrl).placeholder(R.drawable.ic_loading_photo).into(
                    ivLiveCover);
        } else {
            Picasso.with(getContext()).load(R.drawable.ic_loading_photo).into(ivLiveCover);
        }
    }

    @Override
    protected void initAdapter() {
        // The adapter starts with an empty feed list. Its callbacks open the comment page for a
        // tapped feed, ignoring a null feed, or open the login page.
        adapter = new LiveListDetailAdapter(new ArrayList<Feed>(), getContext(), new OnFragmentInteractAdapter() {
            @Override
            public void onClickComment(Feed data) {
                // 用户点击评论的回调
                if (data != null) {
                    openPagerWithActivity(LiveCommentFragment.instance(data), true);
                }
            }

            @Override
            public void onClickLogin() {
                openPagerWithActivity(new LoginFragment(), true);
            }
        });
    }

    @Override
    protected void updateAlbumListWhenLoadAPage(List<Album> data) {
        super.updateAlbumListWhenLoadAPage(data);
    }

    @OnClick({R.id.iv_scroll_down, R.id.iv_scroll_up, R.id.iv_fab, R.id.tv_scroll_to_latest, R
            .id.tv_present_list_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scroll_down:
                // Scrolls to the last item, e.g. position 29 of 30; an empty adapter scrolls to 0
                // instead of -1.
                listView.smoothScrollToPosition(adapter.getItemCount() == 0 ? 0 : adapter
                        .getItemCount() - 1);
                break;
            case R.id.iv_scroll_up:
                listView.smoothScrollToPosition(0);
                break;
            case R.id.tv_present_list_btn:
                // The popup is anchored to the bottom of the container kept in onCreateView.
                popWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_scroll_to_latest:
                // The new-items hint is hidden once used, and the list is reloaded to fetch the
                // latest feeds.
                tvScrollToLatest.setVisibility(View.GONE);
                requestRefreshList();
                break;
            case R.id.iv_fab:
                // A guest is sent to the login page, as the top list shows the user's own flowers.
                if (!User.isLogin()) {
                    openPagerWithActivity(new LoginFragment(), true);
                    break;
                }
                openPagerWithActivity(LivePresentTopListFragment.instance(live), true);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The current item count is stored as the fetch index; setScrollToLatestView compares it
        // with the feed count on the next visit.
        int currIndex = adapter.getItemCount();
        // 保存访问的记录
        LiveListCache.saveRecentFetchIndex(live.getObjectId(), currIndex);
    }

    /**
     * Any LiveListFragmentEvent delivered here reloads the list, whatever the event holds.
     */
    public void onEventMainThread(LiveListFragmentEvent event) {
        requestRefreshList();
    }

    /**
     * The detail adapter calls back into the fragment through this interface for comment taps and
     * login requests.
     */
    public interface OnFragmentInteractAdapter {
        void onClickComment(Feed data);

        void onClickLogin();
    }
}
