/*
 * Holds one list row's root view and finds child views by id, casting each result to whatever View
 * subtype the caller assigns it to.
 */
package com.dallelix.common.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description : base RecyclerView ViewHolder
 */


public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    private <T extends View> T bindView(int id) {
        return (T) itemView.findViewById(id);
    }

    public <T extends View> T get(int id) {
        return bindView(id);
    }
}
