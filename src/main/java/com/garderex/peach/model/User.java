/*
 * Account model built on AVUser. It covers the current user, sign-up, password login, third-party
 * login and logout. Each profile setter changes the field locally and saves in the background. For
 * username, nickname and imgUrl, a failed save restores the previous value before the failure is
 * reported. checkStatus refetches the account to detect a "dead" status. fetch lists the users who
 * gave flowers to a live, ordered by how many they gave.
 */
package com.garderex.peach.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.SignUpCallback;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.garderex.peach.common.Config;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * User 用户
 */
public class User extends AVUser {
    
    /**
     * Values of the "level" field; Photo.fetch shows photos whose level is at most the user's, so
     * a USER_LEVEL_VIP2 user (110) sees photo levels 0 through 110.
     */
    public static final int USER_LEVEL_POOR = 0;
    public static final int USER_LEVEL_VIP1 = 100;
    public static final int USER_LEVEL_VIP2 = 110;
    public static final int USER_LEVEL_VIP3 = 120;

    public static final Parcelable.Creator CREATOR = AVObject.AVObjectCreator.instance;

    public User() {
        super();
    }

    
    public User(Parcel in) {
        super(in);
    }

    
    /**
     * Returns the logged-in account typed as User, or null when no one is logged in; Photo.fetch
     * uses that null to apply guest limits.
     */
    public static User current() {
        return getCurrentUser(User.class);
    }

    
    public static boolean isLogin() {
        return current() != null;
    }

    
    public String getNickname() {
        return getString("nickname");
    }

    
    public String getImgUrl() {
        return getString("imgUrl");
    }

    
    public int getLevel() {
        return getInt("level");
    }

    
    public int getGold() {
        return getInt("gold");
    }

    
    /**
     * Refetches this account from the server; a "status" of "dead" is reported as failure code 999
     * with a message saying the user was forced offline, and any other status as success(null).
     */
    public void checkStatus(final Callback<User> callback) {
        fetchInBackground(new GetCallback<AVObject>() {

            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    if ("dead".equals(avObject.getString("status"))) {
                        callback.failure(999, "被踢下线");
                    } else {
                        callback.success(null);
                    }
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });
    }

    
    /**
     * Keeps the old username so a failed save can put it back locally.
     */
    public void setUsername(String username, final Callback<User> callback) {
        Assert.assertNotNull(username);
        final String legacy = getUsername();
        setUsername(username);
        saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(User.this);
                } else {
                    put("username", legacy);
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });
    }

    
    /**
     * The SDK takes the old password first; nothing is changed locally beforehand, so there is
     * nothing to roll back on failure.
     */
    public void setPassword(String password, String oldPassword, final Callback<User> callback) {
        Assert.assertNotNull(password);
        Assert.assertNotNull(oldPassword);
        updatePasswordInBackground(oldPassword, password, new UpdatePasswordCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(User.this);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }

        });
    }

    
    public void setNickname(String nickname, final Callback<User> callback) {
        Assert.assertNotNull(nickname);
        final String legacy = getNickname();
        put("nickname", nickname);
        saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(User.this);
                } else {
                    put("nickname", legacy);
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }

        });
    }

    /**
     * Writes every entry of info onto this user before one save; unlike the single-field setters,
     * a failed save leaves the new values on the local object.
     */
    public void setBatch(Map<String, Object> info, final Callback<User> callback) {
        Assert.assertNotNull(info);
        for (String key : info.keySet()) {
            put(key, info.get(key));
        }
        saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(User.this);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }

        });
    }

    
    public void setImgUrl(String imgUrl, final Callback<User> callback) {
        Assert.assertNotNull(imgUrl);
        final String legacy = getImgUrl();
        put("imgUrl", imgUrl);
        saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(User.this);
                } else {
                    put("imgUrl", legacy);
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }

        });
    }

    /**
     * 创建一个用户
     */
    public static void signup(String username, String password, final Callback<User> callback) {
        Assert.assertNotNull(username);
        Assert.assertNotNull(password);
        // A new account starts with its nickname equal to its username.
        final User user = new User();
        user.setUsername(username);
        user.setPassword(password);
        user.put("nickname", username);
        user.signUpInBackground(new SignUpCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(user);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }

            }

        });
    }

    
    /**
     * Success is decided by a non-null user; otherwise the error's code and message go to failure.
     */
    public static void login(String username, String password, final Callback<User> callback) {
        Assert.assertNotNull(username);
        Assert.assertNotNull(password);
        logInInBackground(username, password, new LogInCallback<User>() {
            @Override
            public void done(User avUser, AVException e) {
                if (avUser != null) {
                    callback.success(avUser);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }

            }
        }, User.class);
    }

    
    /**
     * Expects the keys "access_token", "expires_at", "snsType" and "userId" in userInfo; the
     * "userId" value is passed as the open id of the third-party auth data.
     */
    public static void login(Map<String, Object> userInfo, final Callback<User> callback) {
        Assert.assertNotNull(userInfo);
        String accessToken = (String) userInfo.get("access_token");
        String expiresAt = (String) userInfo.get("expires_at");
        String snsType = (String) userInfo.get("snsType");
        String openId = (String) userInfo.get("userId");

        AVThirdPartyUserAuth userAuth = new AVThirdPartyUserAuth(accessToken, expiresAt, snsType, openId);
        loginWithAuthData(User.class, userAuth, new LogInCallback<User>() {

            @Override
            public void done(User user, AVException e) {
                if (user != null) {
                    callback.success(user);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }

            }
        });
    }

    
    public void logout() {
        // After AVUser.logOut, current() returns null and isLogin() false.
        logOut();
    }

    
    /**
     * Lists one page of the users who gave flowers to the live; skip is how many were already
     * loaded, and a page holds Config.PER_PAGE users.
     */
    public static void fetch(final Live live, int skip, final Callback<List<User>> callback, Boolean cache) {
        Assert.assertNotNull(live);
        Assert.assertTrue(skip >= 0);
        AVQuery<User> query = AVObject.getQuery(User.class);
        // Only the users who gave this live flowers.
        query.whereContainedIn("objectId", live.getFlowers().keySet());
        query.skip(skip);
        query.limit(Config.PER_PAGE);
        // The server pages by newest account first; the flower ordering below is applied only
        // inside each page.
        query.orderByDescending("createdAt");
        query.setCachePolicy(cache ? Config.CACHE_POLICY_CACHE : Config.CACHE_POLICY_NETWORK);
        query.findInBackground(new FindCallback<User>() {

            @Override
            public void done(List<User> users, AVException e) {
                if (e == null) {
                    // Most flowers first.
                    Collections.sort(users, new Comparator<User>() {
                        @Override
                        public int compare(User a, User b) {
                            // Subtracting a from b gives a descending order: a user with 5 flowers
                            // sorts before one with 2.
                            return live.getFlowerCount(b) - live.getFlowerCount(a);
                        }
                    });
                    callback.success(users);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }

        });
    }

}
