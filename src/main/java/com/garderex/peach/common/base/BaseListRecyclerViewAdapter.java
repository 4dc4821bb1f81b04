package com.garderex.peach.common.base;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseListRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T, VH> {

    protected BaseListRecyclerViewAdapter(List<T> items) {
        super(items);
    }

    /**
     * replace all items with the given data
     *
     * @param data data
     */
    public void refresh(List<T> data) {
        clear();
        addList(data, 0);
    }
}
