/*
 * Collects a URL, tag, headers and a string body through chained setters, then turns them into an
 * OkHttp POST wrapped in a RequestCall. The setters only store values and check nothing, so they
 * may be called in any order. Nothing is checked until build(). The body defaults to empty UTF-8
 * plain text.
 */
package com.calranor.shibei.http.builder;

import com.calranor.shibei.http.request.RequestCall;
import com.calranor.shibei.http.utils.Exceptions;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 以字符串为请求体的 POST
 */
public class PostStringBuilder extends OkHttpRequestBuilder {
    private String content;
    /**
     * Default body type, used unless mediaType() replaces it.
     */
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    @Override
    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostStringBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostStringBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostStringBuilder addParams(String key, String val) {
        // Creates an insertion-ordered map on first use; a map passed in earlier through params()
        // is written to directly, not copied.
        if (params == null) {
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public PostStringBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostStringBuilder addHeader(String key, String val) {
        // Insertion order is kept, so headers are applied in the order they were added, and a
        // repeated key keeps only its last value.
        if (headers == null) {
            headers = new LinkedHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // A missing URL is reported through Exceptions.illegalArgument before the request is
        // assembled.
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        // A null content becomes an empty body, so the POST still carries a body.
        Request.Builder builder = new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(mediaType, content == null ? "" : content));
        if (headers != null) {
            // builder.header replaces any earlier value with the same name, so each header name
            // ends up with one value.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // 未登录时 token 为空串，okhttp 不接受 null 值
                builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
            }
        }
        return new RequestCall(builder.build());
    }
}
