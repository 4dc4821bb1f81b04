/*
 * Registers the model subclasses with the cloud SDK so that queries and the current user come back
 * as these types. init must run before any model class is created or queried.
 */
package com.garderex.peach.model;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

public class Config {

    /**
     * 初始化。
     */
    public static void init() {

        // User 作为 AVUser 的子类
        AVUser.alwaysUseSubUserClass(User.class);

        // 在所有继承自AVObject类前调用这个方法
        AVObject.registerSubclass(Album.class);
        AVObject.registerSubclass(Photo.class);
        AVObject.registerSubclass(Game.class);
        AVObject.registerSubclass(Live.class);
        AVObject.registerSubclass(Ad.class);
        AVObject.registerSubclass(Membership.class);
        AVObject.registerSubclass(Order.class);
        AVObject.registerSubclass(Feed.class);
        AVObject.registerSubclass(Comment.class);
        AVObject.registerSubclass(Ware.class);
        AVObject.registerSubclass(Version.class);
    }

}
