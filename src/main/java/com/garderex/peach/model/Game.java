/*
 * Wraps a Game record with listing fields and a download counter. fetch pages games newest first
 * under the same sexy filter that Ad and Album use. incrementDownloadCount raises the counter by
 * one and saves it, and lowers it again locally if the save fails.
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

import java.util.List;

import junit.framework.Assert;

/**
 * Game
 */
@AVClassName("Game")
public class Game extends AVObject {


    /**
     * Static CREATOR field that Android uses to unparcel this Parcelable.
     */
    public static final Parcelable.Creator CREATOR = AVObjectCreator.instance;

    public Game() {
        super();
    }

    public Game(Parcel in) {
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
     * @return 截图地址。
     */
    public List getScreenshots() {
        return this.getList("screenshots");
    }

    /**
     * @return 下载次数。
     */
    public int getDownloadCount() {
        return this.getInt("downloadCount");
    }

    /**
     * @return 下载地址。
     */
    public String getDownloadUrl() {
        return this.getString("downloadUrl");
    }

    /**
     * @return 文件大小。
     */
    public double getFileSize() {
        return this.getDouble("fileSize");
    }

    /**
     * 获取游戏。
     *
     * @param callback 回调。
     * @param cache    是否开启缓存。
     * @param skip     skip。
     */
    public static void fetch(int skip,final Callback<List<Game>> callback, Boolean cache) {

        // skip is an offset into the newest-first list: after 20 games have been loaded, the next
        // page passes 20.
        Assert.assertTrue(skip >= 0);

        AVQuery<Game> query = AVObject.getQuery(Game.class);
        query.skip(skip);
        query.limit(com.garderex.peach.common.Config.PER_PAGE);
        query.orderByDescending("createdAt");
        query.setCachePolicy(cache ? com.garderex.peach.common.Config.CACHE_POLICY_CACHE
                : com.garderex.peach.common.Config.CACHE_POLICY_NETWORK);

        // At 0 only games whose sexy is 0 are listed; at 1, only games whose sexy is nonzero and
        // at most 1.
        if (Version.sexy() == 0) {
            query.whereEqualTo("sexy", 0);
        } else {
            query.whereNotEqualTo("sexy", 0);
            query.whereLessThanOrEqualTo("sexy", Version.sexy());
        }

        query.findInBackground(new FindCallback<Game>() {
            @Override
            public void done(List<Game> results, AVException e) {
                if (e == null) {
                    callback.success(results);
                } else {
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 下载次数 +1
     *
     * @param callback 回调。
     */
    public void incrementDownloadCount(final Callback<Game> callback) {
        // increment records a change to the counter rather than setting a fixed value.
        this.increment("downloadCount", 1);
        this.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.success(Game.this);
                } else {
                    // Undoes the local +1 after a failed save, so a count of 41 goes to 42 and
                    // back to 41 before the failure is reported.
                    Game.this.increment("downloadCount", -1);
                    callback.failure(e.getCode(), e.getLocalizedMessage());
                }
            }
        });
    }

}
