package com.garderex.peach.controller.live.fragment;

import static com.garderex.peach.Cloud.saved;
import static com.garderex.peach.controller.live.fragment.LivePagesTest.feed;
import static com.garderex.peach.controller.live.fragment.LivePagesTest.live;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.garderex.peach.App;
import com.garderex.peach.Cloud;
import com.garderex.peach.R;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Comment;
import com.garderex.peach.model.Feed;
import com.garderex.peach.model.Live;
import com.garderex.peach.model.User;
import com.garderex.peach.model.Ware;
import com.iapppay.sdk.main.IAppPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A feed's comments, a live's present top list and its gift/top-up page. */
@RunWith(RobolectricTestRunner.class)
public class LiveCommentGiftTest {

    private MainActivity activity;

    private View open(com.garderex.peach.common.base.BaseFragment page) {
        activity = App.start();
        activity.openPage(page, null);
        App.settle();
        return App.top(activity).getView();
    }

    @Test
    public void commentsShowTheirFloorAuthorAndAddressAndANewOneIsPostedAndShown() {
        User bob = Cloud.user("bob");
        Live live = live("live", bob);
        Feed feed = feed(live, 2);
        Cloud.answer((Callback<Comment> callback) -> Comment.create(feed, "@amy hello there", bob, callback));
        View page = open(LiveCommentFragment.instance(feed));
        RecyclerView list = page.findViewById(R.id.list);
        Cloud.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("第2", App.text(page, R.id.tv_toolbar_title));
        assertTrue(App.text(row, R.id.tv_created_time).startsWith("第1楼："));
        assertEquals("bob", App.text(row, R.id.tv_nickname));
        assertEquals("@amy", App.text(row, R.id.tv_to_person));
        assertEquals("hello there", App.text(row, R.id.tv_text_comment));

        EditText draft = page.findViewById(R.id.et_comment);
        draft.setText("nice");
        App.tap(row.findViewById(R.id.rl_comment));
        assertEquals("@bob nice", draft.getText().toString());
        App.tap(page.findViewById(R.id.tv_present_flower_btn));
        Cloud.await(() -> list.getChildCount() == 2);
        assertEquals("@bob", App.text(list.getChildAt(1), R.id.tv_to_person));

        Cloud.network(false);
        App.tap(page.findViewById(R.id.tv_present_flower_btn));
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTopListShowsTheUserAndTheFlowersEachGave() {
        User amy = Cloud.user("amy", "gold", 10);
        Live live = live("live", amy, "flowers", Map.of(amy.getObjectId(), 3));
        View page = open(LivePresentTopListFragment.instance(live));
        assertEquals("amy", App.text(page, R.id.tv_nickname));
        assertEquals("已送3朵花", App.text(page, R.id.tv_presented_flower));
        RecyclerView list = page.findViewById(R.id.list_view);
        Cloud.await(() -> list.getChildCount() == 1);
        assertEquals("已送3朵花", App.text(list.getChildAt(0), R.id.tv_presented_flower));
    }

    @Test
    public void theGiftPageShowsTheUserPacksAndFlowersAndATopUpGoesThroughBilling() {
        User amy = Cloud.user("amy", "nickname", "Amy", "gold", 10);
        Live live = live("live", amy, "flowers", Map.of(amy.getObjectId(), 2));
        saved(new Ware(), "type", "gold", "name", "100金币", "money", 600, "gold", 100, "index", 0);
        saved(new Ware(), "type", "gold", "name", "500金币", "money", 3000, "gold", 500, "index", 1);
        for (int i = 0; i < 4; i++) {
            saved(new Ware(), "type", "flower", "name", "花" + i, "gold", i + 1, "flower", i + 1, "index", i);
        }
        View page = open(LiveListDetailPopFragment.instance(live));
        assertEquals("Amy", App.text(page, R.id.tv_name));
        assertEquals("已送2朵花", App.text(page, R.id.tv_presented_flower));
        assertEquals("金币：10", App.text(page, R.id.tv_top_up_btn));
        RecyclerView flowers = page.findViewById(R.id.list_view);
        Cloud.await(() -> flowers.getChildCount() == 4);
        assertEquals(3, ((GridLayoutManager) flowers.getLayoutManager()).getSpanCount());
        assertEquals("(3币)", App.text(flowers.getChildAt(2), R.id.tv_present_price));
        Spinner packs = page.findViewById(R.id.et_top_up);
        assertEquals(2, packs.getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.loading_view).isShown());

        saved(Cloud.copyOf(amy), "gold", 510);
        IAppPay.setNextPayResult(IAppPay.PAY_SUCCESS, "");
        packs.setSelection(1);
        App.settle();
        Cloud.await(() -> App.text(page, R.id.tv_top_up_btn).equals("金币：510"));

        App.tap(page.findViewById(R.id.iv_close));
        assertFalse(App.top(activity) instanceof LiveListDetailPopFragment);
    }
}
