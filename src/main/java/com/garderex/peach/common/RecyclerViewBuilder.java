/*
 * Applies a shared list setup to a RecyclerView (a vertical linear layout, a divider decoration
 * and a non-fixed size), then returns the same view.
 */
package com.garderex.peach.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dallelix.common.view.DividerItemDrawableDecoration;

public class RecyclerViewBuilder {

    public static RecyclerView build(RecyclerView listView, Context context) {

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDrawableDecoration(context, true,
                DividerItemDrawableDecoration.VERTICAL,
                0, null);
        listView.addItemDecoration(dividerItemDecoration);
        // False because the list's size may change along with its content.
        listView.setHasFixedSize(false);

        return listView;
    }
}
