/*
 * Wraps a Feed posted under a Live: its text, audio, video and image content, a comment count, a
 * flower price and the ids of users who liked it. Likes work as in Comment. The local likes array
 * changes first and a background save follows. If the save fails, the local change is reverted
 * before the Callback hears of it. fetch pages one Live's feeds oldest first.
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
import java.util.List;

import junit.framework.Assert;

/**
 * Feed
 */
@AVClassName("Feed")
public class Feed extends AVObject {


    /**
     * Static CREATOR field that Android uses to unparcel this Parcelable.
     */
    public static final Parcelable.Creator CREATOR = AVObjectCreator.instance;

    public Feed() {
        super();
    }

    public Feed(Parcel in) {
        super(in);
    }

    /**
     * @return 回复数量。
     */
    public int getCommentCount() {
        return this.getInt("commentCount");
    }

    /**
     * @return 文字内容。
     */
    public String getTextContent() {
        return this.getString("textContent");
    }

    /**
     * @return 音频地址。
     */
    public String getAudioUrl() {
        return this.getString("audioUrl");
    }

    /**
     * @return 视频地址。
     */
    public String getVideoUrl() {
        return this.getString("videoUrl");
    }

    /**
     * @return 图片地址。
     */
    public List getImgUrls() {
        // Returns getList as is, with no empty-list substitution like the one getLikes makes.
        return this.getList("imgUrls");
    }

    /**
     * @return 鲜花价格。
     */
    public int getFlowerPrice() {
        return this.getInt("flowerPrice");
    }

    /**
     * @return 喜欢的用户。
     */
    private List getLikes() {
        // A feed nobody has liked yet has no likes field.
        List likes = this.getList("likes");
        return likes == null ? new ArrayList() : likes;
    }

    /**
     * @return 喜欢的用户数。
     */
    public int getLikeCount() {
        // Counts liked ids; a feed without a likes field reports 0.
        return this.getLikes().size();
    }

    /**
     * 当前用户是否喜欢。
     *
     * @param user 当前用户。
     */
    public boolean isLiked(User user) {
        Assert.assertNotNull(user);
        // Membership is tested by the user's objectId, the form stored in likes.
        return this.getLikes().contains(user.getObjectId());
    }

    /**
     * 喜欢。
     *
     * @param user     当前用户。
     * @param callback 回调。
     */
    public void like(final User user, final Callback<Feed> callback) {

        Assert.assertNotNull(user);

        // The final one-id list is reused by the save callback to undo exactly this change.
        final List<String> likes = new ArrayList<>();
        likes.add(user.getObjectId());
        this.addAllUnique("likes", likes);
        this.saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(Feed.this);
                } else {
                    // Reverts the optimistic add, so the local likes match the state from before
                    // the call.
                    Feed.this.removeAll("likes", likes);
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
    public void unlike(final User user, final Callback<Feed> callback) {

        Assert.assertNotNull(user);

        final List<String> likes = new ArrayList<>();
        likes.add(user.getObjectId());
        // removeAll drops the id locally before the save is sent.
        this.removeAll("likes", likes);
        this.saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(Feed.this);
                } else {
                    // A failed save re-adds the id, so the feed reads as liked again.
                    Feed.this.addAllUnique("likes", likes);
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
    public void toggleLike(User user, Callback<Feed> callback) {

        Assert.assertNotNull(user);

        // With likes [a], user a unlikes and any other user likes.
        if (isLiked(user)) {
            this.unlike(user, callback);
        } else {
            this.like(user, callback);
        }
    }

    /**
     * 获取 Feed。
     *
     * @param live     所属的 Live。
     * @param skip     skip。
     * @param callback 回调。
     * @param cache    是否开启缓存。
     */
    public static void fetch(Live live, int skip, final Callback<List<Feed>> callback, Boolean cache) {
        Assert.assertNotNull(live);
        Assert.assertTrue(skip >= 0);

        AVQuery<Feed> query = AVObject.getQuery(Feed.class);
        query.skip(skip);
        query.limit(com.garderex.peach.common.Config.PER_PAGE);
        // Only feeds pointing to this Live match; unlike Comment.fetch, no include is set.
        query.whereEqualTo("live", live);
        // Oldest first: skip 0 is the start of the Live's timeline, and each later page continues
        // forward.
        query.orderByAscending("createdAt");
        query.setCachePolicy(cache ? com.garderex.peach.common.Config.CACHE_POLICY_CACHE
                : com.garderex.peach.common.Config.CACHE_POLICY_NETWORK);

        query.findInBackground(new FindCallback<Feed>() {
            @Override
            public void done(List<Feed> results, AVException e) {
                if (e == null) {
                    callback.success(results);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });
    }

}
