/*
 * Holds a public int code that says which of three paths produced the event. The constructor
 * stores any int without checking it.
 */
package com.garderex.peach.common.event;

public class PhotoFragmentEvent {
    public static final int FROM_BACK_PRESS = 0;
    public static final int FROM_LOGIN = 1;
    public static final int FROM_VIP = 2;
    public int eventType;

    public PhotoFragmentEvent(int eventType) {
        this.eventType = eventType;
    }
}
