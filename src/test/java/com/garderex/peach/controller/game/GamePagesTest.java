/*
 * Tests the games tab, a game's detail page and the APK download, with each game's download link
 * pointing at a MockWebServer started before and shut down after each test. Games are saved into
 * Cloud through game(), files are checked in the app's folder through apk(), and download counts
 * are read back fresh from Cloud. The tests cover list and detail text, a download that finishes,
 * fails, is cancelled or has no link, and asking before a file that is already there is downloaded
 * again.
 */
package com.garderex.peach.controller.game;

import static com.garderex.peach.Cloud.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dallelix.common.utils.AppPathUtils;
import com.garderex.peach.App;
import com.garderex.peach.Cloud;
import com.garderex.peach.R;
import com.garderex.peach.common.view.PictureDisplayFragment;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.game.fragment.GameDetailFragment;
import com.garderex.peach.model.Game;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The games tab, a game's detail and its download, served from this machine. */
@RunWith(RobolectricTestRunner.class)
public class GamePagesTest {

    /**
     * A new server per test, since JUnit makes a new instance for each; the tests queue its
     * responses and count its requests.
     */
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Game game(String title, Object... more) {
        // Defaults are a 12.345 size, 7 downloads and sexy 0; '/' in the title becomes '_' in the
        // image and URL names, so "a/b" fetches "/a_b.apk".
        Game game = saved(new Game(), "title", title, "remark", title + " remark", "sexy", 0, "fileSize", 12.345,
                "downloadCount", 7, "imgUrl", Cloud.image(title.replace('/', '_')),
                "downloadUrl", server.url("/" + title.replace('/', '_') + ".apk").toString());
        // Extra key and value pairs are saved over the defaults, as in the downloadCount of 1000
        // for "a/b".
        return more.length == 0 ? game : saved(game, more);
    }

    private File apk(String name) {
        return new File(AppPathUtils.createDirWithAppPackageName(RuntimeEnvironment.getApplication()), name);
    }

    private RecyclerView gameList() {
        return App.tab(activity, 2).findViewById(R.id.list);
    }

    /** Opens the game's detail from the games tab. */
    private View detail(String title) {
        App.tap(App.item(gameList(), title));
        return App.top(activity).getView();
    }

    private int downloadCount(String title) {
        // Fetches the games again from the cloud and returns the named game's count, failing when
        // it is not there.
        Cloud.Answer<List<Game>> games = Cloud.answer(callback -> Game.fetch(0, callback, false));
        for (Game game : games.value) {
            if (game.getTitle().equals(title)) {
                return game.getDownloadCount();
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void theGamesTabShowsEachGameAndItsDownloadStateAndATapOpensTheDetail() throws Exception {
        game("big", "downloadCount", 1001, "screenshots", List.of(Cloud.image("s1"), Cloud.image("s2"), Cloud.image("s3")));
        game("a/b", "downloadCount", 1000);
        // An a_b.apk already in the app folder makes "a/b" show as downloaded.
        Files.write(apk("a_b.apk").toPath(), new byte[]{1});
        activity = App.start();
        RecyclerView list = gameList();
        Cloud.await(() -> list.getChildCount() == 2);
        assertFalse(App.tab(activity, 2).findViewById(R.id.rl_back).isShown());
        View small = App.item(list, "a/b");
        // 12.345 is shown to one decimal place, as " 12.3 m".
        assertEquals(" 12.3 m", App.text(small, R.id.tv_file_size));
        assertEquals("1000次", App.text(small, R.id.tv_download_count));
        assertEquals("已下载", App.text(small, R.id.btn_download));
        View big = App.item(list, "big");
        // A count of 1000 is shown as it is, while 1001 becomes "1000+次".
        assertEquals("1000+次", App.text(big, R.id.tv_download_count));
        assertEquals("下载", App.text(big, R.id.btn_download));

        View page = detail("big");
        assertEquals("big", App.text(page, R.id.tv_toolbar_title));
        assertEquals("big remark", App.text(page, R.id.tv_description));
        assertEquals("1000+次", App.text(page, R.id.tv_download_count));
        ViewPager shots = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, shots.getAdapter().getCount());
        // Tapping a screenshot opens it in a PictureDisplayFragment.
        App.tap(App.shownPage(shots).findViewById(R.id.iv_photo_second));
        assertTrue(App.top(activity) instanceof PictureDisplayFragment);

        activity.onBackPressed();
        App.settle();
        activity.onBackPressed();
        App.settle();
        // Two back presses return to the list, and the detail of "a/b" also shows it as
        // downloaded.
        assertEquals("已下载", App.text(detail("a/b"), R.id.btn_go_download));
    }

    @Test
    public void aDownloadSavesTheApkCountsItAndAsksToInstall() throws Exception {
        // The backslash in this title becomes an underscore in the saved name, hero_one.apk.
        game("hero\\one");
        server.enqueue(new MockResponse().setBody("apk bytes"));
        activity = App.start();
        View page = detail("hero\\one");
        App.tap(page.findViewById(R.id.btn_go_download));
        Cloud.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("apk bytes", new String(Files.readAllBytes(apk("hero_one.apk").toPath())));
        // A finished download raises the game's count from 7 to 8 and starts the package installer
        // for a result.
        assertEquals(8, downloadCount("hero\\one"));
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("已下载", App.text(page, R.id.btn_go_download));
    }

    @Test
    public void withoutAnHttpLinkOnlyAToast() {
        // An empty downloadUrl gets only a toast, and the server receives no request.
        game("nolink", "downloadUrl", "");
        activity = App.start();
        App.tap(detail("nolink").findViewById(R.id.btn_go_download));
        assertEquals("暂时没有下载地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aFailedDownloadToastsAndLeavesNoFile() {
        game("broken");
        // A 404 answer gets the failure toast and no APK is left.
        server.enqueue(new MockResponse().setResponseCode(404));
        activity = App.start();
        App.tap(App.item(gameList(), "broken").findViewById(R.id.btn_download));
        Cloud.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apk("broken.apk").exists());
    }

    @Test
    public void cancellingStopsTheDownload() {
        game("slow");
        // 64 KiB sent 1 KiB every 100 ms takes about six seconds, long enough to cancel partway.
        server.enqueue(new MockResponse().setBody(new String(new char[64 * 1024]).replace('\0', 'x'))
                .throttleBody(1024, 100, TimeUnit.MILLISECONDS));
        activity = App.start();
        App.tap(detail("slow").findViewById(R.id.btn_go_download));
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancels once the file has appeared; the file must then go, the dialog close and the
        // count stay at 7.
        Cloud.await(() -> apk("slow.apk").exists());
        App.tap(progress.getButton(AlertDialog.BUTTON_NEGATIVE));
        Cloud.await(() -> !apk("slow.apk").exists());
        assertFalse(progress.isShowing());
        assertEquals(7, downloadCount("slow"));
    }

    @Test
    public void anApkThatIsThereAlreadyIsDownloadedAgainOnlyOnYes() throws Exception {
        game("again");
        server.enqueue(new MockResponse().setBody("new"));
        activity = App.start();
        // The old file is written after start, so the detail finds it and asks before downloading.
        Files.write(apk("again.apk").toPath(), "old".getBytes());
        View page = detail("again");
        App.tap(page.findViewById(R.id.btn_go_download));
        // No keeps the old file; the second try, answered yes, replaces it with the server's
        // "new".
        App.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("old", new String(Files.readAllBytes(apk("again.apk").toPath())));

        App.tap(page.findViewById(R.id.btn_go_download));
        App.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Cloud.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("new", new String(Files.readAllBytes(apk("again.apk").toPath())));
    }
}
