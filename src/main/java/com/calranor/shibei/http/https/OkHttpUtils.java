/*
 * Holds one OkHttpClient and one main-thread Handler, each created on first use and shared by all
 * requests, and hands out a new POST builder on every call. Both getters are synchronized, so
 * concurrent first calls create only one instance.
 */
package com.calranor.shibei.http.https;

import android.os.Handler;
import android.os.Looper;

import com.calranor.shibei.http.builder.PostStringBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * 一个共用的 OkHttpClient；回调交给主线程
 */
public class OkHttpUtils {
    private static OkHttpClient client;
    private static Handler delivery;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
            // Timeouts are set once, at creation: 15 seconds to connect and 30 to read.
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(30, TimeUnit.SECONDS);
        }
        return client;
    }

    public static synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
