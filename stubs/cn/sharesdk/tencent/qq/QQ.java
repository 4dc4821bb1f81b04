// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq): see Platform.
package cn.sharesdk.tencent.qq;

import android.content.Context;
import android.graphics.Color;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getUserNamePrefix() {
        return "QQ用户";
    }

    @Override
    protected int getIconColor() {
        return Color.rgb(18, 183, 245);
    }
}
