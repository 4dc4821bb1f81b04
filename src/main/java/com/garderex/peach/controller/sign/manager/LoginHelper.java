/*
 * Runs login for one page, through QQ or WeChat SSO via ShareSDK, or by username and password
 * through normalLogin. authorize reuses a stored authorization that has a user id; otherwise it
 * asks the platform for the user, and the result arrives in onComplete. Both SSO paths build a
 * token map in ssoLogin, and every login path ends in User.login with the shared loginCallback. On
 * success the callback may first copy the SSO avatar and nickname to the user, then notifies the
 * listener and posts login events. On failure it shows a toast and calls onFail.
 */
package com.garderex.peach.controller.sign.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.avos.avoscloud.AVException;
import com.dallelix.common.utils.ToastHelper;
import com.mob.tools.utils.UIHandler;
import com.garderex.peach.R;
import com.garderex.peach.common.event.PersonalFragmentEvent;
import com.garderex.peach.common.event.PhotoFragmentEvent;
import com.garderex.peach.common.utils.EventHelper;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.User;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理 SSO 登录
 */
public class LoginHelper implements PlatformActionListener, Handler.Callback {

    private static final String TAG = LoginHelper.class.getSimpleName();

    /**
     * Message codes sent through UIHandler and dispatched in handleMessage, which shows a status
     * toast for each.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    /**
     * 获取用户信息的操作类型
     */
    private static final int ACTION_USER_INFO = 8;


    private final Context context;
    private final OnSSOLoginListener listener;
    /**
     * Set with userSSOAvatarUrl in ssoLogin and read by loginCallback after login.
     */
    private String userSSONickname;
    /**
     * 判断是否通过 SSO 方式登录
     */
    private boolean isSSOLogin;
    /**
     * 平台名字
     */
    private String platformName;

    /**
     * One callback shared by every login path. It reads isSSOLogin and the saved avatar and
     * nickname when the result arrives, not when the login starts.
     */
    private Callback<User> loginCallback = new Callback<User>() {
        @Override
        public void success(User user) {
            Logger.i("login success");
            // 登录成功之后给用户头像和昵称赋上相应的值，仅适用于 SSO 登录
            if (!TextUtils.isEmpty(userSSOAvatarUrl) && isSSOLogin
                    && TextUtils.isEmpty(user.getImgUrl())
                    && (TextUtils.isEmpty(user.getNickname()) || "\"\"".equals(user.getNickname()))) {
                // The profile is copied only for an SSO login that has an avatar URL, when the
                // account has no image and its nickname is empty or the two-character text "\"\"".
                // Otherwise the user is passed on as returned.
                saveSSOUserInfo(user);
            } else {
                sendUserStatusEventAndNotifyListener(user);
            }
        }

        /**
         * 保存 SSO 用到的用户信息，包括头像及用户昵称
         * @param user 用户信息
         */
        private void saveSSOUserInfo(User user) {
            Map<String, Object> userInfo = new HashMap<>();
            userInfo.put("imgUrl", userSSOAvatarUrl);
            userInfo.put("nickname", userSSONickname);
            // setBatch sends both values in one update. Either outcome continues to the listener
            // and events.
            user.setBatch(userInfo, new Callback<User>() {
                @Override
                public void success(User user) {
                    Logger.t(TAG).i("after login and set avatar url success");
                    sendUserStatusEventAndNotifyListener(user);
                }

                @Override
                public void failure(int code, String message) {
                    Logger.t(TAG).i("after login and set avatar url fail");
                    // A failed profile save does not fail the login: the listener and events still
                    // get the user as returned by User.login.
                    sendUserStatusEventAndNotifyListener(user);
                }
            });
        }

        @Override
        public void failure(int code, String message) {
            Logger.d("login fail");
            // Code 0 and CONNECTION_FAILED share the network hint. Code 1 and the two AVException
            // codes each get their own text, and any other code gets the generic login failure
            // text.
            switch (code) {
                case 0:
                    ToastHelper.sendMsg(getContext(),
                            getString(R.string.common_network_hint_check_network));
                    break;
                case 1:
                    ToastHelper.sendMsg(getContext(),
                            getString(R.string.login_fragment_login_fail_multiple));
                    break;
                case AVException.CONNECTION_FAILED:
                    ToastHelper.sendMsg(getContext(),
                            getString(R.string.common_network_hint_check_network));
                    break;
                case AVException.USERNAME_PASSWORD_MISMATCH:
                    ToastHelper.sendMsg(getContext(),
                            getString(R.string.login_fragment_username_password_dismatch));
                    break;
                case AVException.USER_DOESNOT_EXIST:
                    ToastHelper.sendMsg(getContext(),
                            getString(R.string.register_fragment_user_not_found));
                    break;
                default:
                    ToastHelper.sendMsg(getContext(), getString(R.string.login_fail_alert));
                    break;
            }

            // The listener always gets an empty message; the toast above is the only text the user
            // sees.
            listener.onFail("");
        }
    };

    /**
     * SSO 登录用户头像图片的 URL
     */
    private String userSSOAvatarUrl;

    public boolean isSSOLogin() {
        return isSSOLogin;
    }

