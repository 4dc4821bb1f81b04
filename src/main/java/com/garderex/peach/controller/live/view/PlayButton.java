/*
 * Image button that plays or pauses one audio file through the shared AudioHelper player, showing
 * an animated icon while playing and a still icon otherwise. The path is set after a download. A
 * tap pauses when the player is playing this same path and otherwise starts playback, and the
 * runnable handed to playAudio restores the still icon.
 */
package com.garderex.peach.controller.live.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.garderex.peach.R;
import com.garderex.peach.common.utils.AudioHelper;

public class PlayButton extends ImageView implements View.OnClickListener {
    private AnimationDrawable anim;
    private String path;

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the still icon at creation; anim is still null here, so nothing is stopped.
        stopAudioAnimation();
        setOnClickListener(this);
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // Both the playing state and the path must match; while another button's audio plays, this
        // tap falls through and starts this button's file.
        if (AudioHelper.getInstance().isPlaying() && AudioHelper.getInstance().getAudioPath().equals(path)) {
            AudioHelper.getInstance().pausePlayer();
            stopAudioAnimation();
        } else if(!TextUtils.isEmpty(path)){
            startAudioAnimation();
            AudioHelper.getInstance().playAudio(path, new Runnable() {
                @Override
                public void run() {
                    stopAudioAnimation();
                }
            });
        }
    }

    private void startAudioAnimation() {
        setImageResource(R.drawable.chat_anim_voice_left);
        // The cast needs chat_anim_voice_left to be an AnimationDrawable; the reference is kept so
        // stopAudioAnimation can stop it.
        anim = (AnimationDrawable) getDrawable();
        anim.start();
    }

    private void stopAudioAnimation() {
        setImageResource(R.drawable.ic_listen3_10_15);
        if (anim != null) {
            anim.stop();
        }
    }
}
