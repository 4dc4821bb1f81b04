/*
 * Robolectric tests of the live tab on the main screen, the live list, a live's feed detail and a
 * feed's audio, run against the Cloud test backend through the App helpers. The static live and
 * feed helpers save model objects with default fields, and any extra key/value pairs then
 * overwrite those defaults; LiveCommentGiftTest reuses both helpers. fetched reads lives back
 * through Live.fetch, so tests can check what was stored, such as like and read counts. A
 * LiveListCache fetch index saved before a detail opens drives the count in that page's
 * new-content hint.
 */
package com.garderex.peach.controller.live.fragment;

import static com.garderex.peach.Cloud.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.dallelix.common.utils.AppPathUtils;
import com.garderex.peach.common.utils.AudioHelper;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import com.garderex.peach.App;
import com.garderex.peach.Cloud;
import com.garderex.peach.R;
import com.garderex.peach.common.base.BaseFragment;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.live.manager.LiveListCache;
import com.garderex.peach.controller.sign.fragment.LoginFragment;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Feed;
import com.garderex.peach.model.Live;
import com.garderex.peach.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** The live tab, the live list and a live's detail. */
@RunWith(RobolectricTestRunner.class)
public class LivePagesTest {

    /**
     * Saves a live with every field the pages read: the remark is the title plus " remark", likes
     * and flowers start empty, the fuck count starts at 0, the status is living, and lastFeedAt is
     * three hours back, which the list shows as 3小时前更新. Any extra pairs are saved over these in a
     * second step, so they win over the defaults.
     */
    static Live live(String title, User author, Object... more) {
        Live live = saved(new Live(), "title", title, "remark", title + " remark", "user", author,
                "imgUrl", Cloud.image(title), "imgUrls", List.of(Cloud.image("i1"), Cloud.image("i2")),
                "likes", new ArrayList<>(), "flowers", new HashMap<>(), "fuck", 0, "status", "living",
                "lastFeedAt", new Date(System.currentTimeMillis() - 3 * 3600 * 1000L));
        return more.length == 0 ? live : saved(live, more);
    }

    /**
     * Saves the feed with this index for a live. Its text is "feed " plus the index and its
     * commentCount equals the index, so feed 1 shows 1 comment; extra pairs override these as in
     * live.
     */
    static Feed feed(Live live, int index, Object... more) {
        Feed feed = saved(new Feed(), "live", live, "index", index, "textContent", "feed " + index,
                "likes", new ArrayList<>(), "commentCount", index);
        return more.length == 0 ? feed : saved(feed, more);
    }

