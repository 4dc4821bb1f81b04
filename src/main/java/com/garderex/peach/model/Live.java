/*
 * Wraps a Live record: cover and carousel images, an author pointer, counters, a flowers map from
 * user id to flowers sent, and a likes list of user ids. Likes follow the same optimistic pattern
 * as Feed and Comment, and a local change is undone when its save fails. fuck and
 * incrementReadCount raise counters and save without any rollback. fetch pages all lives oldest
 * first with their authors included.
 */
package com.garderex.peach.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * Live
 */
@AVClassName("Live")
public class Live extends AVObject {


    public static final Parcelable.Creator CREATOR = AVObjectCreator.instance;

    public Live() {
        super();
    }

    public Live(Parcel in) {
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
     * @return 封面图片。
     */
    public String getImgUrl() {
        return this.getString("imgUrl");
    }

    /**
     * @return 封面轮播图片。
     */
    public List getImgUrls() {
        return this.getList("imgUrls");
    }

    /**
     * @return 作者。
     */
    public User getUser() {
        User user = null;
        try {
            // Any failure reading the pointer yields null, so callers must handle a missing
            // author.
            user = this.getAVObject("user", User.class);
        } catch (Exception e) {
            // ignored
        }
        return user;
    }

    /**
     * @return 点个赞。
     */
    public int getFuck() {
        // Value of the fuck field, raised by one on each call to fuck().
        return this.getInt("fuck");
    }

    /**
     * @return 最后一个 Feed 的创建时间。
     */
    public Date getLastFeedAt() {
        return this.getDate("lastFeedAt");
    }

    /**
     * @return 更新次数。
     */
    public int getFeedCount() {
        return this.getInt("feedCount");
    }

    /**
     * @return 阅读次数。
     */
    public int getReadCount() {
        return this.getInt("readCount");
    }

    /**
     * @return 状态。
     */
    public String getStatus() {
        return this.getString("status");
    }

    /**
     * @return 发送花朵信息。
     */
    Map<String, Integer> getFlowers() {
        // Maps a user objectId to the number of flowers that user sent; no field means none yet.
        Map<String, Integer> flowers = this.getMap("flowers");
        // Substituting an empty map lets both getFlowerCount methods skip a null check.
        return flowers == null ? new HashMap<String, Integer>() : flowers;
    }

    /**
     * @return 花朵数量。
     */
    public int getFlowerCount() {
        // Sums every user's count: {u1: 3, u2: 2} gives 5, and an empty map gives 0.
        int flowerCount = 0;
        Map<String, Integer> flowers = this.getFlowers();
        for (Integer count : flowers.values()) {
            flowerCount += count;
        }
        return flowerCount;
    }

    /**
     * 当前用户送了多少朵花。
     *
     * @return 花朵数量。
     */
    public int getFlowerCount(User user) {
        Assert.assertNotNull(user);

        Map<String, Integer> flowers = this.getFlowers();
        // Looks up by objectId: with {u1: 3}, user u1 gets 3 and any other user gets 0.
        return flowers.containsKey(user.getObjectId()) ? flowers.get(user.getObjectId()) : 0;
    }

    /**
     * @return 喜欢的用户。
     */
    public List getLikes() {
        // A live nobody has liked yet has no likes field.
        List likes = this.getList("likes");
        return likes == null ? new ArrayList() : likes;
    }

    /**
     * @return 喜欢的用户数。
     */
    public int getLikeCount() {
        return this.getLikes().size();
    }

    /**
     * 当前用户是否喜欢。
     *
     * @param user 当前用户。
     */
    public boolean isLiked(User user) {
        Assert.assertNotNull(user);
        // Compared by objectId, the form stored in likes.
        return this.getLikes().contains(user.getObjectId());
    }

    /**
     * 喜欢。
     *
     * @param user     当前用户。
     * @param callback 回调。
     */
    public void like(final User user, final Callback<Live> callback) {

        Assert.assertNotNull(user);

        // The final one-id list lets the save callback undo exactly this addition.
        final List<String> likes = new ArrayList<>();
        likes.add(user.getObjectId());
        this.addAllUnique("likes", likes);
        this.saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(Live.this);
                } else {
                    // Reverts the optimistic add after a failed save.
                    Live.this.removeAll("likes", likes);
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }

        });
    }

    /**
     * 取消喜欢。
     *
     * @param user     当前用户。
     * @param callback 回调。
     */
    public void unlike(final User user, final Callback<Live> callback) {

        Assert.assertNotNull(user);

        final List<String> likes = new ArrayList<>();
        likes.add(user.getObjectId());
        // The id is removed locally before saving.
        this.removeAll("likes", likes);
        this.saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(Live.this);
                } else {
                    // A failed save re-adds the id, restoring the liked state.
                    Live.this.addAllUnique("likes", likes);
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 喜欢或取消喜欢。
     *
     * @param user     当前用户。
     * @param callback 回调。
     */
    public void toggleLike(User user, Callback<Live> callback) {

        Assert.assertNotNull(user);

        // With likes [a, b], user a unlikes and user c likes.
        if (isLiked(user)) {
            this.unlike(user, callback);
        } else {
            this.like(user, callback);
        }
    }

     /**
      * 点赞! +1
      *
      * @param callback 回调。
      */
     public void fuck(final Callback<Live> callback) {

         // increment with no amount adds 1. The failure branch only reports the error, so the
         // local value stays raised.
         this.increment("fuck");
         this.saveInBackground(new SaveCallback() {
             @Override
             public void done(AVException e) {
                 if (e == null) {
                     callback.success(Live.this);
                 } else {
                     callback.failure(e.getCode(), e.getLocalizedMessage());
                 }
             }
         });
    }

    /**
     * 获取 Live。
     *
     * @param skip     skip。
     * @param callback 回调。
     * @param cache    是否开启缓存。
     */
    public static void fetch(int skip, final Callback<List<Live>> callback, Boolean cache) {
        // skip is a non-negative offset into the oldest-first list.
        Assert.assertTrue(skip >= 0);

        AVQuery<Live> query = AVObject.getQuery(Live.class);
        query.skip(skip);
        query.limit(com.garderex.peach.common.Config.PER_PAGE);
        // Oldest first, unlike the Album and Game listings, so the first page shows the earliest
        // lives.
        query.orderByAscending("createdAt");
        // Including user fills the author pointer, so getUser has the author's fields without
        // another request.
        query.include("user");
        query.setCachePolicy(cache ? com.garderex.peach.common.Config.CACHE_POLICY_CACHE
                : com.garderex.peach.common.Config.CACHE_POLICY_NETWORK);

        query.findInBackground(new FindCallback<Live>() {
            @Override
            public void done(List<Live> results, AVException e) {
                if (e == null) {
                    callback.success(results);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 阅读次数 +1 （不处理保存结果）
     */
    public void incrementReadCount() {
        this.increment("readCount");
        // With a null callback the save result is neither reported nor undone on failure.
        this.saveInBackground(null);
    }

}
