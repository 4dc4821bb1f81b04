/*
 * Renders Live rows with a cover, remark, owner avatar, title, hours since the last feed and a
 * capped read count. Clicks go to the fragment's OnAdapterInteractFragment listener. Each bound
 * Live is stored as the row's tag and read back on click. Binding also records a fetch time per
 * Live in LiveListCache, so each bind of a Live that has a last-feed date writes to
 * SharedPreferences. The context comes from the parent when holders are created and serves image
 * loading and string lookups.
 */
package com.garderex.peach.controller.live.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderex.peach.R;
import com.garderex.peach.common.base.BaseRecyclerViewAdapter;
import com.garderex.peach.controller.live.fragment.LiveListFragment;
import com.garderex.peach.controller.live.manager.LiveListCache;
import com.garderex.peach.model.Live;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class LiveListAdapter extends BaseRecyclerViewAdapter<Live, LiveListAdapter.LiveListHolder> {

    /**
     * This tag labels the Logger calls made by this adapter.
     */
    private static final String TAG = LiveListAdapter.class.getSimpleName();

    /*
     * 最大显示的在看人数
     */
    @SuppressWarnings("WeakerAccess")
    public static final int MAX_DISPLAY_READ_COUNT = 1000;
    private final LiveListFragment.OnAdapterInteractFragment listener;

    private Context mContext;

    public LiveListAdapter(List<Live> items, LiveListFragment.OnAdapterInteractFragment listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    public LiveListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_list, parent, false);
        // Kept for the binds that follow. Each holder is created before its first bind, so the
        // context is set by then.
        mContext = parent.getContext();
        return new LiveListHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveListHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        Live live = getItem(position);
        // A null Live skips every setter and the listener, so the row keeps whatever it showed
        // before.
        if (live != null) {
            setCoverImageView(holder, live);
            setDescription(holder, live);
            setAvatarView(holder, live);
            setTitleView(holder, live);
            setUpdateAtTime(holder, live);
            setReadCount(holder, live);

            // The click reads the Live from this tag and does not capture it, so a click opens
            // whatever was bound to the row last.
            holder.itemView.setTag(live);

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position was captured at bind time and is only logged. The Live passed
                    // on comes from the tag.
                    Logger.t(TAG).i("click live : " + position);
                    listener.onOpenLive((Live) v.getTag());
                }
            });
        }
    }

    private void setReadCount(LiveListHolder holder, Live live) {
        int readCount = live.getReadCount();
        // For example, 1500 reads show as "1000+" and 1000 reads show as "1000".
        String readCountStr = getFormalCountStr(readCount);
        holder.readCountView.setText(readCountStr);
    }

    @SuppressWarnings("unused")
    private void setFavorCount(LiveListHolder holder, Live live) {
        int favorCount = live.getLikeCount();
        String favorCountStr = getFormalCountStr(favorCount);
        holder.favorView.setText(favorCountStr);
    }

    @NonNull
    private String getFormalCountStr(int readCount) {
        String readCountStr;
        // The comparison is strict, so exactly MAX_DISPLAY_READ_COUNT still prints as the plain
        // number. Values at or below it, negatives included, print unchanged.
        if (readCount > MAX_DISPLAY_READ_COUNT) {
            readCountStr = MAX_DISPLAY_READ_COUNT + "+";
        } else {
            readCountStr = String.valueOf(readCount);
        }
        return readCountStr;
    }

    @SuppressWarnings("UnusedParameters")
    private void setUpdateAtTime(LiveListHolder holder, Live live) {
        // With no last-feed date, the update-time text is left as it was and no fetch time is
        // recorded.
        Date lastFeedAtDate = live.getLastFeedAt();
        if (lastFeedAtDate != null) {
            long lastUpdateTimeInMilli = lastFeedAtDate.getTime();
            // The previous fetch time is read for the log before this bind saves the current one.
            long lastFetchTimeInMilli = LiveListCache.getRecentFetchTimeWithObjectId(live.getObjectId());
            LiveListCache.saveRecentFetchTime(live.getObjectId());
            // Time since the live's last feed.
            long interval = System.currentTimeMillis() - lastUpdateTimeInMilli;
            Logger.t(TAG).d("update interval time is : " + interval + "\nlastFetchTime is : " + lastFetchTimeInMilli);
            // Integer division truncates to whole hours. For example, 9,000,000 ms is 2.5 h and
            // shows 2, and anything under an hour shows 0. A feed date up to an hour ahead gives a
            // negative interval that also truncates to 0.
            int hour = (int) (interval / (60 * 60 * 1000));
            // The hour count fills the format in the live_list_adapter_update_time resource.
            holder.updateTimeView.setText(String.format(mContext.getString(R.string.live_list_adapter_update_time), hour));
        }
    }

    private void setTitleView(LiveListHolder holder, Live live) {
        String title = live.getTitle();
        // An empty title leaves the view's previous text in place.
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void setAvatarView(LiveListHolder holder, Live live) {
        // Every Live must have a user here, because getUser() is dereferenced without a check.
        String avatarUrl = live.getUser().getImgUrl();
        // A null or empty URL loads the loading drawable directly. Otherwise that drawable is the
        // placeholder while the avatar loads.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Picasso.with(mContext).load(avatarUrl).placeholder(R.drawable.ic_loading_photo).into(holder.avatarImageView);
        } else {
            Picasso.with(mContext).load(R.drawable.ic_loading_photo).into(holder.avatarImageView);
        }
    }

    private void setDescription(LiveListHolder holder, Live live) {
        String description = live.getRemark();
        // The remark is set as it is, so a null remark shows empty text.
        holder.descriptionView.setText(description);
    }

    private void setCoverImageView(LiveListHolder holder, Live live) {
        String coverUrl = live.getImgUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            Picasso.with(mContext).load(coverUrl).placeholder(R.drawable.ic_loading_photo).into(holder.coverImageView);
        } else {
            Picasso.with(mContext).load(R.drawable.ic_loading_photo).into(holder.coverImageView);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class LiveListHolder extends RecyclerView.ViewHolder {

        public final ImageView coverImageView;
        public final TextView descriptionView;
        public final CircleImageView avatarImageView;
        public final TextView titleView;
        public final TextView updateTimeView;
        public final TextView readCountView;
        public final TextView favorView;


        /**
         * Each view is looked up once per holder, so binding reuses the references without
         * searching the tree.
         */
        public LiveListHolder(View itemView) {
            super(itemView);
            coverImageView = (ImageView) itemView.findViewById(R.id.iv_cover);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_live_description);
            avatarImageView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            titleView = (TextView) itemView.findViewById(R.id.tv_live_title);
            updateTimeView = (TextView) itemView.findViewById(R.id.tv_live_update_time);
            readCountView = (TextView) itemView.findViewById(R.id.tv_watch_count);
            favorView = (TextView) itemView.findViewById(R.id.tv_favor_count);
        }

    }

}
