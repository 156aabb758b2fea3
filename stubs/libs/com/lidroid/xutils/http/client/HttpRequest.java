// Stand-in for xUtils 2's HttpRequest: only holds the HttpMethod enum that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
