/*
 * Checks which photos of an album Photo.fetch returns for a guest, for a user of some level and
 * for a buyer, and that toggleLike changes the like count on the server. setUp saves one album of
 * 11 photos at levels 0, 100 and 120. Each test reads them back through fetch, which fails the
 * test at once on an answer that is not ok.
 */
package com.garderex.peach.model;

import static com.garderex.peach.Cloud.answer;
import static com.garderex.peach.Cloud.saved;
import static com.garderex.peach.Cloud.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garderex.peach.Cloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Which photos of an album Photo.fetch shows, and likes. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private Album album;

    @Before
    public void setUp() {
        // photoCount 11 matches the photos saved below: 8 at level 0, 2 at level 100 and 1 at
        // level 120.
        album = Cloud.album("album", 0, "photoCount", 11);
        for (int i = 0; i < 8; i++) {
            photo(0);
        }
        photo(100);
        photo(100);
        photo(120);
    }

    private Photo photo(int level) {
        return saved(new Photo(), "album", album, "level", level);
    }

    private List<Photo> fetch() {
        Cloud.Answer<List<Photo>> answer = answer(callback -> Photo.fetch(album, callback, false));
        assertTrue(answer.ok);
        return answer.value;
    }

    @Test
    public void aGuestSeesAtMostSixLevelZeroPhotos() {
        List<Photo> photos = fetch();
        // No user is made in this test, and only 6 of the 8 level-0 photos come back.
        assertEquals(6, photos.size());
        for (Photo photo : photos) {
            assertEquals(0, photo.getLevel());
        }
    }

    @Test
    public void aUserSeesUpToTheirLevelAndABuyerSeesEveryPhoto() {
        User amy = user("amy", "level", 100);
        // Level 100 opens the 8 level-0 and 2 level-100 photos, 10 in all, but not the one at 120.
        assertEquals(10, fetch().size());

        saved(album, "buyers", List.of(amy.getObjectId()));
        // Listing amy's id among the album's buyers opens the last photo too, giving all 11.
        assertEquals(11, fetch().size());
    }

    @Test
    public void toggleLikeLikesThenUnlikesOnTheServer() {
        User amy = user("amy");
        Photo photo = fetch().get(0);

        assertTrue(answer((Callback<Photo> callback) -> photo.toggleLike(amy, callback)).ok);
        assertTrue(photo.isLiked(amy));
        // The count is read from a fresh fetch, not from the local photo, so it shows what the
        // server stored.
        assertEquals(1, fetch().get(0).getLikeCount());

        answer((Callback<Photo> callback) -> photo.toggleLike(amy, callback));
        // The second toggle undoes the first, both on the local photo and in the server's count.
        assertFalse(photo.isLiked(amy));
        assertEquals(0, fetch().get(0).getLikeCount());
    }
}
