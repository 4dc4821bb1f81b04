/*
 * Spinner adapter for gift packs (Ware) that draws both the closed view and each drop-down row
 * from one layout, showing the pack name and a money price. getView delegates to getDropDownView,
 * which inflates a fresh row on each call, or falls back to ArrayAdapter's own view for a null
 * item. The two setters fill the row and swallow a NullPointerException if a TextView is absent,
 * leaving that field blank.
 */
package com.garderex.peach.controller.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garderex.peach.R;
import com.garderex.peach.model.Ware;
import com.orhanobut.logger.Logger;

import java.util.List;

public class LiveListDetailPopSpinnerAdapter extends ArrayAdapter<Ware> {

    private static final String TAG = LiveListDetailPopSpinnerAdapter.class.getSimpleName();
    public LiveListDetailPopSpinnerAdapter(Context context, int resource, List<Ware> objects) {
        super(context, resource, objects);
    }

    /**
     * The closed spinner shows the selected pack as its drop-down row does: name and price.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View rootView;
        Ware ware = getItem(position);
        // A null item is logged and drawn by ArrayAdapter from the resource passed to the
        // constructor.
        if (ware == null) {
            Logger.t(TAG).e("ware null");
            rootView = super.getDropDownView(position, convertView, parent);
        } else {
            // convertView is not reused; a new row is inflated on every call, and with a null
            // parent the layout's root parameters are not applied.
            rootView  = LayoutInflater.from(getContext()).inflate(R.layout.item_live_list_detail_pop_spinner, null, false);
            setWareView(ware, rootView);
            setPriceView(ware, rootView);
        }

        return rootView;
    }

    private void setWareView(Ware ware, View rootView) {
        try {
            TextView wareView = (TextView) rootView.findViewById(R.id.tv_ware);
            wareView.setText(ware.getName());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void setPriceView(Ware ware, View rootView) {
        try {
            TextView priceView = (TextView) rootView.findViewById(R.id.tv_price);
            // The common_price string is the format, and getMoney supplies its value, where the
            // pop list shows getGold instead.
            priceView.setText(String.format(getContext().getString(R.string.common_price), ware.getMoney()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


}
