// Stand-in for LeanCloud's AVUser (com.avos.avoscloud), part of the SDK replacement in stubs/: the
// app's users, sign-up and log-in (by password, or by a QQ/WeChat identity), the current user and
// password change. Passwords stay on the server and are not readable from user objects.
package com.avos.avoscloud;

import android.os.Parcel;

public class AVUser extends AVObject {

    /** The logged-in user; AVOSCloud.initialize starts with none. */
    static AVUser current;

    private String password;

    public AVUser() {
        super();
    }

    public AVUser(Parcel in) {
        super(in);
    }

    /** Users from the server come back as this class. */
    public static void alwaysUseSubUserClass(Class<? extends AVUser> type) {
        registerSubclass(type);
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Creates the user on the server (a taken username fails with 202) and logs it in. */
    public void signUpInBackground(final SignUpCallback callback) {
        AVException error = null;
        try {
            // Runs in the caller's thread, where the SDK signs up in the background.
            CloudServer.Snapshot snapshot = CloudServer.signUp(this, password);
            operations.clear();
            merge(snapshot, null);
            password = null;
            current = this;
        } catch (AVException e) {
            error = e;
        }
        final AVException result = error;
        CloudServer.answer(() -> callback.done(result));
    }

    /** Unknown user fails with 211, a wrong password with 210. */
    public static <T extends AVUser> void logInInBackground(String username, String password,
                                                            final LogInCallback<T> callback, Class<T> type) {
        T user = null;
        AVException error = null;
        try {
            // Also in the caller's thread, unlike the SDK.
            user = logIn(CloudServer.logIn(username, password), type);
        } catch (AVException e) {
            error = e;
        }
        final T answer = user;
        final AVException failure = error;
        CloudServer.answer(() -> callback.done(answer, failure));
    }

    /** Logs in the user of that platform's identity, made on first use. */
    public static <T extends AVUser> void loginWithAuthData(Class<T> type, AVThirdPartyUserAuth auth,
                                                            final LogInCallback<T> callback) {
        T user = null;
        AVException error = null;
        try {
            user = logIn(CloudServer.logInWithAuthData(auth.snsType, auth.userId, auth.accessToken, auth.expiredAt), type);
        } catch (AVException e) {
            error = e;
        }
        final T answer = user;
        final AVException failure = error;
        CloudServer.answer(() -> callback.done(answer, failure));
    }

    private static <T extends AVUser> T logIn(CloudServer.Snapshot snapshot, Class<T> type) {
        try {
            T user = type.getConstructor().newInstance();
            user.merge(snapshot, null);
            current = user;
            return user;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create " + type, e);
        }
    }

    public static <T extends AVUser> T getCurrentUser(Class<T> type) {
        return (T) current;
    }

    public static void logOut() {
        current = null;
    }

    /** Only the logged-in user; a wrong old password fails with 210. */
    public void updatePasswordInBackground(String oldPassword, String newPassword,
                                           final UpdatePasswordCallback callback) {
        AVException error = null;
        try {
            CloudServer.updatePassword(this, oldPassword, newPassword);
        } catch (AVException e) {
            error = e;
        }
        final AVException result = error;
        CloudServer.answer(() -> callback.done(result));
    }

    /** A QQ or WeChat identity: its token, expiry, platform name and the user's id there. */
    public static class AVThirdPartyUserAuth {
        final String accessToken;
        final String expiredAt;
        final String snsType;
        final String userId;

        public AVThirdPartyUserAuth(String accessToken, String expiredAt, String snsType, String userId) {
            this.accessToken = accessToken;
            this.expiredAt = expiredAt;
            this.snsType = snsType;
            this.userId = userId;
        }
    }
}
