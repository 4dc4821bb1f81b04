/*
 * Checks which albums Album.fetch returns for a guest, for a user by level and purchases, and by
 * sexy level, along with paging and read counting. Albums are seeded through Cloud.album with a
 * title and a level, plus optional field pairs such as status, buyers or sexy. The fetch helper
 * turns an answer into titles in server order, so the assertions also fix that order.
 */
package com.garderex.peach.model;

import static com.garderex.peach.Cloud.album;
import static com.garderex.peach.Cloud.answer;
import static com.garderex.peach.Cloud.saved;
import static com.garderex.peach.Cloud.titles;
import static com.garderex.peach.Cloud.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderex.peach.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Which albums Album.fetch shows to whom. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Fails the test unless the callback reported success, then returns the titles in the order
     * received.
     */
    private static List<String> fetch(int skip) {
        Cloud.Answer<List<Album>> answer = answer(callback -> Album.fetch(skip, callback, false));
        assertTrue(answer.ok);
        return titles(answer.value);
    }

    @Test
    public void aGuestSeesReadyLevelZeroAlbumsAndEachFetchCountsARead() {
        // Only "free" passes: "vip" is above a guest's level 0 and "draft" is not ready; the
        // second fetch shows a count of 1, left by the first fetch's read.
        album("free", 0);
        album("vip", 100);
        album("draft", 0, "status", "draft");

        assertEquals(List.of("free"), fetch(0));
        Cloud.Answer<List<Album>> again = answer(callback -> Album.fetch(0, callback, false));
        assertEquals(1, again.value.get(0).getReadCount());
    }

    @Test
    public void aUserSeesLevelsUpToTheirOwnAndTheAlbumsTheyBought() {
        // At level 100 the user sees levels 0 and 100 but not "vip3" at 120, while "bought" at 120
        // shows because the user is in its buyers; titles come newest first.
        User amy = user("amy", "level", 100);
        album("free", 0);
        album("vip1", 100);
        album("vip3", 120);
        album("bought", 120, "buyers", List.of(amy.getObjectId()));

        assertEquals(List.of("bought", "vip1", "free"), fetch(0));
    }

    @Test
    public void theSexyLevelShowsOnlyItsOwnAlbums() {
        // With no version status set, only "plain" shows; after checkStatus reads a Version row
        // with sexy 1 for version "1.0" on channel "web", only "mild" shows, not "plain" or "hot".
        album("plain", 0);
        album("mild", 0, "sexy", 1);
        album("hot", 0, "sexy", 2);
        assertEquals(List.of("plain"), fetch(0));

        saved(new Version(), "version", "1.0", "channel", "web", "sexy", 1);
        answer((Callback<String> callback) -> Version.checkStatus("1.0", "web", callback));
        assertEquals(List.of("mild"), fetch(0));
    }

    @Test
    public void pagesHoldTwelveNewestFirst() {
        // Thirteen albums and pages of twelve: page 0 starts with the newest, "a12", and skip 12
        // leaves only the oldest, "a0".
        for (int i = 0; i < 13; i++) {
            album("a" + i, 0);
        }
        List<String> first = fetch(0);
        assertEquals(12, first.size());
        assertEquals("a12", first.get(0));
        assertEquals(List.of("a0"), fetch(12));
    }

    @Test
    public void aUsersOwnListHoldsTheReadyAlbumsTheyBought() {
        // The user's own list keeps "mine" only: "other" was not bought and "unready" is a draft.
        User amy = user("amy");
        album("mine", 120, "buyers", List.of(amy.getObjectId()));
        album("other", 0);
        album("unready", 0, "buyers", List.of(amy.getObjectId()), "status", "draft");

        Cloud.Answer<List<Album>> answer = answer(callback -> Album.fetch(amy, 0, callback, false));
        assertEquals(List.of("mine"), titles(answer.value));
    }
}
