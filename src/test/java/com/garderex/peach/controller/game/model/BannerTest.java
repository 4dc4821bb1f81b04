/*
 * Checks that Banner.createBannerList pairs image addresses two to a banner, in order, so three
 * addresses give two banners.
 */
package com.garderex.peach.controller.game.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void screenshotsGoTwoToAPageAndAnOddOneStandsAlone() {
        List<Banner> banners = Banner.createBannerList(List.of("a", "b", "c"));
        assertEquals(2, banners.size());
        assertEquals("a", banners.get(0).getImageUrlFirst());
        assertEquals("b", banners.get(0).getImageUrlSecond());
        assertEquals("c", banners.get(1).getImageUrlFirst());
        // The odd third address leaves the second slot as an empty string, not null.
        assertEquals("", banners.get(1).getImageUrlSecond());
    }
}
