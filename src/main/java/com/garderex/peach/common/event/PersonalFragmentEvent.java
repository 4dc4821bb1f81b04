/*
 * Pairs an int type code, meant to be one of six constants, with a Membership value, both set
 * through setters. Only lint checks the code on setType, because the IntDef annotation has source
 * retention. At runtime any int is accepted.
 */
package com.garderex.peach.common.event;

import android.support.annotation.IntDef;

import com.garderex.peach.model.Membership;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PersonalFragmentEvent {
    public static final int LOGIN = 1;
    public static final int REGISTER = 2;
    public static final int LOG_OUT = 3;
    public static final int VIP = 4;
    public static final int NICKNAME = 5;
    public static final int AVATAR = 6;

    @PersonalFragmentEventType
    private int type;

    /**
     * Stays null until setMemberShip is called, and the getter returns whatever was set last.
     */
    private Membership memberShip;

    /**
     * Source-retained IntDef, so lint flags setType calls whose argument is not one of the six
     * constants, and the compiled class keeps no trace of it.
     */
    @IntDef(value = {
            LOGIN,
            REGISTER,
            LOG_OUT,
            VIP,
            NICKNAME,
            AVATAR
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PersonalFragmentEventType {
    }

    public int getType() {
        return type;
    }

    public void setType(@PersonalFragmentEventType int type) {
        this.type = type;
    }

    public Membership getMemberShip() {
        return memberShip;
    }

    public void setMemberShip(Membership memberShip) {
        this.memberShip = memberShip;
    }
}
