// Stand-in for xUtils 2's ResponseInfo: carries the result (response text or downloaded File) to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
