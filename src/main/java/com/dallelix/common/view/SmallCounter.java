/*
 * A text view that shows a position as "current/total" and wraps around when stepped past either
 * end.
 */
package com.dallelix.common.view;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

public class SmallCounter extends TextView {

    private int size = 0;
    private int count = 1;
    private UpdateUiRunnable mUpdateUiRunnable;

    public SmallCounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Shows 1/0 until setSize is called, since size starts at 0.
        setText(1 + "/" + size);
    }

    public SmallCounter(Context context) {
        this(context, null, -1);
    }

    public SmallCounter(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void setSize(int size) {
        this.size = size;
        update();

    }

    public void setCurrentCount(int count) {
        this.count = count;
        update();
    }

    public void down() {
        // Wraps from 1 to size: with size 5, stepping down from 1 shows 5/5.
        if ((count - 1) < 1) {
            count = size;
        } else {
            count--;
        }
        update();
    }

    public void up() {
        // Wraps from size to 1: with size 5, stepping up from 5 shows 1/5; setSize and
        // setCurrentCount do not clamp, so a count above size stays shown until the next step.
        if ((count + 1) > size) {
            count = 1;
        } else {
            count++;
        }
        update();
    }

    @MainThread
    private void update(){
        setText(format());
    }


    @NonNull
    private String format() {
        return count + "/" + size;
    }


    public class UpdateUiRunnable implements Runnable {
        @Override
        public void run() {
            setText(format());
        }
    }

}
