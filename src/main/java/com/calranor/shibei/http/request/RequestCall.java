/*
 * Sends one prepared request asynchronously on the shared client and reports the outcome on the
 * main thread through a StringCallback. A network failure, a non-2xx status or a body read error
 * each ends in onError. A successful read ends in onResponse with the body text.
 */
package com.calranor.shibei.http.request;

import com.calranor.shibei.http.callback.StringCallback;
import com.calranor.shibei.http.https.OkHttpUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 发出请求，把结果交给主线程上的 StringCallback
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx status becomes an IOException so the catch below routes it to
                    // onError; the body is closed first because it will not be read.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    // The body is read here on OkHttp's callback thread, so only the finished
                    // string is handed to the main thread.
                    final String body = response.body().string();
                    OkHttpUtils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    deliverError(callback, e);
                }
            }
        });
    }

    /**
     * Posts to the main-thread handler and passes the stored request, not the one OkHttp reports.
     */
    private void deliverError(final StringCallback callback, final Exception e) {
        OkHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
