/*
 * Exposes an Ad record from the cloud backend, with getters over its fields and one static query.
 * fetch loads up to 1000 ads newest first, brings the linked Album in the same request, filters
 * them by Version.sexy() and reports back through the shared Callback interface.
 */
package com.garderex.peach.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;

import java.util.List;

/**
 * Ad
 */
@AVClassName("Ad")
public class Ad extends AVObject {


    /**
     * Android needs a static CREATOR field to rebuild a Parcelable from a Parcel; this one is the
     * shared AVObjectCreator.instance.
     */
    public static final Parcelable.Creator CREATOR = AVObjectCreator.instance;

    public Ad() {
        super();
    }

    public Ad(Parcel in) {
        super(in);
    }

    /**
     * @return 广告图片。
     */
    public String getImgUrl() {
        return this.getString("imgUrl");
    }

    /**
     * @return 广告类型。
     */
    public String getType() {
        return this.getString("type");
    }

    /**
     * 获取广告指向的 Album。
     */
    public Album getAlbum() {
        Album album = null;
        try {
            // Any failure reading the album pointer leaves null, so callers must handle a missing
            // album.
            album = this.getAVObject("album", Album.class);
        } catch (Exception e) {
            // ignored
        }
        return album;
    }

    /**
     * 获取广告。
     *
     * @param callback 回调。
     * @param cache    是否开启缓存。
     */
    public static void fetch(final Callback<List<Ad>> callback, Boolean cache) {

        AVQuery<Ad> query = AVObject.getQuery(Ad.class);
        query.limit(1000);
        query.orderByDescending("createdAt");
        // cache is a Boolean that is unboxed here, so passing null throws NullPointerException.
        query.setCachePolicy(cache ? com.garderex.peach.common.Config.CACHE_POLICY_CACHE
                : com.garderex.peach.common.Config.CACHE_POLICY_NETWORK);
        // Fetching the album together with the ads lets getAlbum return its fields without another
        // request.
        query.include("album");

        // At 0 only ads whose sexy is 0 match; at 2, ads whose sexy is nonzero and at most 2
        // match, so 1 and 2 pass while 0 and 3 do not.
        if (Version.sexy() == 0) {
            query.whereEqualTo("sexy", 0);
        } else {
            query.whereNotEqualTo("sexy", 0);
            query.whereLessThanOrEqualTo("sexy", Version.sexy());
        }

        query.findInBackground(new FindCallback<Ad>() {
            @Override
            public void done(List<Ad> results, AVException e) {
                if (e == null) {
                    callback.success(results);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });
    }

}
