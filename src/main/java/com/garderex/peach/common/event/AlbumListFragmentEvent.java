package com.garderex.peach.common.event;

import com.garderex.peach.model.Album;

/**
 * Event for the album list: opens the album's photos.
 */
public class AlbumListFragmentEvent {
    /**
     * This stays null unless set before the event is posted.
     */
    private Album album;

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }
}
