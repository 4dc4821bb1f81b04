/*
 * Builds a WareList in a plain activity and checks that it makes one Ware row per entry, with
 * three texts per row and a fixed height in pixels. The xxhdpi qualifier fixes the density at 3,
 * so dp sizes convert to pixels at three times their value.
 */
package com.garderex.peach.controller.sign.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.garderex.peach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The ware rows: one per ware, with its own texts, 54dp high. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class WareListTest {

    @Test
    public void eachWareIsARowWithItsTextsAndItsHeightInDp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Besides the background drawable, the constructor takes three parallel lists; row i takes
        // element i of each, so all three lists have two entries here.
        WareList list = new WareList(activity, R.drawable.bg_common_vip_336_123,
                List.of(R.string.app_name, R.string.title_fragment_login),
                List.of(R.string.common_confirm, R.string.common_confirm),
                List.of(R.string.title_fragment_game, R.string.title_fragment_live));

        // Two rows, one per list entry.
        assertEquals(2, list.getChildCount());
        Ware second = (Ware) list.getChildAt(1);
        assertEquals(activity.getString(R.string.title_fragment_login), ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals(activity.getString(R.string.common_confirm), ((TextView) second.getChildAt(1)).getText().toString());
        assertEquals(activity.getString(R.string.title_fragment_live), ((TextView) second.getChildAt(2)).getText().toString());
        // At xxhdpi, 54dp is 54 × 3 = 162 pixels.
        assertEquals(54 * 3, second.getLayoutParams().height);
    }
}
