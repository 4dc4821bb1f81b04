// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends): see Platform.
package cn.sharesdk.wechat.friends;

import android.content.Context;
import android.graphics.Color;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getUserNamePrefix() {
        return "微信用户";
    }

    @Override
    protected int getIconColor() {
        return Color.rgb(26, 173, 25);
    }
}
