// Stand-in for LeanCloud's FunctionCallback (com.avos.avoscloud), part of the SDK replacement in stubs/: the
// answer to a call, given on the main thread.
package com.avos.avoscloud;

public abstract class FunctionCallback<T> {
    public abstract void done(T object, AVException e);
}
