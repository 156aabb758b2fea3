/*
 * Receives one request outcome: an error with its request, or the body text.
 */
package com.calranor.shibei.http.callback;

import com.squareup.okhttp.Request;

/**
 * 以字符串接收返回内容；两个回调都在主线程执行
 */
public abstract class StringCallback {
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
