// Stand-in for xUtils 2's HttpHandler: runs one request or download over HttpURLConnection on a worker thread; cancel() stops it and its callbacks.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class HttpHandler<T> implements Runnable {

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final int timeout;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    /**
     * A null target sends a request whose body text is the result; a target path downloads the
     * response into that file, which is the result.
     */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String target,
                       int timeout, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.timeout = timeout;
        this.callBack = callBack;
    }

    /**
     * Unlike xUtils, which calls RequestCallBack.onCancelled, cancelling in this stub only
     * suppresses later callbacks, including ones already posted to the main thread.
     */
    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // This stub makes no onStart callback before the request, unlike xUtils, which calls
        // RequestCallBack.onStart first.
        try {
            HttpURLConnection conn = open();
            if (target == null) {
                byte[] body = readAll(conn);
                String text = new String(body, charsetOf(conn));
                int code = conn.getResponseCode();
                if (code >= 300) {
                    HttpException error = new HttpException("HTTP " + code + " " + conn.getResponseMessage());
                    fail(error, text.length() > 0 ? text : error.getMessage());
                    return;
                }
                succeed((T) text);
            } else {
                int code = conn.getResponseCode();
                if (code >= 300) {
                    HttpException error = new HttpException("HTTP " + code + " " + conn.getResponseMessage());
                    fail(error, error.getMessage());
                    return;
                }
                File file = download(conn);
                if (file != null) {
                    succeed((T) file);
                }
            }
        } catch (IOException e) {
            // An IOException goes straight to onFailure in this stub, while xUtils retries failed
            // requests before giving up.
            fail(new HttpException(String.valueOf(e.getMessage()), e), String.valueOf(e.getMessage()));
        } finally {
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        if (cancelled) {
            throw new IOException("cancelled");
        }
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method.name());
        if (params != null) {
            for (String[] header : params.getHeaders()) {
                conn.addRequestProperty(header[0], header[1]);
            }
        }
        HttpEntity entity = params == null ? null : params.getBodyEntity();
        if (entity != null && method == HttpRequest.HttpMethod.POST) {
            conn.setDoOutput(true);
            Header contentType = entity.getContentType();
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType.getValue());
            }
            long length = entity.getContentLength();
            if (length >= 0) {
                conn.setFixedLengthStreamingMode(length);
            }
            OutputStream out = conn.getOutputStream();
            try {
                entity.writeTo(out);
            } finally {
                out.close();
            }
        }
        return conn;
    }

    private static byte[] readAll(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }

    private static Charset charsetOf(HttpURLConnection conn) {
        String contentType = conn.getContentType();
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException e) {
                        break;
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    // Returns null when cancelled part-way.
    private File download(HttpURLConnection conn) throws IOException {
        final long total = conn.getContentLengthLong();
        File file = new File(target);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file);
        long current = 0;
        long lastReport = 0;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (cancelled) {
                    return null;
                }
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    loading(total, current);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        loading(total, current);
        return file;
    }

    private void loading(final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    // Progress is reported only while downloading to a file, and isUploading is
                    // always false; xUtils also reports upload progress.
                    callBack.onLoading(total, current, false);
                }
            }
        });
    }

    private void succeed(final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callBack.onSuccess(new ResponseInfo<T>(result));
                }
            }
        });
    }

    private void fail(final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }
}
