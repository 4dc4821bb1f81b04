// Stand-in for LeanCloud's FindCallback (com.avos.avoscloud), part of the SDK replacement in stubs/: the
// answer to a call, given on the main thread.
package com.avos.avoscloud;

public abstract class FindCallback<T extends AVObject> {
    public abstract void done(java.util.List<T> objects, AVException e);
}
