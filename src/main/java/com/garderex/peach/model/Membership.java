/*
 * Wraps one user's Membership record: level, gold, expiry date and remaining term, with VIP status
 * derived from the level. fetch looks up the first membership pointing to the given user and
 * passes it to the Callback, or passes the error code and message on failure.
 */
package com.garderex.peach.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;

import java.util.Date;

/**
 * Membership
 */
@AVClassName("Membership")
public class Membership extends AVObject {


    public static final Parcelable.Creator CREATOR = AVObjectCreator.instance;

    public Membership() {
        super();
    }

    public Membership(Parcel in) {
        super(in);
    }

    /**
     * @return 会员等级。100 及以上为 VIP 。
     */
    public int getLevel() {
        return this.getInt("level");
    }

    /**
     * @return 金币。
     */
    public int getGold() {
        return this.getInt("gold");
    }

    /**
     * @return 到期时间。
     */
    public Date getExpiresAt() {
        return this.getDate("expiresAt");
    }

    /**
     * @return 剩余有效期。
     */
    public int getExpiresIn() {
        return this.getInt("expiresIn");
    }

    /**
     * @return 是不是 VIP。
     */
    public Boolean isVIP() {
        // Level 100 and above counts as VIP: 99 gives false, while 100 and 150 give true.
        return getLevel() >= 100;
    }

    /**
     * 获取会员信息。
     *
     * @param callback 回调。
     * @param cache    是否开启缓存。
     */
    public static void fetch(User user, final Callback<Membership> callback, Boolean cache) {

        AVQuery<Membership> query = AVObject.getQuery(Membership.class);
        // Matches by pointer to the User. No ordering is set, so if one user has several rows,
        // getFirstInBackground returns just one of them.
        query.whereEqualTo("user", user);
        // cache is unboxed here, so passing null throws NullPointerException.
        query.setCachePolicy(cache ? com.garderex.peach.common.Config.CACHE_POLICY_CACHE
                : com.garderex.peach.common.Config.CACHE_POLICY_NETWORK);

        query.getFirstInBackground(new GetCallback<Membership>() {
            @Override
            public void done(Membership membership, AVException e) {
                if (e == null) {
                    callback.success(membership);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });
    }

}
