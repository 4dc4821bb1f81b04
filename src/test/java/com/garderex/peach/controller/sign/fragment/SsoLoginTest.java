/*
 * Logs in through the QQ button, then the WeChat button, from the login page of the "me" tab, and
 * checks that each creates its own profile whose nickname carries a platform prefix, with a QQ
 * avatar for the first.
 */
package com.garderex.peach.controller.sign.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garderex.peach.App;
import com.garderex.peach.R;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.home.HomeFragment;
import com.garderex.peach.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QQ and WeChat log-in through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {

    @Test
    public void qqAndWechatLogInNewProfilesWithThePlatformsNameAndAvatar() {
        MainActivity activity = App.start();
        App.tap(App.tab(activity, 3).findViewById(R.id.tv_nickname));
        App.tap(App.top(activity).getView().findViewById(R.id.btn_qq));
        assertTrue(App.top(activity) instanceof HomeFragment);
        User user = User.current();
        assertTrue(user.getNickname(), user.getNickname().startsWith("QQ用户"));
        assertTrue(user.getImgUrl().endsWith("sharesdk_QQ.png"));
        assertEquals(user.getNickname(), App.text(App.tab(activity, 3), R.id.tv_nickname));

        // The QQ user's id is kept so the WeChat login can be shown to create a different user;
        // settle() is needed here before reading User.current().
        String id = user.getObjectId();
        user.logout();
        App.tap(App.tab(activity, 3).findViewById(R.id.rl_person_info));
        App.tap(App.top(activity).getView().findViewById(R.id.btn_wechat));
        App.settle();
        assertTrue(User.current().getNickname().startsWith("微信用户"));
        assertNotEquals(id, User.current().getObjectId());
    }
}
