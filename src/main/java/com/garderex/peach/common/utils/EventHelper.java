/*
 * Posts an AlbumGridFragmentEvent of type 2 on the default EventBus, so every subscriber to that
 * event class receives it.
 */
package com.garderex.peach.common.utils;

import com.garderex.peach.common.event.AlbumGridFragmentEvent;

import de.greenrobot.event.EventBus;

public class EventHelper {
    public static void sendAlbumFragmentRefreshEvent() {
        AlbumGridFragmentEvent event = new AlbumGridFragmentEvent();
        // type of the refresh event
        event.setType(2);
        EventBus.getDefault().post(event);
    }
}
