// Stand-in for LeanCloud's LogInCallback (com.avos.avoscloud), part of the SDK replacement in stubs/: the
// answer to a call, given on the main thread.
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> {
    public abstract void done(T user, AVException e);
}
