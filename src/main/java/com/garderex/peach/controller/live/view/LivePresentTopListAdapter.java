/*
 * Ranks users who gave flowers to one live, showing each row's rank, avatar, nickname and the
 * flower count that live records for the user. The Live given to the constructor is held for the
 * adapter's life and asked for each user's count on bind. Rank comes from row position, and its
 * color marks the top two. The context goes to the base adapter, whose getContext, getColor and
 * getString the setters call.
 */
package com.garderex.peach.controller.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallelix.common.view.BaseRecyclerViewHolder;
import com.garderex.peach.R;
import com.garderex.peach.common.base.BaseRecyclerViewAdapter;
import com.garderex.peach.model.Live;
import com.garderex.peach.model.User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LivePresentTopListAdapter extends BaseRecyclerViewAdapter<User, LivePresentTopListAdapter.LivePresentTopListViewHolder> {

    private final Live live;
    public LivePresentTopListAdapter(Context context, List<User> items, Live live) {
        super(context, items);
        this.live = live;
    }

    @Override
    public LivePresentTopListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = getRootView(parent, R.layout.item_live_present_top_list);
        return new LivePresentTopListViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(LivePresentTopListViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        User user = getItem(position);
        // A null user leaves the row exactly as last bound.
        if (user != null) {
            // Rank is one-based: position 0 shows 1.
            holder.rankTextView.setText(String.valueOf(position + 1));
            setRankViewColor(holder, position);
            setAvatarView(holder, user);
            setNickname(holder, user);
            setPresentFlowerCountView(holder, user);
        }
    }

    private void setRankViewColor(LivePresentTopListViewHolder holder, int position) {
        // Only the first two ranks (positions 0 and 1) show the layout's default color; it is set
        // again on them, so a recycled row does not keep the body color.
        if (position > 1) {
            holder.rankTextView.setTextColor(getColor(R.color.color_fontBody));
        } else {
            holder.rankTextView.setTextColor(getColor(R.color.colorPrimary));
        }
    }

    private void setAvatarView(LivePresentTopListViewHolder holder, User user) {
        String avatarUrl = user.getImgUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The placeholder shows until the avatar URL finishes loading.
            Picasso
                    .with(getContext())
                    .load(avatarUrl)
                    .placeholder(R.drawable.ic_default_image)
                    .into(holder.avatarView);
        } else {
            // Without a URL the default image is loaded as the avatar itself, so a recycled row
            // drops the old avatar.
            Picasso
                    .with(getContext())
                    .load(R.drawable.ic_default_image)
                    .into(holder.avatarView);
        }
    }

    private void setNickname(LivePresentTopListViewHolder holder, User user) {
        String nickname = user.getNickname();
        // An empty nickname shows no name, also on a recycled row.
        if (!TextUtils.isEmpty(nickname)) {
            holder.nicknameTextView.setText(nickname);
        } else {
            holder.nicknameTextView.setText("");
        }
    }

    private void setPresentFlowerCountView(LivePresentTopListViewHolder holder, User user) {
        // The count is looked up on the live for this user; a count of 99 is formatted into the
        // flower-count string.
        int presentFlowerCount = live.getFlowerCount(user);
        holder.presentSumTextView.setText(String.format(getString(R.string.fragment_live_list_detail_pop_present_flower_count), presentFlowerCount));
    }


    public static class LivePresentTopListViewHolder extends BaseRecyclerViewHolder {
        public final TextView rankTextView;
        public final CircleImageView avatarView;
        public final TextView nicknameTextView;
        public final TextView presentSumTextView;

        public LivePresentTopListViewHolder(View itemView) {
            super(itemView);
            rankTextView = get(R.id.tv_rank);
            avatarView = get(R.id.iv_avatar);
            nicknameTextView = get(R.id.tv_nickname);
            presentSumTextView = get(R.id.tv_presented_flower);
        }
    }
}
