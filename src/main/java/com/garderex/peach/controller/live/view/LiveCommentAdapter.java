/*
 * Renders Comment rows, each with the writer's avatar, nickname, a floor label and the text, split
 * into an @-addressee and a body. Binding writes every view and clears any view with nothing to
 * show, so a recycled row carries nothing over. The row's user is stored as the tag of the comment
 * area. The holder's click listener reads that tag and passes it to the listener given to the
 * constructor.
 */
package com.garderex.peach.controller.live.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallelix.common.utils.DateUtils;
import com.dallelix.common.view.BaseRecyclerViewHolder;
import com.garderex.peach.R;
import com.garderex.peach.common.base.BaseListRecyclerViewAdapter;
import com.garderex.peach.controller.live.fragment.LiveCommentFragment;
import com.garderex.peach.model.Comment;
import com.garderex.peach.model.User;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

/**
 * Each adapter's rows send their clicks to that adapter's listener.
 */
public class LiveCommentAdapter extends BaseListRecyclerViewAdapter<Comment, LiveCommentAdapter.LiveCommentViewHolder> {

    /**
     * Every holder's click handler reads this field, which is why the holder is an inner class.
     */
    private final LiveCommentFragment.OnFragmentInteractWithAdapter listener;

    public LiveCommentAdapter(List<Comment> items, LiveCommentFragment.OnFragmentInteractWithAdapter listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    public LiveCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveCommentViewHolder(getRootView(parent, R.layout.item_live_comment));
    }

    @Override
    public void onBindViewHolder(LiveCommentViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Comment comment = getItem(position);
        // A null comment has no user to read; both get the blank row below.
        User user = comment != null ? comment.getUser() : null;
        if (comment != null && user != null) {
            setAvatarView(holder, user);
            setNickname(holder, user);
            // The floor label is one-based: position 0 is floor 1 and position 4 is floor 5.
            setCreatedAt(holder, position + 1, comment);
            setContent(holder, comment);

            // The clicked user is read back from this tag.
            holder.commentBtn.setTag(user);
        } else {
            // A row with no comment or no user shows nothing of an earlier row and names no user.
            Picasso.with(getContext()).load(R.drawable.ic_default_image).into(holder.avatarView);
            holder.nicknameView.setText("");
            holder.createdAtView.setText("");
            holder.toPersonView.setText("");
            holder.commentTextView.setText("");
            holder.commentBtn.setTag(null);
        }
    }

    private void setAvatarView(LiveCommentViewHolder holder, User user) {
        String avatarUrl = user.getImgUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            Picasso.with(getContext()).load(avatarUrl).placeholder(R.drawable.ic_default_image).into(holder.avatarView);
        } else {
            Picasso.with(getContext()).load(R.drawable.ic_default_image).into(holder.avatarView);
        }
    }

    private void setNickname(LiveCommentViewHolder holder, User user) {
        String nickname = user.getNickname();
        // An empty nickname shows no name, also on a recycled row.
        if (!TextUtils.isEmpty(nickname)) {
            holder.nicknameView.setText(nickname);
        } else {
            holder.nicknameView.setText("");
        }
    }

    private void setCreatedAt(LiveCommentViewHolder holder, int index, Comment comment) {
        try {
            Date createdAt = comment.getCreatedAt();
            String createdAtStr = DateUtils.dateToString(createdAt, DateUtils.TIME_FORMAT_3);
            // The label joins the floor number and the formatted creation time in a fixed pattern,
            // so floor 3 shows with its time string.
            holder.createdAtView.setText(String.format("第%1$d楼：%2$s", index, createdAtStr));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void setContent(LiveCommentViewHolder holder, Comment comment) {
        String content = comment.getContent();
        // A recycled row starts with no address and no body.
        holder.toPersonView.setText("");
        holder.commentTextView.setText("");
        if (!TextUtils.isEmpty(content)) {
            if (content.startsWith("@")) {
                // The split happens at the first space or tab only (limit 2). So "@name see you"
                // gives "@name" and "see you". A lone "@name" gives a single part, and the body
                // stays empty.
                String[] contentSplit = content.split("\\p{Blank}", 2); // \\p{Blank} 表示可以含有空格
                if (!TextUtils.isEmpty(contentSplit[0])) {
                    holder.toPersonView.setText(contentSplit[0]);
                }
                if (contentSplit.length > 1 && !TextUtils.isEmpty(contentSplit[1])) {
                    holder.commentTextView.setText(contentSplit[1]);
                }
            } else {
                // Content without a leading "@" goes whole into the body, even if it has an "@"
                // later on.
                holder.commentTextView.setText(content);
            }
        }
    }

    /**
     * The class is not static so its click handler can reach the adapter's listener. That listener
     * must accept null, because blank rows set a null tag.
     */
    public class LiveCommentViewHolder extends BaseRecyclerViewHolder {
        @SuppressWarnings("WeakerAccess")
        public final ImageView avatarView;
        public final TextView nicknameView;
        public final TextView createdAtView;
        public final TextView toPersonView;
        public final TextView commentTextView;
        public final RelativeLayout commentBtn;

        public LiveCommentViewHolder(View itemView) {
            super(itemView);
            avatarView = get(R.id.iv_avatar);
            nicknameView = get(R.id.tv_nickname);
            createdAtView = get(R.id.tv_created_time);
            commentTextView = get(R.id.tv_text_comment);
            toPersonView = get(R.id.tv_to_person);
            commentBtn = get(R.id.rl_comment);
            // The listener is attached once per holder. Binding only swaps the tag, so a click
            // reports the user bound most recently.
            commentBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cast relies on onBindViewHolder storing only a User or null as this tag.
                    listener.onClickCommentAt((User) v.getTag());
                }
            });
        }
    }
}
