/*
 * Tests the register page: field checks, refusal of a taken name, and which pages close once a
 * registration or a login from that page succeeds. Most tests reach the page through
 * openFromLogin(), which sets the activity field and must run before page() or fill(). The helpers
 * always read the fragment on top, so they follow each page change.
 */
package com.garderex.peach.controller.sign.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.garderex.peach.App;
import com.garderex.peach.Cloud;
import com.garderex.peach.R;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.album.fragment.PhotoFragment;
import com.garderex.peach.controller.home.HomeFragment;
import com.garderex.peach.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering, and which pages close after a login or a registration. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    private MainActivity activity;

    private View page() {
        return App.top(activity).getView();
    }

    private void fill(String name, String password) {
        ((EditText) page().findViewById(R.id.et_account_name)).setText(name);
        ((EditText) page().findViewById(R.id.et_password)).setText(password);
    }

    /** The register page, opened from the login page of the "me" tab. */
    private void openFromLogin() {
        activity = App.start();
        App.tap(App.tab(activity, 3).findViewById(R.id.tv_nickname));
        App.tap(page().findViewById(R.id.btn_register));
    }

    @Test
    public void theFieldsAreCheckedAndATakenNameIsRefused() {
        // An existing account is seeded so the third attempt hits the taken-name toast; that toast
        // appears for "Amy" though the seeded name is "amy".
        Cloud.user("amy").logout();
        openFromLogin();
        fill("", "secret1");
        App.tap(page().findViewById(R.id.btn_next));
        assertEquals("请输入账号", ((TextInputLayout) page().findViewById(R.id.til_account_name)).getError());
        fill("Amy", "12345");
        App.tap(page().findViewById(R.id.btn_next));
        assertEquals("密码至少需要6位", ((TextInputLayout) page().findViewById(R.id.til_password)).getError());
        fill("Amy", "secret1");
        App.tap(page().findViewById(R.id.btn_next));
        assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());
        assertTrue(App.top(activity) instanceof RegisterFragment);
    }

    @Test
    public void aRegistrationLogsInAndClosesItselfAndTheLoginPageUnderIt() {
        // No account is seeded, so "bob" is new; the check on HomeFragment shows both the register
        // page and the login page under it were closed.
        openFromLogin();
        fill("bob", "secret1");
        App.tap(page().findViewById(R.id.btn_next));
        assertTrue(App.top(activity) instanceof HomeFragment);
        assertEquals("bob", User.current().getUsername());
        assertEquals("bob", App.text(App.tab(activity, 3), R.id.tv_nickname));
    }

    @Test
    public void leavingBeforeTheAnswerStillRegistersAndTheMeTabShowsTheUser() {
        // The first attempt reuses the taken name and leaves at once, which lands back on the
        // login page; the second uses a new name, and that registration must still finish after
        // leaving and hide the loading view.
        Cloud.user("amy").logout();
        openFromLogin();
        fill("amy", "secret1");
        page().findViewById(R.id.btn_next).performClick();
        App.backAtOnce(activity);
        assertTrue(App.top(activity) instanceof LoginFragment);
        App.tap(page().findViewById(R.id.btn_register));
        fill("bob", "secret1");
        page().findViewById(R.id.btn_next).performClick();
        App.backAtOnce(activity);
        assertFalse(activity.findViewById(R.id.loading_view).isShown());
        assertEquals("bob", App.text(App.tab(activity, 3), R.id.tv_nickname));
    }

    @Test
    public void aLoginFromTheRegisterPageClosesBoth() {
        Cloud.user("amy").logout();
        // Tapping this album while logged out opens a page with a register button; from there,
        // register then login stacks a login page above the register page, as the sub-top check
        // shows.
        Cloud.album("album", 0, "photoCount", 0);
        activity = App.start();
        App.tap(App.item(activity.findViewById(R.id.list), "album"));
        App.tap(page().findViewById(R.id.btn_register));
        App.tap(page().findViewById(R.id.btn_login));
        assertTrue(activity.getSubTopStackFragment() instanceof RegisterFragment);
        App.logIn(activity, "amy", "secret1");
        for (Fragment open : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(open instanceof LoginFragment || open instanceof RegisterFragment);
        }
        // After the login, no login or register page is left, and index 1 of the stack holds the
        // album's PhotoFragment.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof PhotoFragment);
    }
}
