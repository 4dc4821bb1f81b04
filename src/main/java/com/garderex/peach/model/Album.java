/*
 * Wraps an Album record with getters and two paged queries. The first lists albums a guest or the
 * current user may see by level, plus any albums that user bought. The second lists only the
 * albums a given user bought. Both keep status "ready" and sort newest first. After a successful
 * load, both send the loaded ids to the cloud function updateReadCount and then hand the results
 * to the Callback.
 */
package com.garderex.peach.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.FunctionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * Album
 */
@AVClassName("Album")
public class Album extends AVObject {


    /**
     * Static CREATOR field that Android uses to unparcel this Parcelable; shared
     * AVObjectCreator.instance.
     */
    public static final Parcelable.Creator CREATOR = AVObjectCreator.instance;

    public Album() {
        super();
    }

    public Album(Parcel in) {
        super(in);
    }

    /**
     * @return 标题。
     */
    public String getTitle() {
        return this.getString("title");
    }

    /**
     * @return 备注。
     */
    public String getRemark() {
        return this.getString("remark");
    }

    /**
     * @return 封面图片地址。
     */
    public String getImgUrl() {
        return this.getString("imgUrl");
    }

    /**
     * @return 照片数量。
     */
    public int getPhotoCount() {
        return this.getInt("photoCount");
    }

    /**
     * @return 阅读次数。
     */
    public int getReadCount() {
        return this.getInt("readCount");
    }

    /**
     * @return 金币价格。
     */
    public int getPrice() {
        return this.getInt("price");
    }

    /**
     * @return 购买人。
     */
    private List getBuyers() {
        return this.getList("buyers");
    }

    /**
     * 当前用户是否购买了。
     *
     * @param user 当前用户。
     */
    public boolean isBuyer(User user) {
        Assert.assertNotNull(user);
        // buyers holds objectId strings, so the check compares the user's id, not the User object.
        return this.getBuyers().contains(user.getObjectId());
    }

    /**
     * @return 专辑等级。用来标记专辑应该被什么等级的会员所浏览。
     */
    public int getLevel() {
        return this.getInt("level");
    }

    /**
     * 获取专辑。
     *
     * @param callback 回调。
     * @param cache    是否开启缓存。
     */
    public static void fetch(int skip, final Callback<List<Album>> callback, Boolean cache) {

        // skip is an offset into the sorted result: after 20 albums have been loaded, the next
        // page passes 20.
        Assert.assertTrue(skip >= 0);

        AVQuery<Album> levelQuery = AVQuery.getQuery(Album.class);
        if (User.current() == null) {
            // 游客只能搜索级别为 0 的专辑。
            levelQuery.whereEqualTo("level", 0);
        } else {
            // 登录用户可以搜索小于或等于本人级别的专辑。
            levelQuery.whereLessThanOrEqualTo("level", User.current().getLevel());
        }

        // Albums the user bought stay visible even if their level is above the user's. For a user
        // the two queries are OR-combined below; a guest's empty one would match every album.
        AVQuery<Album> buyerQuery = AVQuery.getQuery(Album.class);
        if (User.current() != null) {
            // 本人购买的专辑。
            buyerQuery.whereEqualTo("buyers", User.current().getObjectId());
        }

        List<AVQuery<Album>> queries = new ArrayList<>();
        queries.add(levelQuery);
        if (User.current() != null) {
            queries.add(buyerQuery);
        }
        // Conditions added after or apply to the combined query. A level-2 user who bought a
        // level-5 album gets levels 0 to 2 plus that album, and each of them must still have
        // status ready and pass the sexy filter.
        AVQuery<Album> query = AVQuery.or(queries);
        query.whereEqualTo("status", "ready");
        query.skip(skip);
        query.limit(com.garderex.peach.common.Config.PER_PAGE);
        query.orderByDescending("createdAt");
        query.setCachePolicy(cache ? com.garderex.peach.common.Config.CACHE_POLICY_CACHE
                : com.garderex.peach.common.Config.CACHE_POLICY_NETWORK);

        // Same rule as in Ad.fetch: exactly 0 when Version.sexy() is 0, otherwise nonzero values
        // up to Version.sexy().
        if (Version.sexy() == 0) {
            query.whereEqualTo("sexy", 0);
        } else {
            query.whereNotEqualTo("sexy", 0);
            query.whereLessThanOrEqualTo("sexy", Version.sexy());
        }

        query.findInBackground(new FindCallback<Album>() {
            @Override
            public void done(List<Album> results, AVException e) {
                if (e == null) {
                    // The read-count call is sent before success but is not awaited, so the albums
                    // handed to the callback still hold their earlier readCount.
                    Album.updateReadCount(results);
                    callback.success(results);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 获取用户购买的专辑。
     *
     * @param callback 回调。
     * @param cache    是否开启缓存。
     */
    public static void fetch(User user, int skip, final Callback<List<Album>> callback, Boolean cache) {

        // skip must be a non-negative offset, and user must be present because its objectId drives
        // the match.
        Assert.assertTrue(skip >= 0);
        Assert.assertNotNull(user);

        AVQuery<Album> query = AVObject.getQuery(Album.class);
        // An equality test on the array field buyers matches albums whose array contains this id.
        query.whereEqualTo("buyers", user.getObjectId());
        query.whereEqualTo("status", "ready");
        query.skip(skip);
        query.limit(com.garderex.peach.common.Config.PER_PAGE);
        query.orderByDescending("createdAt");
        query.setCachePolicy(cache ? com.garderex.peach.common.Config.CACHE_POLICY_CACHE
                : com.garderex.peach.common.Config.CACHE_POLICY_NETWORK);

        query.findInBackground(new FindCallback<Album>() {
            @Override
            public void done(List<Album> results, AVException e) {
                if (e == null) {
                    // Purchased albums loaded here are reported to updateReadCount the same way as
                    // in the general listing.
                    Album.updateReadCount(results);
                    callback.success(results);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 更新阅读次数。
     *
     * @param albums 查询到的专辑。
     */
    private static void updateReadCount(List<Album> albums) {
        // Only object ids are sent; an empty result still makes the call, with an empty list.
        List<String> ids = new ArrayList<>();
        for (Album album : albums) {
            ids.add(album.getObjectId());
        }

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("albums", ids);
        // The function's result and any error are ignored, so a failed update never reaches the
        // caller.
        AVCloud.callFunctionInBackground("updateReadCount", parameters, new FunctionCallback() {

            @Override
            public void done(Object object, AVException e) {
            }

        });
    }

}
