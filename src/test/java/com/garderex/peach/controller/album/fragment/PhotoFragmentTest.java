/*
 * Tests the photo viewer opened by tapping an album in the grid. The album() helper saves an album
 * of 8 photos into Cloud and keeps them in a field in the same order, so a test can look up photo
 * i by index. A counter string joins the toolbar's position with the like count, as in "2/8 1",
 * and each test compares it after swipes, likes and reloads. Further tests cover sharing,
 * downloading, toggling the toolbar, and the pop-outs that stop a guest or a low-level user
 * partway through the album.
 */
package com.garderex.peach.controller.album.fragment;

import static com.garderex.peach.Cloud.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dallelix.common.utils.AppPathUtils;
import com.garderex.peach.App;
import com.garderex.peach.Cloud;
import com.garderex.peach.R;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.setting.fragment.BecomeVIPFragment;
import com.garderex.peach.controller.sign.fragment.LoginFragment;
import com.garderex.peach.controller.sign.fragment.PopupLoginFragment;
import com.garderex.peach.controller.sign.fragment.PopupVIPLoginFragment;
import com.garderex.peach.model.Album;
import com.garderex.peach.model.Photo;
import com.garderex.peach.model.User;
import com.garderex.peach.model.Ware;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The photo viewer and its pop-outs, opened from the albums tab. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFragmentTest {

    /**
     * Filled by album(), so the photo at index i has i likes and the remark "photo i".
     */
    private final List<Photo> photos = new ArrayList<>();

    /** An album of 8 photos: photo i has i likes; the last two are level 100. */
    private Album album() {
        // photoCount is saved as 8 to match the eight photos saved below.
        Album album = Cloud.album("album", 0, "photoCount", 8);
        for (int i = 0; i < 8; i++) {
            List<String> likes = new ArrayList<>();
            for (int j = 0; j < i; j++) {
                likes.add("fan" + j);
            }
            // Photos 0 to 5 are level 0 and photos 6 and 7 are level 100; each has an image, its
            // likes and its remark.
            photos.add(saved(new Photo(), "album", album, "level", i < 6 ? 0 : 100, "imgUrl", Cloud.image("p" + i),
                    "likes", likes, "remark", "photo " + i));
        }
        return album;
    }

    /** Starts the app and opens the album from the grid; returns the viewer's page. */
    private static View open(MainActivity activity) {
        // Taps the grid item titled "album", so the album must be saved before App.start.
        App.tap(App.item(activity.findViewById(R.id.list), "album"));
        return viewer(activity).getView();
    }

    private static PhotoFragment viewer(MainActivity activity) {
        for (Object page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof PhotoFragment) {
                return (PhotoFragment) page;
            }
        }
        // Fails the test when no PhotoFragment is open.
        throw new AssertionError("no viewer");
    }

    private static String counter(View page) {
        // The toolbar shows the position and total, and tv_favor_count the likes, so "1/8 0" means
        // photo one of eight with no likes.
        return App.text(page, R.id.tv_toolbar_title) + " " + App.text(page, R.id.tv_favor_count);
    }

    @Test
    public void theViewerShowsTheAllowedPhotosWithCounterAndLikesAndASwipeMovesBoth() {
        album();
        MainActivity activity = App.start();
        View page = open(activity);
        assertEquals("1/8 0", counter(page));

        App.swipeLeft(page.findViewById(R.id.banner));
        // One swipe left moves to photo two, which has one like.
        assertEquals("2/8 1", counter(page));
        // The viewer sets the window fullscreen while open, and going back clears the flag.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        activity.onBackPressed();
        App.settle();
        assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void aGuestIsSentToLoginToLikeAndAUserLikesAndUnlikes() {
        album();
        User amy = Cloud.user("amy");
        amy.logout();
        MainActivity activity = App.start();
        View page = open(activity);
        // A guest tapping like is sent to the login page instead.
        App.tap(page.findViewById(R.id.btn_favor));
        assertTrue(App.top(activity) instanceof LoginFragment);
        activity.onBackPressed();
        App.settle();

        // Amy is logged in through User.login before the next tap, so it likes as her.
        Cloud.answer((com.garderex.peach.model.Callback<User> callback) -> User.login("amy", "secret1", callback));
        App.tap(page.findViewById(R.id.btn_favor));
        assertEquals("点赞+1", ShadowToast.getTextOfLatestToast());
        // Liking adds one to photo one's count, from 0 to 1; the next tap takes it back to 0.
        assertEquals("1/8 1", counter(page));
        App.tap(page.findViewById(R.id.btn_favor));
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        assertEquals("1/8 0", counter(page));
    }

    @Test
    public void shareHandsThePhotoToTheShareSheetAndDownloadSavesItOnce() throws ReflectiveOperationException {
        album();
        MainActivity activity = App.start();
        View page = open(activity);

        App.tap(page.findViewById(R.id.btn_share));
        // The share sheet arrives as a chooser intent, with the send intent inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text holds the photo's remark and its image URL; the text itself is the
        // failure message.
        assertTrue(text, text.contains("photo 0") && text.contains(photos.get(0).getImgUrl()));

        // The memory cache is emptied, as under memory pressure, so the download loads the photo
        // again, and memory is collected meanwhile.
        Field cache = Picasso.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Cache) cache.get(Picasso.with(activity))).clear();
        page.findViewById(R.id.btn_go_download).performClick();
        System.gc();
        // The download is saved in the app's folder, named by the photo's object id with ".jpg".
        File saved = new File(AppPathUtils.createDirWithAppPackageName(activity), photos.get(0).getObjectId() + ".jpg");
        Cloud.await(saved::exists);
        App.settle();
        assertEquals("图片已经存放到 ：" + saved.getPath(), ShadowToast.getTextOfLatestToast());
        // A second tap finds the saved file and only toasts that the photo is already downloaded.
        App.tap(page.findViewById(R.id.btn_go_download));
        assertEquals("图片已经下载好了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOnThePhotoTogglesTheToolbarAndRefreshReloads() {
        Album album = album();
        MainActivity activity = App.start();
        View page = open(activity);
        ImageView photo = page.findViewById(R.id.iv_photo);
        // Waits until the photo has been drawn before touching it.
        Cloud.await(() -> photo.getDrawable() != null);
        View toolbar = page.findViewById(R.id.rl_toolbar_wrapper);
        tap(photo);
        // The first tap hides the toolbar and the second shows it again.
        assertFalse(toolbar.isShown());
        tap(photo);
        assertTrue(toolbar.isShown());

        // Three likes are saved for photo one in the cloud, so the reload through tv_extra must
        // show "1/8 3".
        saved(photos.get(0), "likes", List.of("a", "b", "c"));
        App.tap(page.findViewById(R.id.tv_extra));
        Cloud.await(() -> counter(page).equals("1/8 3"));
    }

    /** A finger's tap, which the zoomable photo reads as a tap once no second tap follows. */
    private static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart; App.settle afterwards lets the delay pass.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        App.settle();
    }

    @Test
    public void aGuestAtTheSixthPhotoGetsTheLoginPopOutAndAfterLoginSeesTheirPhotos() {
        album();
        // Amy is level 100 but logged out, so the app opens as a guest.
        Cloud.user("amy", "level", 100).logout();
        MainActivity activity = App.start();
        View page = open(activity);
        // Five swipes from photo one land on photo six, where the guest is stopped.
        for (int i = 0; i < 5; i++) {
            App.swipeLeft(page.findViewById(R.id.banner));
        }
        PopupLoginFragment popOut = (PopupLoginFragment) App.top(activity);
        assertEquals("6/8", App.text(popOut.getView(), R.id.tv_pageCount));
        // The pop-out shows the sixth page of 8 with 2 pages left, 8 less 6.
        assertEquals("2", App.text(popOut.getView(), R.id.tv_remain_page_hint));

        App.tap(popOut.getView().findViewById(R.id.btn_login));
        App.logIn(activity, "amy", "secret1");
        // After logging in, the viewer is back on top, and its pager grows to all 8 photos once it
        // reloads.
        assertTrue(App.top(activity) instanceof PhotoFragment);
        ViewPager pager = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        Cloud.await(() -> pager.getAdapter().getCount() == 8);
        // The viewer is on photo five, with 4 likes; three more swipes reach photo eight, with 7
        // likes.
        assertEquals("5/8 4", counter(page));
        for (int i = 0; i < 3; i++) {
            App.swipeLeft(page.findViewById(R.id.banner));
        }
        assertEquals("8/8 7", counter(page));
    }

    @Test
    public void aUserAtTheLastPhotoTheirLevelAllowsGetsTheVipPopOut() {
        album();
        for (String name : new String[]{"common", "senior", "diamond"}) {
            // Three vip wares, named common, senior and diamond, are saved for the pages the VIP
            // pop-out may show.
            saved(new Ware(), "type", "vip", "name", name);
        }
        // Amy is saved logged in and without a level, so only the six level-0 photos are hers to
        // see.
        Cloud.user("amy");
        MainActivity activity = App.start();
        View page = open(activity);
        for (int i = 0; i < 5; i++) {
            App.swipeLeft(page.findViewById(R.id.banner));
        }
        PopupVIPLoginFragment popOut = (PopupVIPLoginFragment) App.top(activity);
        assertEquals("6/8", App.text(popOut.getView(), R.id.tv_pageCount));
        assertEquals("2", App.text(popOut.getView(), R.id.tv_remain_page_hint));

        App.tap(popOut.getView().findViewById(R.id.tv_glance));
        // The glance link closes the pop-out and returns to photo five.
        assertTrue(App.top(activity) instanceof PhotoFragment);
        assertEquals("5/8 4", counter(page));

        App.swipeLeft(page.findViewById(R.id.banner));
        // Swiping on brings the VIP pop-out back, and its become-VIP link opens BecomeVIPFragment.
        App.tap(App.top(activity).getView().findViewById(R.id.tv_become_vip));
        assertTrue(App.top(activity) instanceof BecomeVIPFragment);
    }

    @Test
    public void anEmptyAlbumOpensThePopOutOfTheViewer() {
        // An album with no photos gets the login pop-out as soon as it opens, counting "0/0".
        Cloud.album("album", 0, "photoCount", 0);
        MainActivity activity = App.start();
        open(activity);
        PopupLoginFragment popOut = (PopupLoginFragment) App.top(activity);
        assertEquals("0/0", App.text(popOut.getView(), R.id.tv_pageCount));
    }
}
