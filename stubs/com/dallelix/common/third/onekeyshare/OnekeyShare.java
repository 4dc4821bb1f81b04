// Stand-in for ShareSDK's one-key share screen, which the author's library carries as
// com.dallelix.common.third.onekeyshare: the share goes to Android's own share sheet, with the
// title as subject and the text, link and image link as text. The sheet tells no outcome, so the
// callback is not called.
package com.dallelix.common.third.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The title's link is dropped here, unlike ShareSDK's OnekeyShare, which passes it to
     * platforms that link the title.
     */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
    }

    public void show(Context context) {
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        for (String link : new String[]{url, imageUrl}) {
            if (link != null && !link.isEmpty()) {
                body.append('\n').append(link);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
