// Stand-in for LeanCloud's AVCloud (com.avos.avoscloud), part of the SDK replacement in stubs/:
// calls a cloud function, which the replacement's server runs (updateReadCount, buyAlbum,
// buyFlower, prePay).
package com.avos.avoscloud;

import java.util.Map;

public class AVCloud {

    public static <T> void callFunctionInBackground(String name, Map<String, Object> parameters,
                                                    final FunctionCallback<T> callback) {
        Object result = null;
        AVException error = null;
        try {
            // Runs in the caller's thread, unlike the SDK's background call.
            result = CloudServer.call(name, parameters);
        } catch (AVException e) {
            error = e;
        }
        final T answer = (T) result;
        final AVException failure = error;
        CloudServer.answer(() -> callback.done(answer, failure));
    }
}
