// Stand-in for xUtils 2's RequestParams: request headers and an optional Apache HttpEntity body for HttpUtils.send.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> headers = new ArrayList<String[]>();
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new String[] {name, value});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    List<String[]> getHeaders() {
        return headers;
    }

    HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
