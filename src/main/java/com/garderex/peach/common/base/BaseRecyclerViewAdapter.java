/*
 * Adapter base that holds the item list and a Context. getRootView and onBindViewHolder fill in
 * the Context from the list when none was passed, so getColor, getString and getContext need one
 * of them, or the Context constructor, to have run first.
 */
package com.garderex.peach.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器基类：持有数据，没有传入 Context 时取列表的 Context
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Held by reference, not copied: adding and clearing here change the caller's list.
     */
    private final List<T> mItems;
    private Context mContext;

    protected BaseRecyclerViewAdapter(List<T> items) {
        mItems = items;
    }

    protected BaseRecyclerViewAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
    }

    /**
     * 超出范围时返回 null
     */
    public T getItem(int position) {
        // Negative or too-large positions give null instead of throwing.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    /**
     * 在 position 处插入数据
     */
    public void addList(List<T> list, int position) {
        // List.addAll throws IndexOutOfBoundsException for a position outside 0 to size. The whole
        // list is then refreshed, not just the inserted range.
        mItems.addAll(position, list);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Context getContext() {
        return mContext;
    }

    protected View getRootView(ViewGroup parent, int layoutId) {
        // Replaces any stored Context with the list's own.
        mContext = parent.getContext();
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    protected int getColor(int colorId) {
        // Throws NullPointerException when no Context has been stored yet.
        return mContext.getResources().getColor(colorId);
    }

    protected String getString(int stringId) {
        return mContext.getString(stringId);
    }

    /**
     * 子类先调用：记下列表的 Context
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (mContext == null) {
            mContext = holder.itemView.getContext();
        }
    }
}
