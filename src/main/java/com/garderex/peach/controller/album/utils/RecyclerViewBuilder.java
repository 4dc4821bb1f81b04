/*
 * Turns a given RecyclerView into a vertical linear list with a divider decoration and returns the
 * same instance so calls can be chained.
 */
package com.garderex.peach.controller.album.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dallelix.common.view.DividerItemDrawableDecoration;

public class RecyclerViewBuilder {
    public static RecyclerView build(RecyclerView listView, Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new
                DividerItemDrawableDecoration(context, true, DividerItemDrawableDecoration.VERTICAL, 0, null);
        listView.addItemDecoration(itemDecoration);
        // This tells RecyclerView its own size may change with its contents, so it remeasures when
        // items change.
        listView.setHasFixedSize(false);
        return listView;
    }
}