    public LoginHelper(Context context, OnSSOLoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void sendUserStatusEventAndNotifyListener(User user) {
        // The listener runs before the events are posted, so a page closing in onSuccess does so
        // first.
        listener.onSuccess(user);
        notifyUserStatusUpdate();
    }

    /**
     * 返回登陆的回调
     */
    public Callback<User> getLoginCallback() {
        return loginCallback;
    }

    private Context getContext() {
        return context;
    }

    private String getString(int stringResId) {
        return getContext().getResources().getString(stringResId);
    }

    /**
     * Same lookup as above, but formats formatArgs into the resource text; used for MSG_LOGIN.
     */
    private final String getString(@StringRes int resId, Object... formatArgs) {
        return getContext().getResources().getString(resId, formatArgs);
    }

    public void authorize(String platformName) {
        // The waiting toast is shown before any platform work starts.
        ToastHelper.sendMsg(context, getString(R.string.login_helper_wait_for_sso_login));
        // 判断使用微信登录还是 QQ 登录
        Platform platform;
        // Only the exact "weixin" selects WeChat; every other name falls back to QQ, and a null
        // name throws at equals.
        if (platformName.equals("weixin")) {
            platform = new Wechat(context);
        } else {
            platform = new QQ(context);
        }
        // Kept for ssoLogin's snsType, so it must be set before either login path below reaches
        // ssoLogin.
        this.platformName = platformName;
        if (platform.isValid()) { // 如果已经授权
            PlatformDb platformDb = platform.getDb(); // 获取数据库的 db, 内有各种数据可用

            // 通过判断 userId 是否为空，就能判断数据是否有效
            String userId = platformDb.getUserId();
            // A stored authorization with a user id skips the platform screen and logs in at once.
            // The return keeps showUser from also running.
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);

                ssoLogin(platformDb);
                return;
            }
        }
        // The listener must be set before showUser, or onComplete, onError and onCancel would not
        // reach this object.
        platform.setPlatformActionListener(this);
        // true 如果不使用 SSO 授权
        platform.SSOSetting(false);
        // Asks the platform for user info; success comes back in onComplete with the
        // ACTION_USER_INFO action.
        platform.showUser(null);
    }

    /**
     * 正常登录
     */
    public void normalLogin(String username, String password) {
        User.login(username, password, loginCallback);
        // The flag is set after User.login returns. The callback reads the correct value only if
        // it runs after this line.
        isSSOLogin = false;
    }


    private void ssoLogin(PlatformDb platformDb) {
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("access_token", platformDb.getToken());
        // The expiry time is sent as its decimal string, so 1500 becomes "1500"; the other entries
        // are already strings.
        userInfo.put("expires_at", String.valueOf(platformDb.getExpiresTime()));
        userInfo.put("snsType", platformName);
        userInfo.put("userId", platformDb.getUserId());
        // Kept so loginCallback can copy them onto a new account after login.
        userSSOAvatarUrl = platformDb.getUserIcon();
        userSSONickname = platformDb.getUserName();
        User.login(userInfo, loginCallback);
        // Marks this as an SSO login, which allows loginCallback to copy the profile.
        isSSOLogin = true;
    }

    /**
     * SSO 登录界面所有任务执行成功情况下回调的方法
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        //输出所有用户信息
        if (action == ACTION_USER_INFO) {
            // Only the user-info action leads on to login; completions for any other action are
            // ignored.
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            Logger.t(TAG).i(res.toString());

            ssoLogin(platform.getDb());
        }
    }

    /**
     * SSO 登录界面遇到错误时回调的方法
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Logger.t(TAG).i("login with qq error");
        if (action == ACTION_USER_INFO) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        // Errors are only logged. The listener's onFail is not called on this path.
        throwable.printStackTrace();
    }

    /**
     * SSO 登录使用者取消授权时回调的方法
     */
    @Override
    public void onCancel(Platform platform, int action) {
        if (action == ACTION_USER_INFO) {
            // A cancel only shows a toast; the listener is not told.
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every case only shows a toast. Returning false lets the Handler run its own
        // handleMessage as well.
        switch(msg.what) {
            case MSG_USERID_FOUND: {
                ToastHelper.sendMsg(getContext(), R.string.userid_found);
            } break;
            case MSG_LOGIN: {
                // Formats msg.obj into the logining text before showing it.
                String text = getString(R.string.logining, msg.obj);
                ToastHelper.sendMsg(getContext(), text);
            } break;
            case MSG_AUTH_CANCEL: {
                ToastHelper.sendMsg(getContext(), R.string.auth_cancel);
                System.out.println("-------MSG_AUTH_CANCEL--------");
            } break;
            case MSG_AUTH_ERROR: {
                ToastHelper.sendMsg(getContext(), R.string.auth_error);
                System.out.println("-------MSG_AUTH_ERROR--------");
            } break;
            case MSG_AUTH_COMPLETE: {
                ToastHelper.sendMsg(getContext(), R.string.auth_complete);
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            } break;
        }
        return false;
    }

    /**
     * 通知用户信息发生的变更
     */
    public void notifyUserStatusUpdate() {
        PersonalFragmentEvent event = new PersonalFragmentEvent();
        // LOGIN marks a login; RegisterFragment posts REGISTER for a registration.
        event.setType(PersonalFragmentEvent.LOGIN);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new PhotoFragmentEvent(PhotoFragmentEvent.FROM_LOGIN));
        // Also refreshes the album page, which RegisterFragment's version of this method does not.
        EventHelper.sendAlbumFragmentRefreshEvent();
    }

    /**
     * 登录事件监听器
     */
    public interface OnSSOLoginListener {
        /**
         * Called after a login succeeds, including after the optional profile copy, whether that
         * copy worked or failed.
         */
        void onSuccess(User user);
        /**
         * Called only from loginCallback's failure, always with an empty message.
         */
        void onFail(String message);
    }
}
