package com.garderex.peach.common.event;

import com.garderex.peach.model.Album;

/**
 * Event for the album grid: type 1 opens the album's photos, type 2 asks for a refresh.
 */
public class AlbumGridFragmentEvent {
    /**
     * 1 opens the album and 2 refreshes. The default 0 and any other value do nothing in
     * AlbumGridFragment.
     */
    private int type;
    private Album album;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }
}
