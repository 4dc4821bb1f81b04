// Stand-in for LeanCloud's GetCallback (com.avos.avoscloud), part of the SDK replacement in stubs/: the
// answer to a call, given on the main thread.
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {
    public abstract void done(T object, AVException e);
}
