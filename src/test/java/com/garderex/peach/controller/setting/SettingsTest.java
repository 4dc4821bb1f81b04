/*
 * Drives the settings page of the "me" tab under Robolectric through the shared App and Cloud
 * helpers. Each test first calls open(), which starts MainActivity, taps the settings row on tab 3
 * and returns the page's root view. The tests then tap rows and check four kinds of result:
 * toasts, which fragment is on top, what the views show, and records read back with AVQuery.
 * Because open() is what sets the activity field, it has to run before anything that uses that
 * field.
 */
package com.garderex.peach.controller.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.feedback.ThreadActivity;
import com.garderex.peach.App;
import com.garderex.peach.Cloud;
import com.garderex.peach.R;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.home.HomeFragment;
import com.garderex.peach.controller.setting.fragment.AboutUsFragment;
import com.garderex.peach.controller.setting.fragment.SettingFragment;
import com.garderex.peach.controller.setting.fragment.UserAgreementFragment;
import com.garderex.peach.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The settings page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by open() and null until it runs; later assertions read the fragment stack and the tabs
     * through it.
     */
    private MainActivity activity;

    /**
     * Tab index 3 is the fourth tab; the assertion stops the test at once if the tap did not leave
     * SettingFragment on top, so getView() is never read from another fragment.
     */
    private View open() {
        activity = App.start();
        App.tap(App.tab(activity, 3).findViewById(R.id.rl_setting));
        assertTrue(App.top(activity) instanceof SettingFragment);
        return App.top(activity).getView();
    }

    @Test
    public void itShowsTheVersionChecksForUpdatesAndOpensTheAgreementAndAboutPages() {
        View page = open();
        assertEquals("1.0", App.text(page, R.id.tv_app_version_name));
        // No login was done in this test, so the logout button is expected to be hidden.
        assertFalse(page.findViewById(R.id.btn_logout).isShown());

        // The same row gives two different toasts depending only on the network: the first tap
        // runs with no wifi reported, then the shadow ConnectivityManager is given a connected
        // TYPE_WIFI network and the second tap reaches the update check itself.
        App.tap(page.findViewById(R.id.rl_check_up));
        assertEquals("没有wifi连接， 只在wifi下更新", ShadowToast.getTextOfLatestToast());
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        App.tap(page.findViewById(R.id.rl_check_up));
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

        App.tap(page.findViewById(R.id.rl_user_agreement));
        assertTrue(App.top(activity) instanceof UserAgreementFragment);
        WebView web = App.top(activity).getView().findViewById(R.id.web_view);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(web).getLastLoadedUrl());
        // Back pops the agreement page, and settle() lets that finish so the held settings view
        // can take the next tap.
        activity.onBackPressed();
        App.settle();
        App.tap(page.findViewById(R.id.rl_about_us));
        assertTrue(App.top(activity) instanceof AboutUsFragment);
    }

    @Test
    public void feedbackIsTypedAndStored() {
        View page = open();
        App.tap(page.findViewById(R.id.rl_feedback));
        // Feedback opens a separate activity, not a fragment, so its intent is taken from the
        // shadow application and the activity is built from it by hand.
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ThreadActivity thread = Robolectric.buildActivity(ThreadActivity.class, form).setup().get();
        // The form is reached by child position under the content view: child 0 is the text field
        // and child 2 is tapped to send, so any change to that layout's order breaks these
        // indexes.
        ViewGroup fields = (ViewGroup) ((ViewGroup) thread.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("more albums please");
        App.tap(fields.getChildAt(2));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(thread.isFinishing());

        // The callback fills this list, and Cloud.idle() runs before the read so the query has
        // answered; if no record was stored, get(0) throws.
        final List<AVObject> stored = new ArrayList<>();
        new AVQuery<AVObject>("UserFeedback").findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> objects, AVException e) {
                stored.addAll(objects);
            }
        });
        Cloud.idle();
        assertEquals("more albums please", stored.get(0).getString("content"));
    }

    @Test
    public void logoutReturnsHomeToTheFirstTabWithTheGuestView() {
        // Albums at levels 0 and 100 and a user at level 100 are seeded so the home list can hold
        // "vip" before logout; afterwards Cloud.await polls until tab 0 no longer shows it, as
        // that list reloads asynchronously.
        Cloud.album("free", 0);
        Cloud.album("vip", 100);
        Cloud.user("amy", "level", 100);
        View page = open();
        App.tap(page.findViewById(R.id.btn_logout));
        assertFalse(User.isLogin());
        assertTrue(App.top(activity) instanceof HomeFragment);
        // Logout must also move the ViewPager back to item 0, not only put HomeFragment on top.
        assertEquals(0, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_base)).getCurrentItem());
        Cloud.await(() -> App.withText(App.tab(activity, 0), "vip") == null);
        assertEquals("未登录", App.text(App.tab(activity, 3), R.id.tv_nickname));
    }
}
