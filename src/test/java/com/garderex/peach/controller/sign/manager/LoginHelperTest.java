/*
 * Calls the login callback of a LoginHelper directly with a set of failure codes and checks the
 * toast each one shows and that the listener hears every failure.
 */
package com.garderex.peach.controller.sign.manager;

import static org.junit.Assert.assertEquals;

import com.garderex.peach.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Which toast each of the server's log-in failure codes shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Test
    public void eachFailureCodeShowsItsMessageAndTellsTheListener() {
        final List<String> failures = new ArrayList<>();
        LoginHelper helper = new LoginHelper(RuntimeEnvironment.getApplication(), new LoginHelper.OnSSOLoginListener() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onFail(String message) {
                failures.add(message);
            }
        });
        // Pairs of code and expected toast: 0 and 100 share the network message, and 999, which
        // matches no other case, gets the generic one.
        Object[][] cases = {
                {0, "网络连接失败，请检查网络后重试"},
                {1, "登录失败次数过多，请稍后再试"},
                {100, "网络连接失败，请检查网络后重试"},
                {210, "账号和密码不匹配"},
                {211, "账号不存在"},
                {999, "登录失败"},
        };
        for (Object[] failure : cases) {
            // The message passed is empty, so each toast can only come from the code.
            helper.getLoginCallback().failure((Integer) failure[0], "");
            assertEquals(failure[1], ShadowToast.getTextOfLatestToast());
        }
        // Six codes must give six onFail calls, one per failure.
        assertEquals(cases.length, failures.size());
    }
}
