/*
 * Runs AlbumLoader on its own, without any screen. The loader is started once, then woken by a
 * local broadcast on the grid filter, and each result it delivers is collected through its
 * listener. The number and content of the results show that the broadcast's skip value decides
 * where the next load starts.
 */
package com.garderex.peach.controller.album.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.garderex.peach.Cloud;
import com.garderex.peach.common.Constant;
import com.garderex.peach.model.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A list loader loads at start, then again for each broadcast, from the broadcast's skip. */
@RunWith(RobolectricTestRunner.class)
public class AlbumLoaderTest {

    @Test
    public void aBroadcastWakesTheLoaderWithItsSkip() {
        for (int i = 0; i < 13; i++) {
            Cloud.album("a" + i, 0);
        }
        Context context = RuntimeEnvironment.getApplication();
        // The loader listens on the grid album filter; its last argument is null here.
        AlbumLoader loader = new AlbumLoader(context, Constant.BROADCAST_FILTER_GRID_ALBUM, null);
        final List<List<Album>> results = new ArrayList<>();
        // Listener id 0; each delivered list is appended, so results.size() counts the loads.
        loader.registerListener(0, (l, data) -> results.add(data));
        loader.startLoading();
        Cloud.await(() -> results.size() == 1);
        // The first load returns one page: 12 of the 13 albums.
        assertEquals(12, results.get(0).size());

        Intent intent = new Intent(Constant.BROADCAST_FILTER_GRID_ALBUM);
        // A skip of 12 passes the whole first page, leaving only the oldest album, "a0".
        intent.putExtra(Constant.BROADCAST_INTENT_PARAM_SKIP, 12);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Cloud.await(() -> results.size() == 2);
        assertEquals(List.of("a0"), Cloud.titles(results.get(1)));
    }
}
