/*
 * Single shared player that plays one audio file at a time. It keeps the player and path so that
 * playing the same path again resumes it instead of restarting. Every failure clears that state
 * and still runs the callback.
 */
package com.garderex.peach.common.utils;

import android.media.MediaPlayer;

import com.orhanobut.logger.Logger;

/**
 * 全局唯一的音频播放器：同一时间只播放一段音频
 */
public class AudioHelper {

    private static final String TAG = AudioHelper.class.getSimpleName();
    /**
     * Made lazily on first use.
     */
    private static AudioHelper instance;

    private MediaPlayer mPlayer;
    private String mAudioPath;

    public static AudioHelper getInstance() {
        if (instance == null) {
            instance = new AudioHelper();
        }
        return instance;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 正在或最近播放的音频路径
     */
    public String getAudioPath() {
        return mAudioPath;
    }

    public void pausePlayer() {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * 播放音频：暂停中的同一段音频继续播放，其他音频从头播放；播放结束（或失败）时执行 onDone
     */
    public void playAudio(String path, final Runnable onDone) {
        try {
            // Same path with a live player resumes from where it paused, keeping the listener set
            // earlier. A null path throws here and is handled as a failure.
            if (mPlayer != null && path.equals(mAudioPath)) {
                mPlayer.start();
                return;
            }
            if (mPlayer != null) {
                // Releases the previous player before a different file replaces it.
                mPlayer.release();
            }
            mAudioPath = path;
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onDone.run();
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            Logger.t(TAG).e("play audio fail : " + e.getMessage());
            // Clearing both fields makes the next call start from scratch.
            mPlayer = null;
            mAudioPath = null;
            // Callers see failure the same way as completion.
            onDone.run();
        }
    }
}
