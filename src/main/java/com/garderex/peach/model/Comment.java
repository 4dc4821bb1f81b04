/*
 * Wraps a Comment on a Feed: its text, author, index and the ids of the users who liked it. like
 * and unlike change the local likes array first and save in the background. If the save fails,
 * they undo the local change before reporting the failure, and toggleLike picks between them from
 * the local state. create saves a new comment tied to a feed and an author, and fetch pages a
 * feed's comments oldest first with their authors included.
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
 * Comment
 */
@AVClassName("Comment")
public class Comment extends AVObject {


    public static final Parcelable.Creator CREATOR = AVObjectCreator.instance;

    public Comment() {
        super();
    }

    public Comment(Parcel in) {
        super(in);
    }

    /**
     * @return 内容。
     */
    public String getContent() {
        return this.getString("content");
    }

    /**
     * 回复的用户。
     */
    public User getUser() {
        User user = null;
        try {
            // Returns null if the pointer can't be read as a User; fetch includes user so the
            // author's fields arrive with the comment.
            user = this.getAVObject("user", User.class);
        } catch (Exception e) {
            // ignored
        }
        return user;
    }

    /**
     * @return 回复的索引。
     */
    public int getIndex() {
        return this.getInt("index");
    }

    /**
     * @return 喜欢的用户。
     */
    private List getLikes() {
        // A comment nobody has liked yet has no likes field.
        List likes = this.getList("likes");
        return likes == null ? new ArrayList() : likes;
    }

    /**
     * @return 喜欢的用户数。
     */
    public int getLikeCount() {
        // With no likes field, the empty list from getLikes gives 0.
        return this.getLikes().size();
    }

    /**
     * 当前用户是否喜欢。
     *
     * @param user 当前用户。
     */
    public boolean isLiked(User user) {
        Assert.assertNotNull(user);
        // likes stores objectId strings, so membership is tested by id.
        return this.getLikes().contains(user.getObjectId());
    }

    /**
     * 喜欢。
     *
     * @param user     当前用户。
     * @param callback 回调。
     */
    public void like(final User user, final Callback<Comment> callback) {

        Assert.assertNotNull(user);

        // A one-element list, because addAllUnique and removeAll take collections; being final, it
        // lets the save callback undo exactly this change.
        final List<String> likes = new ArrayList<>();
        likes.add(user.getObjectId());
        // addAllUnique skips an id that is already present, so liking twice leaves one entry.
        this.addAllUnique("likes", likes);
        this.saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(Comment.this);
                } else {
                    // On failure the local add is reverted, so isLiked and getLikeCount report the
                    // state from before the call.
                    Comment.this.removeAll("likes", likes);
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
    public void unlike(final User user, final Callback<Comment> callback) {

        Assert.assertNotNull(user);

        final List<String> likes = new ArrayList<>();
        likes.add(user.getObjectId());
        // The id is removed locally before the save is sent.
        this.removeAll("likes", likes);
        this.saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(Comment.this);
                } else {
                    // A failed save puts the id back, restoring the liked state locally.
                    Comment.this.addAllUnique("likes", likes);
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
    public void toggleLike(User user, Callback<Comment> callback) {

        Assert.assertNotNull(user);

        // Decided from the local likes array: with likes [a, b], user b unlikes and user c likes.
        if (isLiked(user)) {
            this.unlike(user, callback);
        } else {
            this.like(user, callback);
        }
    }

    /**
     * 新建回复。
     *
     * @param feed     所属的 Feed。
     * @param content  内容。
     * @param user     作者。
     * @param callback 回调。
     */
    public static void create(Feed feed, String content, User user, final Callback<Comment> callback) {

        Assert.assertNotNull(feed);
        Assert.assertNotNull(content);
        Assert.assertNotNull(user);

        // Only feed, content and user are set; index is not set here.
        final Comment comment = new Comment();
        comment.put("feed", feed);
        comment.put("content", content);
        comment.put("user", user);
        comment.saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException exception) {
                if (exception == null) {
                    // success receives the same Comment instance that was just saved.
                    callback.success(comment);
                } else {
                    callback.failure(exception.getCode(), exception.getLocalizedMessage());
                }
            }

        });
    }

    /**
     * 获取回复。
     *
     * @param feed 所属的 Feed 。
     * @param skip skip。
     * @param callback 回调。
     * @param cache    是否开启缓存。
     */
    public static void fetch(Feed feed, int skip, final Callback<List<Comment>> callback, Boolean cache) {
        Assert.assertNotNull(feed);
        Assert.assertTrue(skip >= 0);

        AVQuery<Comment> query = AVObject.getQuery(Comment.class);
        query.skip(skip);
        query.limit(com.garderex.peach.common.Config.PER_PAGE);
        query.whereEqualTo("feed", feed);
        query.include("user");
        // Oldest first, so skip 0 returns the earliest comments of the feed and later pages
        // continue forward.
        query.orderByAscending("createdAt");
        query.setCachePolicy(cache ? com.garderex.peach.common.Config.CACHE_POLICY_CACHE
                : com.garderex.peach.common.Config.CACHE_POLICY_NETWORK);

        query.findInBackground(new FindCallback<Comment>() {
            @Override
            public void done(List<Comment> results, AVException e) {
                if (e == null) {
                    callback.success(results);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });
    }

}
