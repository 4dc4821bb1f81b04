/*
 * Drives the albums tab through the full app, with data saved through Cloud before start. Two
 * helpers read state back: the titles the grid adapter holds, in order, and the album of any open
 * photo viewer. The tests cover what a guest and a logged-in user may see, paging on an upward
 * swipe at the bottom, reloading on a downward pull, the banner of ads, and the empty and error
 * hints.
 */
package com.garderex.peach.controller.album.fragment;

import static com.garderex.peach.Cloud.album;
import static com.garderex.peach.Cloud.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garderex.peach.App;
import com.garderex.peach.Cloud;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.album.view.AlbumGridAdapter;
import com.garderex.peach.model.Ad;
import com.garderex.peach.model.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The albums tab: ads above the grid of the albums the viewer may see. */
@RunWith(RobolectricTestRunner.class)
public class AlbumGridFragmentTest {

    /**
     * Reads titles from the adapter rather than from views, so items scrolled off screen still
     * count.
     */
    static List<String> grid(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        AlbumGridAdapter adapter = (AlbumGridAdapter) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        return titles;
    }

    /** The album of the photo viewer that is open. */
    static String viewerAlbum(MainActivity activity) {
        // Returns the title of the album passed to the first PhotoFragment found, or null when
        // none is open.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof PhotoFragment) {
                return ((Album) page.getArguments().getParcelable(Constant.INTENT_ARG_ALBUM)).getTitle();
            }
        }
        return null;
    }


    @Test
    public void aGuestSeesTheAdsAndTheVisibleAlbumsNewestFirstAndATapOpensTheViewer() {
        // Of these four albums a guest sees only "first" and "second": "vip" needs level 100 and
        // "draft" has status draft.
        Album first = album("first", 0, "imgUrl", Cloud.image("first"));
        album("second", 0);
        album("vip", 100);
        album("draft", 0, "status", "draft");
        saved(new Ad(), "imgUrl", Cloud.image("ad2"), "sexy", 0);
        saved(new Ad(), "imgUrl", Cloud.image("ad"), "album", first, "sexy", 0);
        MainActivity activity = App.start();

        // "second" was saved after "first", so it comes first.
        assertEquals(List.of("second", "first"), grid(activity));
        ViewPager adPager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, adPager.getAdapter().getCount());

        // The second ad is tied to album "first", so tapping the shown ad page must open that
        // album's viewer.
        App.tap(App.shownPage(adPager));
        assertEquals("first", viewerAlbum(activity));
        activity.onBackPressed();
        activity.onBackPressed();
        App.settle();
        App.tap(App.item(activity.findViewById(R.id.list), "second"));
        assertEquals("second", viewerAlbum(activity));
    }

    @Test
    public void anUpwardSwipeAtTheBottomAddsTheNextPageUntilAShortOneAndAPullAfterABannerSwipeReloads() {
        // Thirteen albums fill one page of 12 with one left over, which the first swipe should
        // fetch.
        for (int i = 0; i < 13; i++) {
            album("a" + i, 0);
        }
        MainActivity activity = App.start();
        RecyclerView list = activity.findViewById(R.id.list);
        View swipe = activity.findViewById(R.id.swipeRefreshLayout);
        assertEquals(12, grid(activity).size());

        list.scrollToPosition(11);
        App.settle();
        // An upward drag, from y 400 to y 100, once the last item is in view, asks for the next
        // page.
        App.drag(swipe, 100, 400, 100, 100);
        Cloud.await(() -> grid(activity).size() == 13);
        // The grid is newest first, so the one left over is the oldest, "a0".
        assertEquals("a0", grid(activity).get(12));

        album("late", 0);
        // The last page held 1 album, fewer than 12, so this swipe loads nothing and "late" stays
        // out.
        App.drag(swipe, 100, 400, 100, 100);
        assertEquals(13, grid(activity).size());

        list.scrollToPosition(0);
        App.settle();
        // A sideways drag on the banner comes first, then a downward pull on the list, which must
        // still reload from the top.
        App.drag(activity.findViewById(R.id.banner), 150, 50, 100, 50);
        App.drag(swipe, 100, 150, 100, 450);
        Cloud.await(() -> grid(activity).get(0).equals("late"));
        // The reload gives one page of 12 again, now starting with "late".
        assertEquals(12, grid(activity).size());

        // A slide rather than a drag, then another banner swipe, before the next pull, which must
        // pick up "later".
        App.slide(swipe, 100, 150, 100, 450);
        App.drag(activity.findViewById(R.id.banner), 150, 50, 100, 50);
        album("later", 0);
        App.drag(swipe, 100, 150, 100, 450);
        Cloud.await(() -> grid(activity).get(0).equals("later"));
    }

    @Test
    public void loggingInAndOutRefreshesTheGridForTheNewViewer() {
        album("free", 0);
        album("vip", 100);
        // Amy is level 100, so once logged in she also sees "vip"; she is logged out before start,
        // so the app opens as a guest.
        Cloud.user("amy", "level", 100).logout();
        MainActivity activity = App.start();
        assertEquals(List.of("free"), grid(activity));

        // Tapping the nickname on the fourth tab opens the login flow for a guest.
        App.tap(App.tab(activity, 3).findViewById(R.id.tv_nickname));
        App.logIn(activity, "amy", "secret1");
        Cloud.await(() -> grid(activity).equals(List.of("vip", "free")));

        // Logging out is reached through the settings item on the fourth tab, then the logout
        // button on the page shown on top.
        App.tap(App.tab(activity, 3).findViewById(R.id.rl_setting));
        App.tap(App.top(activity).getView().findViewById(R.id.btn_logout));
        Cloud.await(() -> grid(activity).equals(List.of("free")));
    }

    @Test
    public void nothingToShowShowsTheEmptyHint() {
        // With nothing saved, the empty hint shows its text and the refresh button stays hidden.
        MainActivity activity = App.start();
        View hint = activity.findViewById(R.id.tv_empty_view_holder_hint);
        assertTrue(hint.isShown());
        assertEquals("还没有相册", App.text(hint.getRootView(), R.id.tv_empty_view_holder_hint));
        assertFalse(activity.findViewById(R.id.btn_empty_view_holder_refresh).isShown());
    }

    @Test
    public void aFailedLoadShowsTheErrorHintWhoseButtonReloads() {
        // With the network off the first load fails, so the same hint shows the failure text and
        // its refresh button is used to reload.
        Cloud.network(false);
        MainActivity activity = App.start();
        View hint = activity.findViewById(R.id.tv_empty_view_holder_hint);
        assertEquals("加载失败了", App.text(hint.getRootView(), R.id.tv_empty_view_holder_hint));

        Cloud.network(true);
        album("back", 0);
        App.tap(activity.findViewById(R.id.btn_empty_view_holder_refresh));
        // After the network is back and one album is saved, the button's reload fills the grid
        // with it and hides the hint.
        Cloud.await(() -> grid(activity).size() == 1);
        assertFalse(hint.isShown());
    }
}
