/*
 * Tests the login page opened from the "me" tab: field checks, one toast per failure, and a login
 * finished by the keyboard or after the user has left the page. setUp seeds an account with the
 * nickname "Amy", logs it out and opens the page by tapping the nickname on tab 3. The small
 * helpers always read whichever fragment is currently on top, so after a page change they point at
 * the new page.
 */
package com.garderex.peach.controller.sign.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.garderex.peach.App;
import com.garderex.peach.Cloud;
import com.garderex.peach.R;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.home.HomeFragment;
import com.garderex.peach.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the "me" tab, and going between the login and register pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // The seeded account is logged out here, so the nickname on tab 3 opens the login page;
        // "secret1" is the password the tests treat as right for it.
        Cloud.user("amy", "nickname", "Amy").logout();
        activity = App.start();
        App.tap(App.tab(activity, 3).findViewById(R.id.tv_nickname));
    }

    private View page() {
        return App.top(activity).getView();
    }

    /**
     * Returns null while the layout shows no error, which is what the assertNull checks rely on.
     */
    private CharSequence error(int id) {
        return ((TextInputLayout) page().findViewById(id)).getError();
    }

    private void fill(String name, String password) {
        ((EditText) page().findViewById(R.id.et_account_name)).setText(name);
        ((EditText) page().findViewById(R.id.et_password)).setText(password);
    }

    @Test
    public void theFieldsAreCheckedOneErrorAtATime() {
        assertTrue(App.top(activity) instanceof LoginFragment);
        // The account is checked first: with it empty, only the account error shows, even though
        // "short" is under six characters; once the account is filled, its error clears and the
        // password error appears.
        fill("", "short");
        App.tap(page().findViewById(R.id.btn_login));
        assertEquals("请输入账号", error(R.id.til_account_name));
        assertNull(error(R.id.til_password));

        fill("amy", "short");
        App.tap(page().findViewById(R.id.btn_login));
        assertNull(error(R.id.til_account_name));
        assertEquals("密码至少需要6位", error(R.id.til_password));
    }

    @Test
    public void eachFailureShowsItsOwnToast() {
        // Three failures in order: an unknown account, a wrong password, then the right password
        // with the network off; after each, the loading view must be hidden and the login page
        // must stay open.
        fill("bob", "secret1");
        App.tap(page().findViewById(R.id.btn_login));
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        fill("amy", "wrong12");
        App.tap(page().findViewById(R.id.btn_login));
        assertEquals("账号和密码不匹配", ShadowToast.getTextOfLatestToast());
        Cloud.network(false);
        fill("amy", "secret1");
        App.tap(page().findViewById(R.id.btn_login));
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.loading_view).isShown());
        assertTrue(App.top(activity) instanceof LoginFragment);
    }

    @Test
    public void theKeyboardsDoneLogsInClosesThePageAndTheMeTabShowsTheUser() {
        fill("amy", "secret1");
        ((EditText) page().findViewById(R.id.et_password)).onEditorAction(R.id.login);
        App.settle();
        assertTrue(App.top(activity) instanceof HomeFragment);
        assertFalse(activity.findViewById(R.id.loading_view).isShown());
        assertEquals("amy", User.current().getUsername());
        assertEquals("Amy", App.text(App.tab(activity, 3), R.id.tv_nickname));
    }

    @Test
    public void leavingBeforeTheAnswerStillLogsInAndFreesTheScreen() {
        fill("amy", "secret1");
        // performClick is used instead of App.tap so the answer has not arrived when backAtOnce
        // leaves the page, yet the login must still finish, hide the loading view and update tab
        // 3.
        page().findViewById(R.id.btn_login).performClick();
        App.backAtOnce(activity);
        assertTrue(App.top(activity) instanceof HomeFragment);
        assertFalse(activity.findViewById(R.id.loading_view).isShown());
        assertEquals("Amy", App.text(App.tab(activity, 3), R.id.tv_nickname));
    }

    @Test
    public void registerAndLoginGoBackToThePageUnderneathRatherThanStackingAgain() {
        // The instance is kept so assertSame can show that login from the register page pops back
        // to it; a count of two fragments shows no new login page was stacked.
        LoginFragment login = (LoginFragment) App.top(activity);
        App.tap(page().findViewById(R.id.btn_register));
        assertTrue(App.top(activity) instanceof RegisterFragment);
        App.tap(page().findViewById(R.id.btn_login));
        assertSame(login, App.top(activity));
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }
}
