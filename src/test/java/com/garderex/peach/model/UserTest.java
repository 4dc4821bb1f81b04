/*
 * Checks User sign-up, log-in and password change against the codes the server answers with: 202
 * for a taken name, 211 for an unknown name and 210 for a wrong password. The log-ins below show
 * that Cloud.user leaves amy with the password secret1.
 */
package com.garderex.peach.model;

import static com.garderex.peach.Cloud.answer;
import static com.garderex.peach.Cloud.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garderex.peach.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up, log-in and password change against the server's rules. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Test
    public void aTakenNameCantSignUpAgain() {
        user("amy");
        Cloud.Answer<User> again = answer(callback -> User.signup("amy", "other12", callback));
        assertEquals(202, again.code);
    }

    @Test
    public void logInNeedsAKnownNameAndItsPassword() {
        // Logging out first lets the isLogin check below show that the failed log-ins left no one
        // logged in.
        user("amy").logout();
        assertEquals(211, answer((Callback<User> callback) -> User.login("bob", "secret1", callback)).code);
        assertEquals(210, answer((Callback<User> callback) -> User.login("amy", "wrong12", callback)).code);
        assertFalse(User.isLogin());

        Cloud.Answer<User> ok = answer(callback -> User.login("amy", "secret1", callback));
        // A successful log-in makes its user the current one, the very same object.
        assertSame(ok.value, User.current());
    }

    @Test
    public void thePasswordChangesOnlyWithTheOldOne() {
        User amy = user("amy");
        // setPassword takes the new password first and the old one second. A wrong old password
        // gives 210 and leaves secret1 in place, as the next call shows.
        assertEquals(210, answer((Callback<User> callback) -> amy.setPassword("newpass", "wrong12", callback)).code);
        assertTrue(answer((Callback<User> callback) -> amy.setPassword("newpass", "secret1", callback)).ok);

        amy.logout();
        // After the change, the old password gives 210 and only the new one logs in.
        assertEquals(210, answer((Callback<User> callback) -> User.login("amy", "secret1", callback)).code);
        assertTrue(answer((Callback<User> callback) -> User.login("amy", "newpass", callback)).ok);
    }
}
