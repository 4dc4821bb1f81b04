/*
 * Builds a bare activity holding a three-page ViewPager above a TabLayout wired to it, then checks
 * that the pager and the tab icons stay in step. The pager's current item and each tab's image
 * selection are read after every action. Taps are recorded through the tab click listener into a
 * shared list, so the tests can tell a tap from a page change.
 */
package com.garderex.peach.common.view;

import static com.garderex.peach.Cloud.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderex.peach.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home page's tabs and pager follow each other. */
@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest {

    private TabLayout tabs;
    private ViewPager pager;
    /**
     * Filled by the tab click listener with the index it reports; a new list for each test, since
     * JUnit makes a new instance per test.
     */
    private final List<Integer> tapped = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new ViewPager(activity);
        // A minimal adapter: three plain TextView pages, each added to and removed from the
        // container, with the view itself serving as the page's key object.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        tabs = new TabLayout(activity);
        int[] icons = {R.drawable.al_compose_photo_preview_default, R.drawable.al_compose_photo_preview_default,
                R.drawable.al_compose_photo_preview_default};
        // The setters chain, and initView is called last, after titles, icons, pager and listener
        // are all set.
        tabs.setTitleList(new int[]{R.string.app_name, R.string.app_name, R.string.app_name})
                .setImageResList(icons)
                .setAdapter(pager)
                .setTabClickListener(tapped::add)
                .initView();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the pager all the height left over after the tabs' fixed
        // 100 pixels.
        screen.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));
        screen.addView(tabs, new LinearLayout.LayoutParams(-1, 100));
        activity.setContentView(screen);
        idle();
    }

    private View tab(int index) {
        // The tab views sit inside the TabLayout's first child, in order, so index 2 is the third
        // tab.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(index);
    }

    /**
     * Passes only when the pager shows the given page and that tab's image is the only one of the
     * three that is selected.
     */
    private void assertSelected(int index) {
        assertEquals(index, pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == index, tab(i).findViewById(R.id.imgView).isSelected());
        }
    }

    @Test
    public void theFirstTabStartsSelected() {
        assertSelected(0);
        assertTrue(tapped.isEmpty());
    }

    @Test
    public void aTapSelectsThatTabAndPage() {
        tab(2).performClick();
        idle();
        assertSelected(2);
        assertEquals(List.of(2), tapped);
    }

    @Test
    public void aPageChangeSelectsItsTab() {
        pager.setCurrentItem(1);
        idle();
        assertSelected(1);
        // A page change made on the pager, not by a tap, still reaches the tab click listener.
        assertFalse(tapped.isEmpty());
    }
}
