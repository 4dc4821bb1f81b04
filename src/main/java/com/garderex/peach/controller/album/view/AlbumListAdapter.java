/*
 * Binds Album items to list rows that show a cover, title, read count and remark text. Each bind
 * stores the album as the row view's tag. The click listener that each holder creates once reads
 * that tag and posts an AlbumListFragmentEvent with the album on the default EventBus. Read counts
 * over 1000 are shown as "1000+", and smaller counts are formatted with a string resource through
 * the context captured in onCreateViewHolder. That context is also used to load cover images with
 * Picasso.
 */
package com.garderex.peach.controller.album.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderex.peach.R;
import com.garderex.peach.common.base.BaseRecyclerViewAdapter;
import com.garderex.peach.common.event.AlbumListFragmentEvent;
import com.garderex.peach.model.Album;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * AlbumListFragment RecyclerView
 */
public class AlbumListAdapter extends
        BaseRecyclerViewAdapter<Album, AlbumListAdapter.AlbumListHolder> {
    /**
     * Set in onCreateViewHolder, which precedes any bind; setReadCount and setCoverImage depend on
     * it.
     */
    private Context mContext;

    public AlbumListAdapter(List<Album> items) {
        super(items);
    }

    /**
     * Uses the holder's class name, so click logs are tagged AlbumListHolder.
     */
    private static final String TAG = AlbumListHolder.class.getSimpleName();

    @Override
    public AlbumListAdapter.AlbumListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_list_view, parent, false);
        mContext = parent.getContext();
        return new AlbumListHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumListAdapter.AlbumListHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Album album = getItem(position);
        // For a null item nothing is rebound, including the tag the holder's click listener reads.
        if (album != null) {
            setCoverImage(holder, album);
            setTitle(holder, album);
            setReadCount(holder, album);
            setRemarkView(holder, album);
            // The listener is created once per holder, so the tag is how it learns which album is
            // bound now.
            holder.itemView.setTag(album);
        }
    }

    private void setRemarkView(AlbumListHolder holder, Album album) {
        String description = album.getRemark();
        // Set with no empty check, so a null remark clears the text.
        holder.descriptionTextView.setText(description);
    }

    public static final int MAX_DISPLAY_READ_COUNT = 1000;
    private void setReadCount(AlbumListHolder holder, Album album) {
        int readCount = album.getReadCount();
        String readCountStr;
        // For example, 1500 shows "1000+", while exactly 1000 is formatted through the resource
        // string.
        if (readCount > MAX_DISPLAY_READ_COUNT) {
            readCountStr = MAX_DISPLAY_READ_COUNT + "+";
        } else {
            readCountStr = String.format(mContext
                    .getResources().getString(R.string.album_detail_read_count), readCount);
        }
        holder.readCountTextView.setText(readCountStr);
    }

    private void setTitle(AlbumListHolder holder, Album album) {
        String title = album.getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.titleTextView.setText(title);
        }
    }

    private void setCoverImage(AlbumListHolder holder, Album album) {
        String coverUrl = album.getImgUrl();
        // The image is fitted within 200x300 with its aspect ratio kept, and the loading drawable
        // shows until it arrives.
        if (!TextUtils.isEmpty(coverUrl)) {
            Picasso.with(mContext).load(coverUrl)
                    .resize(200, 300)
                    .centerInside()
                    .placeholder(R.drawable.ic_loading_photo)
                    .into(holder.coverImageView);
        } else {
            // With no URL the loading drawable itself is used as the cover, with the same sizing.
            Picasso.with(mContext).load(R.drawable.ic_loading_photo)
                    .resize(200, 300)
                    .centerInside().into(holder.coverImageView);
        }
    }

    public static class AlbumListHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImageView;
        public final TextView titleTextView;
        public final TextView descriptionTextView;
        public final TextView readCountTextView;

        public AlbumListHolder(View itemView) {
            super(itemView);
            coverImageView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            descriptionTextView = (TextView) itemView.findViewById(R.id.tv_description);
            readCountTextView = (TextView) itemView.findViewById(R.id.tv_read_count);
            // One listener per holder; the adapter position is only logged, and the album comes
            // from the tag.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.t(TAG).i("click album : " + getAdapterPosition());
                    AlbumListFragmentEvent event = new AlbumListFragmentEvent();
                    // The tag is null if this row was never bound to a non-null album, so the
                    // event then carries null.
                    event.setAlbum((Album)v.getTag());
                    EventBus.getDefault().post(event);
                }
            };
            itemView.setOnClickListener(listener);

        }
    }
}
