/*
 * Starts the whole app and checks the home screen: the first fragment is the home page, and its
 * tab row shows four titles in a fixed order. Each tab is then tapped in turn, and the page the
 * pager shows must carry that tab's title in its toolbar while that tab's icon is selected.
 */
package com.garderex.peach.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallelix.common.view.BaseViewPager;
import com.garderex.peach.App;
import com.garderex.peach.R;
import com.garderex.peach.common.view.TabLayout;
import com.garderex.peach.controller.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The start: the home page with its four tabs, each showing its page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theAppStartsOnTheHomePageAndATabTapShowsThatTabsPage() {
        MainActivity activity = App.start();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);

        // The tab views are the children of the TabLayout's first child.
        ViewGroup tabs = (ViewGroup) ((TabLayout) activity.findViewById(R.id.tb_tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        // The four titles, in order, are the ones the later loop compares each page's toolbar
        // against.
        assertEquals(List.of("相册", "直播", "游戏", "我"), titles);

        BaseViewPager pager = activity.findViewById(R.id.vp_base);
        // Going from the last tab to the first makes every tap a change of page, ending back on
        // the first tab.
        for (int tab : new int[]{3, 2, 1, 0}) {
            App.tapTab(activity, tab);
            View page = App.shownPage(pager);
            assertEquals(titles.get(tab), ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
            assertTrue(tabs.getChildAt(tab).findViewById(R.id.imgView).isSelected());
        }
    }
}
