/*
 * Shows one cover image per row from a list of URL strings. Each bound row loads its URL into the
 * cover view with Picasso. If starting that load throws, it loads a default picture instead. The
 * context is taken from the parent when holders are created, and it is used for image loading and
 * for a context check on click.
 */
package com.garderex.peach.controller.live.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garderex.peach.R;
import com.garderex.peach.common.base.BaseRecyclerViewAdapter;
import com.garderex.peach.controller.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LiveAdapter extends BaseRecyclerViewAdapter<String, LiveAdapter.LiveHolder> {

    private Context mContext;

    public LiveAdapter(List<String> items) {
        super(items);
    }

    @Override
    public LiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live, parent, false);
        // The constructor gets no context, so it is captured here. Binding can rely on it because
        // each holder is created before it is first bound.
        mContext = parent.getContext();
        return new LiveHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveHolder holder, int position) {
        String liveImageUrl = getItem(position);
        // A null URL leaves the row as it was, with no new image and no click listener set.
        if (liveImageUrl != null) {
            setCoverImage(holder, liveImageUrl);

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click requires the adapter's context to be a MainActivity and throws
                    // IllegalArgumentException otherwise.
                    if (mContext instanceof MainActivity) {
                    } else {
                        throw new IllegalArgumentException("LiveAdapter context should be MainActivity");
                    }
                }
            });
        }
    }

    private void setCoverImage(LiveHolder holder, String liveImageUrl) {
        // Only an exception thrown while starting the load brings in the default image. Picasso
        // loads asynchronously, so a download that fails later does not reach this catch.
        try {
            Picasso.with(mContext).load(liveImageUrl).noFade().into(holder.coverImageView);
        } catch (Exception e) {
            Picasso.with(mContext).load(R.drawable.ic_pic_default).noFade().into(holder.coverImageView);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class LiveHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImageView;

        public LiveHolder(View itemView) {
            super(itemView);
            // The cover view is looked up once per holder, so binding does not search the view
            // tree again.
            coverImageView = (ImageView) itemView.findViewById(R.id.iv_cover);
        }

    }

}
