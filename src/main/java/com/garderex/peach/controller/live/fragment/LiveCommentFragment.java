/*
 * Comment list for one live feed, with an input box and a send button. The feed comes only through
 * instance(), which stores it in the arguments; onCreate refuses to start without it. The list's
 * loader id and broadcast filter pair with a CommentLoader built for that feed. Tapping a user in
 * the adapter prefixes the input with "@nickname". Sending creates a comment and reloads the list
 * on success.
 */
package com.garderex.peach.controller.live.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallelix.common.BaseDataLoader;
import com.dallelix.common.utils.ToastHelper;
import com.dallelix.common.view.DividerItemDrawableDecoration;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.NormalListFragment;
import com.garderex.peach.common.event.LiveListFragmentEvent;
import com.garderex.peach.common.utils.CancelableCallback;
import com.garderex.peach.controller.live.view.CommentLoader;
import com.garderex.peach.controller.live.view.LiveCommentAdapter;
import com.garderex.peach.controller.sign.fragment.LoginFragment;
import com.garderex.peach.model.Comment;
import com.garderex.peach.model.Feed;
import com.garderex.peach.model.User;

import java.util.ArrayList;

/**
 * 互动直播, 评论列表
 */
public class LiveCommentFragment extends NormalListFragment {
    /**
     * Builds the fragment with the feed as a Parcelable argument, which onCreate requires and
     * reads back.
     */
    public static LiveCommentFragment instance(Feed feed) {
        LiveCommentFragment fragment = new LiveCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constant.INTENT_ARG_FEED, feed);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Bind(R.id.et_comment) EditText etComment;

    private Feed feed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws when there are no arguments or no feed, so later code such as the loader and the
        // toolbar title can use feed without a null check.
        if (getArguments() == null || getArguments().getParcelable(Constant.INTENT_ARG_FEED) == null) {
            throw new IllegalArgumentException("feed should not be empty");
        }
        this.feed = getArguments().getParcelable(Constant.INTENT_ARG_FEED);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_comment;
    }

    @Override
    protected BaseListArgument configureList() {
        // The broadcast filter here is the same one given to CommentLoader, so the list reacts to
        // that loader's broadcasts.
        return BaseListArgument.configure(Constant.LOADER_ID_FEED_COMMENT, Constant.BROADCAST_FILTER_FEED_COMMENT);
    }

    @Override
    protected BaseDataLoader getDataLoaderInstance() {
        // The loader is built for this fragment's feed, so only that feed's comments are loaded.
        return new CommentLoader(getContext(), Constant.BROADCAST_FILTER_FEED_COMMENT, feed);
    }

    /**
     * Reloads the comment list whenever a LiveListFragmentEvent is delivered on the main thread.
     */
    public void onEventMainThread(LiveListFragmentEvent event) {
        requestRefreshList();
    }

    @Override
    protected String getToolbarTitle() {
        // The index is zero-based and shown plus one, as the feed list does: index 3 gives "第4".
        return String.format("第%1$d", feed.getInt("index") + 1);
    }

    @Override
    protected void initListView() {
        super.initListView();

        // The divider is added after the base setup, so the list already exists; it is vertical
        // and inset by the xLarge spacing.
        listView.addItemDecoration(new DividerItemDrawableDecoration(getContext()
            , false, DividerItemDrawableDecoration.VERTICAL, getPadding(), getDividerDrawable()));
    }

    private Drawable getDividerDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.drawable_list_divider);
    }

    private int getPadding() {
        // getDimension returns pixels as a float, and the cast truncates it.
        return (int) getContext().getResources().getDimension(R.dimen.spacing_xLarge);
    }

    // 初始化直播间评论列表适配器
    @Override
    protected void initAdapter() {
        adapter = new LiveCommentAdapter(new ArrayList<>(), new OnFragmentInteractWithAdapter() {
            @Override
            public void onClickCommentAt(User user) {
                if (user != null) {
                    // The current text is trimmed before the check, so input holding only spaces
                    // counts as empty.
                    String currentComment = etComment.getText().toString().trim();
                    if (!TextUtils.isEmpty(currentComment)) {
                        // For nickname "Ann" and input " hi " this gives "@Ann hi". A second tap
                        // on "Bob" then gives "@Bob @Ann hi", since each tap prepends.
                        etComment.setText("@" + user.getNickname() + " " + currentComment);
                    } else {
                        // With empty input the text becomes "@Ann" alone.
                        etComment.setText("@" + user.getNickname());
                    }
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //发表评论
    @OnClick(R.id.tv_present_flower_btn)
    public void onClick() {
        // A guest is sent to the login page instead of commenting.
        if (!User.isLogin()) {
            openPagerWithActivity(new LoginFragment(), true);
            return;
        }
        // The trimmed input is sent as is; its length is not checked here.
        String comment = etComment.getText().toString().trim();
        Comment.create(feed, comment, User.current()
            , new CancelableCallback(this, new CancelableCallback.CancelableCallbackListener() {
                @Override
                public void success(Object o) {
                    // The refresh spinner is shown before the reload starts, so the user sees the
                    // new comment being fetched.
                    swipeRefreshLayout.setRefreshing(true);
                    requestRefreshList();
                }

                @Override
                public void failure(int code, String message) {
                    ToastHelper.sendMsg(getContext(), "评论失败");
                }
            }));
    }

    /**
     * 适配器点击评论时回调给此fragment的接口
     */
    public interface OnFragmentInteractWithAdapter {
        /**
         * Called by the adapter with the tapped user; the implementation ignores a null user.
         */
        void onClickCommentAt(User user);
    }
}
