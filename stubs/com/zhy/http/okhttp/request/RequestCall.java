// Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp.request): runs a GET of its address
// on okhttp's own threads; a bad address, a failure, an error status or a cancel ends in onError,
// on the main thread.
package com.zhy.http.okhttp.request;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public class RequestCall {

    private final String url;
    private Call call;
    private boolean canceled;

    public RequestCall(String url) {
        this.url = url;
    }

    public synchronized void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            utils.deliver(() -> callback.onError(null, e));
            return;
        }
        call = utils.getOkHttpClient().newCall(request);
        if (canceled) {
            call.cancel();
        }
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                utils.deliver(() -> callback.onError(failed, e));
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response);
                    utils.deliver(() -> callback.onResponse(result));
                } catch (Exception e) {
                    utils.deliver(() -> callback.onError(request, e));
                } finally {
                    try {
                        response.body().close();
                    } catch (IOException e) {
                        // already closed
                    }
                }
            }
        });
    }

    public synchronized void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }
}
