/*
 * Robolectric tests of three live pages, run against the Cloud test backend and driven through the
 * App helpers: a feed's comment list with its posting box, the top list of flower givers, and the
 * gift popup with its flower grid and gold top-up packs. Each test saves its data through Cloud
 * and the live and feed helpers of LivePagesTest. It then opens one page on a freshly started
 * MainActivity and checks views, toasts and the stored Order records. Several tests click and then
 * leave the page at once, to check that the page copes with an answer that arrives after it is
 * gone.
 */
package com.garderex.peach.controller.live.fragment;

import static com.garderex.peach.Cloud.saved;
import static com.garderex.peach.controller.live.fragment.LivePagesTest.feed;
import static com.garderex.peach.controller.live.fragment.LivePagesTest.live;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.garderex.peach.App;
import com.garderex.peach.Cloud;
import com.garderex.peach.R;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Comment;
import com.garderex.peach.model.Feed;
import com.garderex.peach.model.Live;
import com.garderex.peach.model.Order;
import com.garderex.peach.model.User;
import com.garderex.peach.model.Ware;
import com.iapppay.sdk.main.IAppPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A feed's comments, a live's present top list and its gift/top-up page. */
@RunWith(RobolectricTestRunner.class)
public class LiveCommentGiftTest {

    /**
     * Set by open or by tests that start the app themselves; the fragment, toast and loading-view
     * checks read it.
     */
    private MainActivity activity;

    /**
     * Lists the names of the stored Order records in the order the query gives them; tests compare
     * it with a purchase history such as 500金币 then 100金币.
     */
    private static List<String> orders() {
        List<String> names = new ArrayList<>();
        AVQuery.getQuery(Order.class).findInBackground(new FindCallback<Order>() {
            @Override
            public void done(List<Order> found, AVException e) {
                for (Order order : found) {
                    names.add(order.getName());
                }
            }
        });
        // The callback fills names later, so the query must finish here; without this the caller
        // could read an empty list.
        Cloud.idle();
        return names;
    }

    /**
     * Starts a new MainActivity, opens the page on it and lets pending work run. It then returns
     * the view of whichever fragment is on top, and keeps the activity in the field for later
     * checks.
     */
    private View open(com.garderex.peach.common.base.BaseFragment page) {
        activity = App.start();
        activity.openPage(page, null);
        App.settle();
        return App.top(activity).getView();
    }

    @Test
    public void commentsShowTheirFloorAuthorAndAddressAndANewOneIsPostedAndShownUnlessThePageIsLeft() {
        User bob = Cloud.user("bob");
        Live live = live("live", bob);
        Feed feed = feed(live, 2);
        // The comment is created through the model before the page opens, so the page's first load
        // already includes it.
        Cloud.answer((Callback<Comment> callback) -> Comment.create(feed, "@amy hello there", bob, callback));
        View page = open(LiveCommentFragment.instance(feed));
        RecyclerView list = page.findViewById(R.id.list);
        Cloud.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("第3", App.text(page, R.id.tv_toolbar_title));
        assertTrue(App.text(row, R.id.tv_created_time).startsWith("第1楼："));
        assertEquals("bob", App.text(row, R.id.tv_nickname));
        assertEquals("@amy", App.text(row, R.id.tv_to_person));
        assertEquals("hello there", App.text(row, R.id.tv_text_comment));

        EditText draft = page.findViewById(R.id.et_comment);
        draft.setText("nice");
        // Tapping a row puts that row author's address in front of what is already typed, so nice
        // becomes @bob nice.
        App.tap(row.findViewById(R.id.rl_comment));
        assertEquals("@bob nice", draft.getText().toString());
        // Here the flower button sends the draft; the new comment is appended as row 2, with its
        // address taken from the draft.
        App.tap(page.findViewById(R.id.tv_present_flower_btn));
        Cloud.await(() -> list.getChildCount() == 2);
        assertEquals("@bob", App.text(list.getChildAt(1), R.id.tv_to_person));

        // With the network off, the post fails and a toast is the only report of it.
        Cloud.network(false);
        App.tap(page.findViewById(R.id.tv_present_flower_btn));
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());

        Cloud.network(true);
        // The post is started and the page is left before it answers; afterwards exactly one
        // fragment must remain.
        page.findViewById(R.id.tv_present_flower_btn).performClick();
        App.backAtOnce(activity);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aCommentRowUsedAgainWhileScrollingShowsOnlyItsOwnAddress() {
        User bob = Cloud.user("bob");
        Feed feed = feed(live("live", bob), 0);
        for (int i = 0; i < 12; i++) {
            String text = i == 0 ? "@amy hello" : "plain " + i;
            Cloud.answer((Callback<Comment> callback) -> Comment.create(feed, text, bob, callback));
        }
        RecyclerView list = open(LiveCommentFragment.instance(feed)).findViewById(R.id.list);
        Cloud.await(() -> list.getChildCount() > 0);
        // Scrolled down, the reply's row is used again for plain comments.
        App.scrollThrough(list, row -> {
            if (App.text(row, R.id.tv_text_comment).startsWith("plain")) {
                assertEquals("", App.text(row, R.id.tv_to_person));
            }
        });
    }

