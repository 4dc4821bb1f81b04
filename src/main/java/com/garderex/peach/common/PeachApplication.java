/*
 * Application entry point that keeps a static reference to itself and, when the process starts,
 * sets up the model config and the third-party helpers.
 */
package com.garderex.peach.common;

import android.app.Application;

import com.garderex.peach.common.manager.ShareManager;
import com.garderex.peach.common.manager.ThirdManager;

public class PeachApplication extends Application {

    private static PeachApplication instance;

    public static PeachApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so that any code they reach can use getInstance().
        instance = this;
        // config
        com.garderex.peach.model.Config.init();

        // 第三方初始化
        ThirdManager.getInstance().init(this);
        ShareManager.getInstance().init(this);
    }
}
