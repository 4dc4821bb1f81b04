/*
 * Shows a list of users fetched for one Live, under a header for the current user. instance()
 * packs the Live into the arguments, and onCreate refuses to run without it. onCreateView fills
 * the header with the user's avatar, nickname and the flower count the Live reports for that user.
 * It then attaches an empty adapter that User.fetch fills asynchronously. The @Bind fields are
 * read straight after the base class builds the view, so they must already be bound by that call.
 */
package com.garderex.peach.controller.live.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.dallelix.common.view.DividerItemDrawableDecoration;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.controller.live.view.LivePresentTopListAdapter;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Live;
import com.garderex.peach.model.User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LivePresentTopListFragment
        extends
            BasePage {

    /**
     * Set once in onCreate from the arguments and then shared by the header, the adapter and the
     * fetch.
     */
    private Live live;

    @Bind(R.id.iv_avatar) CircleImageView ivAvatar;
    @Bind(R.id.tv_nickname) TextView tvNickname;
    @Bind(R.id.tv_presented_flower) TextView tvPresentedFlower;
    @Bind(R.id.list_view) RecyclerView listView;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.fragmetn_live_list_detail_present_top_list_title);
    }

    @Override
    protected void onClickExtraBtn() {
    }

    private LivePresentTopListAdapter adapter;

    public static LivePresentTopListFragment instance(Live live) {
        LivePresentTopListFragment fragment = new LivePresentTopListFragment();
        Bundle bundle = new Bundle();
        // The Live travels as a Parcelable in the arguments, so a fragment recreated by the system
        // still finds it there.
        bundle.putParcelable(Constant.INTENT_ARG_LIVE, live);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The system recreates fragments through this no-argument constructor, so the Live has to come
     * from the arguments and not from a constructor parameter.
     */
    public LivePresentTopListFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_present_top_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the bundle and the key are checked, so a fragment built without instance() fails
        // here and not later with a null Live.
        if (getArguments() == null || getArguments().getParcelable(Constant.INTENT_ARG_LIVE) == null) {
            throw new IllegalArgumentException("live should not be empty");
        }
        live = getArguments().getParcelable(Constant.INTENT_ARG_LIVE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call inflates getLayoutId(). The header setters below use the bound fields at
        // once.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setAvatar();
        setNickname();
        setPresentFlowerCountView();
        // The adapter starts with no users, and the fetch below adds them when they arrive.
        adapter = new LivePresentTopListAdapter(getContext(), new ArrayList<>(), live);
        listView.setAdapter(adapter);
        fetchUsers();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new DividerItemDrawableDecoration(getContext(), false,
                DividerItemDrawableDecoration.VERTICAL, getPadding(), getDividerDrawable()));
        return rootView;
    }

    private void fetchUsers() {
        User.fetch(live, 0, new Callback<List<User>>() {
            @Override
            public void success(List<User> users) {
                // The fetched users are inserted at position 0 of the adapter's list.
                adapter.addList(users, 0);
            }

            @Override
            public void failure(int code, String reason) {
            }
        }, false);
    }

    private Drawable getDividerDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.drawable_list_divider);
    }

    private int getPadding() {
        // The value is returned in pixels and truncated to an int for the divider inset.
        return (int) getContext().getResources().getDimension(R.dimen.spacing_xLarge);
    }

    private void setAvatar() {
        final String avatarUrl = User.current().getImgUrl();
        // A null or empty URL loads the default image directly. Otherwise the default image is the
        // placeholder while the URL loads.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Picasso.with(getContext()).load(avatarUrl).placeholder(R.drawable.ic_default_image).into(ivAvatar);
        } else {
            Picasso.with(getContext()).load(R.drawable.ic_default_image).into(ivAvatar);
        }
    }

    private void setNickname() {
        final String nickname = User.current().getNickname();
        // With no nickname, the view keeps the text it already has from the layout.
        if (!TextUtils.isEmpty(nickname)) {
            tvNickname.setText(nickname);
        }
    }

    private void setPresentFlowerCountView() {
        // The count fills the format in the string resource, so a count of 5 shows as 5 in that
        // text.
        int presentFlowerCount = live.getFlowerCount(User.current());
        tvPresentedFlower.setText(
                String.format(getString(R.string.fragment_live_list_detail_pop_present_flower_count), presentFlowerCount));
    }
}