    /**
     * Fetches the first page of lives and returns the one with this title; a missing title fails
     * the test, with the title as the message.
     */
    private static Live fetched(String title) {
        Cloud.Answer<List<Live>> lives = Cloud.answer(callback -> Live.fetch(0, callback, false));
        for (Live live : lives.value) {
            if (live.getTitle().equals(title)) {
                return live;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * The first live starts with a fuck count of 5, which the tab shows. As a guest, the like
     * button opens the login page; once logged in, each press adds one both on screen and in the
     * stored live.
     */
    @Test
    public void theLiveTabShowsTheFirstLivesImagesAndLikesAndPlusOneNeedsALoginAndSurvivesLeaving() {
        User author = Cloud.user("author");
        live("first", author, "fuck", 5);
        live("second", author);
        author.logout();
        // Built through an ActivityController rather than App.start, so the test can later pause,
        // stop and destroy it.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.get();
        App.settle();
        View tab = App.tab(activity, 1);
        assertEquals(2, ((RecyclerView) tab.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals("5", App.text(tab, R.id.tv_current_favor_count));

        App.tap(tab.findViewById(R.id.btn_favor));
        assertTrue(App.top(activity) instanceof LoginFragment);
        App.logIn(activity, "author", "secret1");
        App.tap(tab.findViewById(R.id.btn_favor));
        assertEquals("点赞+1", ShadowToast.getTextOfLatestToast());
        assertEquals("6", App.text(tab, R.id.tv_current_favor_count));
        // Read back from the backend, so the like must have been stored and not only shown.
        assertEquals(6, fetched("first").getFuck());

        App.tap(tab.findViewById(R.id.btn_join));
        assertTrue(App.top(activity) instanceof ApplyForJoinFragment);
        assertEquals("申请加入", App.text(App.top(activity).getView(), R.id.tv_toolbar_title));

        // +1, and the app is left before the answer.
        activity.onBackPressed();
        App.settle();
        // The third like is clicked and the activity destroyed at once; the stored count must
        // still reach 7.
        tab.findViewById(R.id.btn_favor).performClick();
        app.pause().stop().destroy();
        App.settle();
        assertEquals(7, fetched("first").getFuck());
    }

    /**
     * The row shows the remark, the read count 7 and the age of lastFeedAt. Tapping it opens the
     * detail and raises the stored read count from 7 to 8.
     */
    @Test
    public void theLiveListShowsItsLivesAndATapCountsAReadAndOpensTheDetail() {
        User author = Cloud.user("author");
        live("first", author, "readCount", 7);
        MainActivity activity = App.start();
        activity.openPage(new LiveListFragment(), null);
        App.settle();
        RecyclerView list = App.top(activity).getView().findViewById(R.id.list);
        Cloud.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("first remark", App.text(row, R.id.tv_live_description));
        assertEquals("7", App.text(row, R.id.tv_watch_count));
        assertEquals("3小时前更新", App.text(row, R.id.tv_live_update_time));

        App.tap(row);
        assertTrue(App.top(activity) instanceof LiveListDetailFragment);
        assertEquals(8, fetched("first").getReadCount());
    }

    /**
     * Only feed 0 has text and a cover; feeds 1 to 11 have empty text and no images. Rows are
     * rebound from feed 0 to the others while scrolling, and every row not headed 第1发 must hide
     * both views.
     */
    @Test
    public void aFeedRowUsedAgainWhileScrollingShowsOnlyWhatItsFeedHas() {
        User author = Cloud.user("author");
        Live live = live("night", author, "feedCount", 12);
        feed(live, 0, "imgUrls", List.of(Cloud.image("cover")));
        for (int i = 1; i < 12; i++) {
            feed(live, i, "textContent", "");
        }
        MainActivity activity = App.start();
        activity.openPage(LiveListDetailFragment.instance(fetched("night")), null);
        App.settle();
        RecyclerView list = App.top(activity).getView().findViewById(R.id.list);
        Cloud.await(() -> list.getChildCount() > 0);
        // Back at the top, the first feed's row is bound before the scan, so later rows can be
        // rebound from it.
        list.scrollToPosition(0);
        App.settle();
        App.scrollThrough(list, row -> {
            if (!App.text(row, R.id.tv_header).startsWith("第1发")) {
                assertFalse(row.findViewById(R.id.tv_live_text_content).isShown());
                assertFalse(row.findViewById(R.id.iv_live_cover).isShown());
            }
        });
    }

    /**
     * The live is done, its feedCount is 3 and the saved fetch index is 1, so the hint reads 3 - 1
     * = 2 new items. Feed 1 sits in row 1, headed 第2发 with an age of 0 hours, and shows its
     * commentCount of 1.
     */
    @Test
    public void theDetailShowsTheHeaderAndFeedsWhoseLikeAndCommentButtonsWork() {
        User author = Cloud.user("author", "imgUrl", Cloud.image("author"));
        Live live = live("night", author, "status", "done", "feedCount", 3);
        for (int i = 0; i < 3; i++) {
            feed(live, i);
        }
        LiveListCache.saveRecentFetchIndex(live.getObjectId(), 1);
        MainActivity activity = App.start();
        activity.openPage(LiveListDetailFragment.instance(fetched("night")), null);
        App.settle();
        View page = App.top(activity).getView();
        RecyclerView list = page.findViewById(R.id.list);
        Cloud.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("已结束-night", App.text(page, R.id.tv_toolbar_title));
        assertEquals("已结束", App.text(page, R.id.tv_live_state));
        assertEquals("有2条新内容", App.text(page, R.id.tv_scroll_to_latest));
        View second = list.getChildAt(1);
        assertEquals("第2发：0小时前", App.text(second, R.id.tv_header));
        assertEquals("feed 1", App.text(second, R.id.tv_live_text_content));
        assertEquals("1", App.text(second, R.id.tv_live_comment_text));

        App.tap(second.findViewById(R.id.rl_favor));
        assertEquals("点赞+1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", App.text(second, R.id.tv_live_favor_text));
        // Fetched again from the backend, entry 1 must carry the new like.
        Cloud.Answer<List<Feed>> feeds = Cloud.answer(callback -> Feed.fetch(live, 0, callback, false));
        assertEquals(1, feeds.value.get(1).getLikeCount());

        // The present-list button shows a popup window, and the floating button opens the top-list
        // page.
        App.tap(page.findViewById(R.id.tv_present_list_btn));
        PopupWindow present = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(present.isShowing());
        present.dismiss();
        App.tap(page.findViewById(R.id.iv_fab));
        assertTrue(App.top(activity) instanceof LivePresentTopListFragment);
        activity.onBackPressed();
        App.settle();

        // A row's comment area opens that feed's comment page; the two backs close it and then the
        // detail.
        App.tap(second.findViewById(R.id.rl_comment));
        assertTrue(App.top(activity) instanceof LiveCommentFragment);
        activity.onBackPressed();
        activity.onBackPressed();
        App.settle();
        // Once both are closed, the saved fetch index has moved to the live's feedCount of 3.
        assertEquals(3, LiveListCache.getRecentFetchIndexWithObjectId(live.getObjectId()));
    }

    /**
     * As a guest, liking a feed, the floating button and sending from a feed's comment page each
     * open the login page.
     */
    @Test
    public void aGuestIsSentToLoginByTheLikeFlowerAndSendButtons() {
        User author = Cloud.user("author");
        feed(live("night", author), 0);
        author.logout();
        MainActivity activity = App.start();
        activity.openPage(LiveListDetailFragment.instance(fetched("night")), null);
        App.settle();
        View page = App.top(activity).getView();
        RecyclerView list = page.findViewById(R.id.list);
        Cloud.await(() -> list.getChildCount() == 1);

        App.tap(list.getChildAt(0).findViewById(R.id.rl_favor));
        assertTrue(App.top(activity) instanceof LoginFragment);
        activity.onBackPressed();
        App.settle();
        App.tap(page.findViewById(R.id.iv_fab));
        assertTrue(App.top(activity) instanceof LoginFragment);
        activity.onBackPressed();
        App.settle();
        App.tap(list.getChildAt(0).findViewById(R.id.rl_comment));
        // The send button on the comment page opened from the row must ask for a login.
        App.tap(App.top(activity).getView().findViewById(R.id.tv_present_flower_btn));
        assertTrue(App.top(activity) instanceof LoginFragment);
    }

    /**
     * The live is fetched while online and then the network is cut. The live list and the detail's
     * feed list must each show the 加载失败了 hint with its refresh button.
     */
    @Test
    public void offlineTheLiveListAndTheFeedListShowTheFailureHint() {
        live("night", Cloud.user("author"));
        Live live = fetched("night");
        Cloud.network(false);
        MainActivity activity = App.start();
        for (BaseFragment page : new BaseFragment[]{new LiveListFragment(), LiveListDetailFragment.instance(live)}) {
            activity.openPage(page, null);
            App.settle();
            // The hint view can appear only after the failed load, so the test waits until it
            // exists.
            Cloud.await(() -> page.getView().findViewById(R.id.tv_empty_view_holder_hint) != null);
            assertEquals("加载失败了", App.text(page.getView(), R.id.tv_empty_view_holder_hint));
            assertTrue(page.getView().findViewById(R.id.btn_empty_view_holder_refresh).isShown());
        }
    }

    /**
     * feedCount and the saved fetch index are both 20, so the hint reads 20 - 20 = 0 even though
     * only 12 feeds are stored. The arrows jump to the last row, 11, and back to row 0, and a tap
     * on the hint after a thirteenth feed is saved hides it.
     */
    @Test
    public void theUnreadHintCountsNewFeedsAndATapReloadsAndTheArrowsScroll() {
        User author = Cloud.user("author");
        Live live = live("long", author, "feedCount", 20);
        for (int i = 0; i < 12; i++) {
            feed(live, i);
        }
        LiveListCache.saveRecentFetchIndex(live.getObjectId(), 20);
        MainActivity activity = App.start();
        activity.openPage(LiveListDetailFragment.instance(fetched("long")), null);
        App.settle();
        View page = App.top(activity).getView();
        RecyclerView list = page.findViewById(R.id.list);
        Cloud.await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("有0条新内容", App.text(page, R.id.tv_scroll_to_latest));

        App.tap(page.findViewById(R.id.iv_scroll_down));
        assertEquals(11, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        App.tap(page.findViewById(R.id.iv_scroll_up));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        feed(live, 12);
        App.tap(page.findViewById(R.id.tv_scroll_to_latest));
        assertFalse(page.findViewById(R.id.tv_scroll_to_latest).isShown());
    }

    /**
     * A MockWebServer serves the body voice as the feed's audio. The detail downloads it into
     * audio_ plus the feed id under the app's directory, and the voice button then switches
     * AudioHelper between playing and paused.
     */
    @Test
    public void aFeedsAudioIsDownloadedThenPlayedAndPausedByItsButton() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("voice"));
        server.start();
        User author = Cloud.user("author");
        Live live = live("radio", author);
        Feed feed = feed(live, 0, "audioUrl", server.url("/voice.amr").toString());
        MainActivity activity = App.start();
        activity.openPage(LiveListDetailFragment.instance(fetched("radio")), null);
        App.settle();
        RecyclerView list = App.top(activity).getView().findViewById(R.id.list);
        // The row's progress bar going hidden marks the end of the download.
        Cloud.await(() -> list.getChildCount() == 1 && !list.getChildAt(0).findViewById(R.id.pb_audio).isShown());
        String path = AppPathUtils.createDirWithAppPackageName(activity) + "/audio_" + feed.getObjectId();
        assertEquals("voice", new String(java.nio.file.Files.readAllBytes(new File(path).toPath())));
        // Robolectric's ShadowMediaPlayer needs media info registered for a data source before it
        // can prepare it; this gives the downloaded file a length of 5000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));

        App.tap(list.getChildAt(0).findViewById(R.id.ll_voice_btn));
        assertTrue(AudioHelper.getInstance().isPlaying());
        App.tap(list.getChildAt(0).findViewById(R.id.ll_voice_btn));
        assertFalse(AudioHelper.getInstance().isPlaying());
        server.shutdown();
    }
}
