/*
 * Photo model whose likes are a list of user object ids in the "likes" field. like and unlike
 * change that list locally first, then save in the background. If the save fails, they undo the
 * local change before reporting failure. toggleLike chooses between them through isLiked. fetch
 * loads an album's photos, oldest first. How many are returned, and which levels, depends on
 * whether someone is logged in and whether they bought the album.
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
import com.garderex.peach.common.Config;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * Photo 图
 */
@AVClassName("Photo")
public class Photo extends AVObject {
    
    public static final Parcelable.Creator CREATOR = AVObject.AVObjectCreator.instance;
    
    public Photo() {
        super();
    }

    
    public Photo(Parcel in) {
        super(in);
    }

    
    public String getRemark() {
        return getString("remark");
    }

    
    public String getImgUrl() {
        return getString("imgUrl");
    }

    
    /**
     * Returns null when the album pointer is absent or cannot be read as an Album, because any
     * exception is swallowed.
     */
    public Album getAlbum() {
        Album album = null;
        try {
            album = getAVObject("album", Album.class);
        } catch (Exception e) {
        }
        return album;
    }

    
    public int getLevel() {
        return getInt("level");
    }

    
    @SuppressWarnings("rawtypes")
    public List getLikes() {
        // A photo nobody has liked yet has no likes field.
        List likes = getList("likes");
        return likes == null ? new ArrayList() : likes;
    }

    
    /**
     * Counts through getLikes, so a photo without the field reports 0 rather than failing.
     */
    public int getLikeCount() {
        return getLikes().size();
    }

    
    public boolean isLiked(User user) {
        Assert.assertNotNull(user);
        // Membership is tested by the user's object id, which is what like stores.
        return getLikes().contains(user.getObjectId());
    }

    
    public void like(User user, final Callback<Photo> callback) {
        Assert.assertNotNull(user);
        final List<String> likes = new ArrayList<String>();
        likes.add(user.getObjectId());
        // addAllUnique keeps the id from being stored twice when like is called on an
        // already-liked photo.
        addAllUnique("likes", likes);
        saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(Photo.this);
                } else {
                    // Undo the optimistic add so the local photo no longer shows a like that was
                    // not saved.
                    removeAll("likes", likes);
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });

    }

    
    public void unlike(User user, final Callback<Photo> callback) {
        Assert.assertNotNull(user);
        final List<String> likes = new ArrayList<String>();
        likes.add(user.getObjectId());
        removeAll("likes", likes);
        saveInBackground(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(Photo.this);
                } else {
                    // Put the id back so the local photo again shows the like whose removal failed
                    // to save.
                    addAllUnique("likes", likes);
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }

        });
    }

    
    public void toggleLike(User user, final Callback<Photo> callback) {
        Assert.assertNotNull(user);
        if (isLiked(user)) {
            unlike(user, callback);
        } else {
            like(user, callback);
        }
    }

    
    /**
     * Loads an album's photos; cache picks the cached or the network-only query policy from
     * Config.
     */
    public static void fetch(Album album, final Callback<List<Photo>> callback, Boolean cache) {
        Assert.assertNotNull(album);
        AVQuery<Photo> query = AVObject.getQuery(Photo.class);

        // Guests only see level-0 photos, at most six of them.
        if (User.current() == null) {
            query.whereEqualTo("level", 0);
            query.limit(6);
        } else {
            // Logged-in non-buyers see photos whose level is at most their own user level; buyers
            // get every level; either way the limit is 1000.
            if (!album.isBuyer(User.current())) {
                query.whereLessThanOrEqualTo("level", User.current().getLevel());
            }
            query.limit(1000);
        }

        query.whereEqualTo("album", album);
        // Including the album pointer lets getAlbum on each result return the album without
        // another fetch.
        query.include("album");
        query.orderByAscending("createdAt");
        query.setCachePolicy(cache ? Config.CACHE_POLICY_CACHE : Config.CACHE_POLICY_NETWORK);
        query.findInBackground(new FindCallback<Photo>() {

            @Override
            public void done(List<Photo> photos, AVException e) {
                if (e == null) {
                    callback.success(photos);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }

            }
        });

    }

}
