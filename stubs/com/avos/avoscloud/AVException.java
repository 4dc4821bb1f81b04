// Stand-in for LeanCloud's AVException (com.avos.avoscloud), part of the SDK replacement in
// stubs/: a failed call, with the server's error code.
package com.avos.avoscloud;

/**
 * OTHER_CAUSE is 1 here, and -1 in the SDK.
 */
public class AVException extends Exception {

    /** A cloud function refused the call for a business rule, such as too little gold. */
    public static final int OTHER_CAUSE = 1;
    public static final int CONNECTION_FAILED = 100;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int SCRIPT_ERROR = 141;
    public static final int USERNAME_MISSING = 200;
    public static final int PASSWORD_MISSING = 201;
    public static final int USERNAME_TAKEN = 202;
    public static final int SESSION_MISSING = 206;
    public static final int USERNAME_PASSWORD_MISMATCH = 210;
    public static final int USER_DOESNOT_EXIST = 211;

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
