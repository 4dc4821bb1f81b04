/*
 * Binds Album items to grid cells that show a cover image and a title. Clicking a cell posts an
 * AlbumGridFragmentEvent that carries the album on the default EventBus, so subscribers react
 * without a direct reference to this adapter. The context is captured when a holder is created and
 * is then used both for Picasso and for the click check. The click check requires the list's
 * context to be MainActivity.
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
import com.garderex.peach.common.event.AlbumGridFragmentEvent;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.model.Album;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * AlbumGridFragment RecyclerView Adapter
 */
public class AlbumGridAdapter
        extends BaseRecyclerViewAdapter<Album, AlbumGridAdapter.AlbumHolder> {
    /**
     * Set in onCreateViewHolder; RecyclerView creates a holder before binding it, so binds always
     * see a context here.
     */
    private Context mContext;

    public AlbumGridAdapter(List<Album> items) {
        super(items);
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_grildview, parent, false);
        mContext = parent.getContext();
        return new AlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // For a null item nothing is bound, so a recycled holder keeps the image, title and click
        // listener from its previous item.
        final Album album = getItem(position);
        if (album != null) {
            setCoverImage(holder, album);
            setDescription(holder, album);
            // A new listener is set on each bind so it captures the album currently shown, not the
            // one a recycled holder showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any other context throws when clicked, so this adapter only works inside
                    // MainActivity.
                    if (mContext instanceof MainActivity) {
                        notifyAlbumGridFragmentOpenPhotoFragment(album);
                    } else {
                        throw new IllegalArgumentException("albumGridAdapter context should be MainActivity");
                    }
                }
            });
        }
    }

    private void notifyAlbumGridFragmentOpenPhotoFragment(Album album) {
        AlbumGridFragmentEvent event = new AlbumGridFragmentEvent();
        event.setAlbum(album);
        event.setType(1);
        EventBus.getDefault().post(event);
    }

    private void setDescription(AlbumHolder holder, Album album) {
        String description = album.getTitle();
        // An empty or null title leaves the text untouched, so a recycled cell can still show an
        // earlier title.
        if (!TextUtils.isEmpty(description)) {
            holder.descriptionTextView.setText(description);
        }
    }

    private void setCoverImage(AlbumHolder holder, Album  album) {
        final String coverUrl = album.getImgUrl();
        // The image is scaled to fit inside 200x300 with its aspect ratio kept, and the loading
        // drawable shows until the download finishes.
        if (! TextUtils.isEmpty(coverUrl)) {
            Picasso.with(mContext).load(coverUrl)
                    .placeholder(R.drawable.ic_loading_photo)
                    .resize(200, 300)
                    .centerInside()
                    .into(holder.coverImageView);
        } else {
            // With no URL the loading drawable itself becomes the cover, with the same sizing so
            // cells stay uniform.
            Picasso.with(mContext).load(R.drawable.ic_loading_photo)
                    .resize(200, 300)
                    .centerInside()
                    .into(holder.coverImageView);
        }
    }

    /**
     * Caches the two child views once per holder so binding avoids repeated findViewById lookups.
     */
    public static class AlbumHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImageView;
        public final TextView descriptionTextView;

        public AlbumHolder(View itemView) {
            super(itemView);
            coverImageView = (ImageView)itemView.findViewById(R.id.iv_cover);
            descriptionTextView = (TextView)itemView.findViewById(R.id.tv_description);
        }
    }
}
