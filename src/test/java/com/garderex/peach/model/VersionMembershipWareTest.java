/*
 * Checks three lookups: Version.checkStatus, which answers and stores the sexy level saved for a
 * version and channel; Membership.fetch for a user; and Ware.fetch by type. Each test saves the
 * objects it needs through Cloud.saved, then reads them back through the model's own fetch or
 * check.
 */
package com.garderex.peach.model;

import static com.garderex.peach.Cloud.answer;
import static com.garderex.peach.Cloud.saved;
import static com.garderex.peach.Cloud.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garderex.peach.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The version's sexy level, the user's membership and the wares of a type. */
@RunWith(RobolectricTestRunner.class)
public class VersionMembershipWareTest {

    @Test
    public void checkStatusStoresTheSexyLevelOfTheVersionAndChannel() {
        saved(new Version(), "version", "2.0", "channel", "web", "sexy", 2);

        // The level comes back as the string "2" and is kept for Version.sexy(). It is also stored
        // in the VERSION_SEXY preferences under a key made of the version and the channel.
        assertEquals("2", answer((Callback<String> callback) -> Version.checkStatus("2.0", "web", callback)).value);
        assertEquals(2, Version.sexy());
        // getInt defaults to 0 here, so reading 2 shows that checkStatus wrote the value.
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("VERSION_SEXY", Context.MODE_PRIVATE)
                .getInt("version-2.0-channel-web", 0));

        answer((Callback<String> callback) -> Version.checkStatus("3.0", "web", callback));
        // With no Version saved for 3.0 on web, the level falls back to 0, replacing the 2 kept
        // from before.
        assertEquals(0, Version.sexy());
    }

    @Test
    public void aUserHasNoMembershipUntilOneIsSaved() {
        User amy = user("amy");
        Cloud.Answer<Membership> none = answer(callback -> Membership.fetch(amy, callback, false));
        assertTrue(none.ok);
        // A missing membership is not an error: the answer is ok, with a null value.
        assertNull(none.value);

        saved(new Membership(), "user", amy, "level", 110);
        Cloud.Answer<Membership> one = answer(callback -> Membership.fetch(amy, callback, false));
        assertEquals(110, one.value.getLevel());
        // A membership of level 110 counts as VIP.
        assertTrue(one.value.isVIP());
    }

    @Test
    public void waresOfATypeComeInIndexOrderAndAllTypesTogether() {
        // The wares are saved out of index order, with one gold ware mixed in, so the order
        // checked below must come from the fetch.
        saved(new Ware(), "type", "vip", "name", "diamond", "index", 2);
        saved(new Ware(), "type", "gold", "name", "gold", "index", 0);
        saved(new Ware(), "type", "vip", "name", "common", "index", 0);
        saved(new Ware(), "type", "vip", "name", "senior", "index", 1);

        assertEquals(List.of("common", "senior", "diamond"), names("vip"));
        // WARE_TYPE_ALL returns all four wares, the gold one included.
        assertEquals(4, names(Ware.WARE_TYPE_ALL).size());
    }

    private static List<String> names(String type) {
        Cloud.Answer<List<Ware>> answer = answer(callback -> Ware.fetch(type, callback, false));
        List<String> names = new ArrayList<>();
        // Names are collected in the order fetch returns the wares, so the list shows the fetch's
        // sorting.
        for (Ware ware : answer.value) {
            names.add(ware.getName());
        }
        return names;
    }
}
