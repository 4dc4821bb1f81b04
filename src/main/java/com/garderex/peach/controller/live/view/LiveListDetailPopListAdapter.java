/*
 * Lists gift packs (Ware) with a name, a price and a flower icon picked by row position.
 * onBindViewHolder fills the first six rows through the three setters and blanks the rest. Icons
 * come from a fixed drawable array and load through Picasso with the application context, so no
 * context is passed in.
 */
package com.garderex.peach.controller.live.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallelix.common.view.BaseRecyclerViewHolder;
import com.garderex.peach.R;
import com.garderex.peach.common.PeachApplication;
import com.garderex.peach.common.base.BaseRecyclerViewAdapter;
import com.garderex.peach.model.Ware;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LiveListDetailPopListAdapter extends BaseRecyclerViewAdapter<Ware, LiveListDetailPopListAdapter.LiveListDetailPopListViewHolder> {

    /**
     * Icons by row position: row 0 gets the first entry and row 5 the last, whatever pack the list
     * holds at that row.
     */
    private static final int[] wareImageResIdArr = {R.drawable.ic_flower_1_61_51, R.drawable.ic_flower_3_61_51,
            R.drawable.ic_flower_10_61_51, R.drawable.ic_flower_99_61_51, R.drawable.ic_flower_520_61_51,
            R.drawable.ic_flower_999_61_51};

    public LiveListDetailPopListAdapter(List<Ware> items) {
        super(items);
    }

    @Override
    public LiveListDetailPopListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = getRootView(parent, R.layout.item_live_list_detail_pop_list);
        return new LiveListDetailPopListViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(LiveListDetailPopListViewHolder holder, int position) {
        // A null pack is blanked the same way as a row past the icon array.
        super.onBindViewHolder(holder, position);
        Ware ware = getItem(position);
        // Positions above 5 are skipped, because reading them would run past the six-entry icon
        // array; those rows are blanked, also when recycled.
        if (ware != null && position <= 5) {
            setWareNameView(holder, ware);
            setPriceView(holder, ware);
            setWareImageView(holder, wareImageResIdArr[position]);
        } else {
            holder.flowerWareView.setText("");
            holder.flowerPriceView.setText("");
            // Cancelling first keeps a pending load from an earlier bind from filling the image
            // after it is cleared.
            Picasso.with(PeachApplication.getInstance().getApplicationContext()).cancelRequest(holder.flowerImageView);
            holder.flowerImageView.setImageDrawable(null);
        }
    }


    private void setWareImageView(LiveListDetailPopListViewHolder holder, int resourceId) {
        Picasso
                .with(PeachApplication.getInstance().getApplicationContext())
                .load(resourceId)
                .into(holder.flowerImageView);
    }

    private void setWareNameView(LiveListDetailPopListViewHolder holder, Ware ware) {
        String name = ware.getName();
        holder.flowerWareView.setText(name);
    }

    private  void setPriceView(LiveListDetailPopListViewHolder holder, Ware ware) {
        int price = ware.getGold();
        // The price is wrapped in parentheses with a suffix; a gold value of 520 gives "(520币)".
        holder.flowerPriceView.setText(String.format("(%1$d币)", price));
    }

    /**
     * Static, so the holder keeps no reference to the adapter; it only looks up the three views.
     */
    public static class LiveListDetailPopListViewHolder extends BaseRecyclerViewHolder {

        public final ImageView flowerImageView;
        public final TextView flowerWareView;
        public final TextView flowerPriceView;

        public LiveListDetailPopListViewHolder(View itemView) {
            super(itemView);
            flowerImageView = get(R.id.iv_present_photo);
            flowerWareView = get(R.id.tv_ware);
            flowerPriceView = get(R.id.tv_present_price);
        }
    }
}
