// Stand-in for LeanCloud's SaveCallback (com.avos.avoscloud), part of the SDK replacement in stubs/: the
// answer to a call, given on the main thread.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
