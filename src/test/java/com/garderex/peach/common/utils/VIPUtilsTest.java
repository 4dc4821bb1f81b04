/*
 * Checks how VIPUtils.getLevelTypeFromUserLevel maps the level saved on the user made by Cloud to
 * a level type, and that a level outside the known ones throws.
 */
package com.garderex.peach.common.utils;

import static com.garderex.peach.Cloud.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.garderex.peach.Cloud;
import com.garderex.peach.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VIPUtilsTest {

    @Test
    public void theFourLevelsMapToTheirTypesAndAnyOtherThrows() {
        User amy = user("amy");
        // Each pair is a saved level and the type expected for it: 0 gives -1, 100 gives 0, 110
        // gives 1 and 120 gives 2.
        int[][] levels = {{0, -1}, {100, 0}, {110, 1}, {120, 2}};
        for (int[] level : levels) {
            Cloud.saved(amy, "level", level[0]);
            assertEquals(level[1], VIPUtils.getLevelTypeFromUserLevel());
        }
        // 130 is none of the four levels, so the call must throw IllegalArgumentException.
        Cloud.saved(amy, "level", 130);
        assertThrows(IllegalArgumentException.class, VIPUtils::getLevelTypeFromUserLevel);
    }
}
