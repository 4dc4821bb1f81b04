/*
 * A lazily created singleton that opens the OnekeyShare dialog. init stores a Context and
 * initializes ShareSDK. share then fills a OnekeyShare with the app name, download URL, formatted
 * text, image URL and comment, attaches the listener and shows the dialog. init must run before
 * share, because share reads every string from the stored context.
 */
package com.garderex.peach.common.manager;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.dallelix.common.third.onekeyshare.OnekeyShare;
import com.garderex.peach.R;

public class ShareManager {

    private static ShareManager instance;
    private Context context;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        ShareSDK.initSDK(context);
    }

    public void share(PlatformActionListener listener, String photoUrl, String title) {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(context.getString(R.string.app_name));
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(context.getString(R.string.share_download_url));
        // applying html content from share
        String shareContent = String.format(context.getResources().getString(R.string.share_content), title);
        // The share_content format string is filled with title and parsed as HTML. String.valueOf
        // on the resulting Spanned keeps the characters and drops the markup, so tags never reach
        // the shared text.
        Spanned fromHtml = Html.fromHtml(shareContent);

        oks.setText(String.valueOf(fromHtml));
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(photoUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(context.getString(R.string.share_download_url));
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(context.getString(R.string.share_coment));
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(context.getString(R.string.share_download_url));
        oks.setCallback(listener);
        // 启动分享GUI
        oks.show(context);
    }


}