    /**
     * The flower counts are amy 3, bob 5 and dan 1, and cy gave none. The list therefore has three
     * rows ranked bob, amy, dan with ranks 1 to 3 and cy left out, and the header shows amy's own
     * count of 3.
     */
    @Test
    public void theTopListRanksTheUsersWhoGaveFlowersMostFirst() {
        User bob = Cloud.user("bob");
        Cloud.user("cy");
        User dan = Cloud.user("dan");
        User amy = Cloud.user("amy", "gold", 10);
        Live live = live("live", amy, "flowers", Map.of(amy.getObjectId(), 3, bob.getObjectId(), 5, dan.getObjectId(), 1));
        View page = open(LivePresentTopListFragment.instance(live));
        assertEquals("amy", App.text(page, R.id.tv_nickname));
        assertEquals("已送3朵花", App.text(page, R.id.tv_presented_flower));
        RecyclerView list = page.findViewById(R.id.list_view);
        Cloud.await(() -> list.getChildCount() == 3);
        String[] names = {"bob", "amy", "dan"};
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), App.text(list.getChildAt(i), R.id.tv_rank));
            assertEquals(names[i], App.text(list.getChildAt(i), R.id.tv_nickname));
        }
        assertEquals("已送5朵花", App.text(list.getChildAt(0), R.id.tv_presented_flower));
    }

    /**
     * Two gold packs and four flower wares costing 1 to 4 gold are saved first. The page must show
     * amy's name, her 2 flowers and her 10 gold, a three-column grid of the four flowers and a
     * spinner of the two packs, and it must not order anything on its own.
     */
    @Test
    public void theGiftPageShowsTheUserPacksAndFlowersAndOnlyAChosenPackIsOrderedThroughBillingAlsoWhenClosedAtOnce() {
        User amy = Cloud.user("amy", "nickname", "Amy", "gold", 10);
        Live live = live("live", amy, "flowers", Map.of(amy.getObjectId(), 2));
        saved(new Ware(), "type", "gold", "name", "100金币", "money", 600, "gold", 100, "index", 0);
        saved(new Ware(), "type", "gold", "name", "500金币", "money", 3000, "gold", 500, "index", 1);
        for (int i = 0; i < 4; i++) {
            saved(new Ware(), "type", "flower", "name", "花" + i, "gold", i + 1, "flower", i + 1, "index", i);
        }
        activity = App.start();
        activity.openPage(LiveListDetailPopFragment.instance(live), null);
        // Memory is collected while the page waits for its packs.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            // A collection runs before every single main-looper task, until no task is pending.
            System.gc();
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        App.settle();
        View page = App.top(activity).getView();
        assertEquals("Amy", App.text(page, R.id.tv_name));
        assertEquals("已送2朵花", App.text(page, R.id.tv_presented_flower));
        assertEquals("金币：10", App.text(page, R.id.tv_top_up_btn));
        RecyclerView flowers = page.findViewById(R.id.list_view);
        Cloud.await(() -> flowers.getChildCount() == 4);
        assertEquals(3, ((GridLayoutManager) flowers.getLayoutManager()).getSpanCount());
        // Cell 2 holds the ware saved with i = 2, whose gold price i + 1 = 3 gives (3币).
        assertEquals("(3币)", App.text(flowers.getChildAt(2), R.id.tv_present_price));
        Spinner packs = page.findViewById(R.id.et_top_up);
        assertEquals(2, packs.getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.loading_view).isShown());
        // Just showing the spinner must not place an order.
        assertEquals(0, orders().size());

        // The stored copy of amy gets 510 gold beforehand, so the refresh after the successful
        // payment reads 金币：510.
        saved(Cloud.copyOf(amy), "gold", 510);
        // The next billing call reports success.
        IAppPay.setNextPayResult(IAppPay.PAY_SUCCESS, "");
        // (Robolectric's setSelection(int) calls the listener once more than Android does.)
        packs.setSelection(1, false);
        App.settle();
        Cloud.await(() -> App.text(page, R.id.tv_top_up_btn).equals("金币：510"));
        // Only the chosen 500金币 pack is ordered, despite the extra listener call noted above.
        assertEquals(List.of("500金币"), orders());

        // The first pack is chosen and the page closed before the purchase answers.
        IAppPay.setNextPayResult(IAppPay.PAY_SUCCESS, "");
        // Choosing position 0 directly through the listener orders the 100金币 pack, and the close
        // button is pressed before the payment answers.
        packs.getOnItemSelectedListener().onItemSelected(packs, null, 0, 0);
        page.findViewById(R.id.iv_close).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        App.settle();
        // The popup is gone and its loading view hidden, yet the late answer still records the
        // 100金币 order after the first one.
        assertFalse(App.top(activity) instanceof LiveListDetailPopFragment);
        assertFalse(activity.findViewById(R.id.loading_view).isShown());
        assertEquals(List.of("500金币", "100金币"), orders());
    }

    /**
     * The network is cut before the popup opens; its loading must still end hidden.
     */
    @Test
    public void theGiftPageOfflineEndsItsLoading() {
        User amy = Cloud.user("amy");
        Live live = live("live", amy);
        activity = App.start();
        Cloud.network(false);
        activity.openPage(LiveListDetailPopFragment.instance(live), null);
        App.settle();
        assertFalse(activity.findViewById(R.id.loading_view).isShown());
    }
}
