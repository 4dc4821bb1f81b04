/*
 * Shows a scrolling comment overlay loaded from a bundled raw resource, and adds live comments to
 * it. configureDefaultCommentView sets the shared global style, builds a parser from the raw
 * stream through createParser, hands it to the view and starts playback only once the view reports
 * it is prepared. sendDefaultComment builds one right-to-left scrolling item and schedules it just
 * after the view's current time. The configure call must come before sending, because the view
 * gets its parser and callback there.
 */
package com.garderex.peach.controller.album.utils;

import android.graphics.Color;

import com.garderex.peach.R;
import com.garderex.peach.common.PeachApplication;

import java.io.InputStream;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class CommentViewHelper {
    public static DanmakuView configureDefaultCommentView(final DanmakuView commentView) {
        // This changes the library-wide DEFAULT config, so every comment view in the process
        // shares these style and merging settings, not just the view passed in.
        DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, 3)
                .setDuplicateMergingEnabled(false);

        BaseDanmakuParser parser = createParser(PeachApplication.getInstance().getApplicationContext()
                .getResources().openRawResource(R.raw.comments));
        // Preparing parses the data in the background; the callback below turns that preparation
        // into playback.
        commentView.prepare(parser);
        commentView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {}

            @Override
            public void prepared() {
                // Playback starts only after preparation, so the parsed items exist before any
                // timeline runs.
                commentView.start();
            }
        });
        commentView.showFPS(false);
        commentView.enableDanmakuDrawingCache(true);
        return commentView;
    }

    public static void sendDefaultComment(DanmakuView commentView, String comment) {
        BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // The nanosecond clock is appended so repeated sends of the same text differ, e.g. "hi"
        // becomes "hi" followed by a long number, and never look identical.
        danmaku.text =  comment + System.nanoTime();               // 发送的文本
        danmaku.padding = 5;                                                  // 内边距，用来增加点击响应区域
        danmaku.priority = 1;                                                 // 确保能显示添加的弹幕
        danmaku.isLive = true;                                                // 显示实时评论
        // The item is timed 1200 ms after the view's current position, so it enters shortly after
        // being sent rather than at a moment already passed.
        danmaku.time = commentView.getCurrentTime() + 1200;                   // 弹幕时间
        danmaku.textSize = 25f;                                               // 文字大小
        danmaku.textColor = Color.RED;                                        // 文字颜色
        danmaku.textShadowColor = Color.WHITE;                                // 文字阴影颜色
        danmaku.borderColor = Color.GREEN;                                    // 文字描边颜色
        commentView.addDanmaku(danmaku);
    }

    private static BaseDanmakuParser createParser(InputStream stream) {
        // With no stream, a parser that yields an empty collection is returned, so prepare still
        // succeeds and simply shows nothing.
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        // Bad data is only logged here; the parser is still built from the loader's data source,
        // so malformed input does not stop configuration.
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;
    }
}
