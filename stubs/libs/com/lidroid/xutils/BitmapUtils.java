// Stand-in for xUtils 2's BitmapUtils: display() fetches an image URL on a worker pool (memory and disk cache), decodes it with BitmapFactory and reports to BitmapLoadCallBack on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final File diskCacheDir;
    private final LruCache<String, Bitmap> memoryCache;
    private boolean diskCacheEnabled = true;
    private boolean memoryCacheEnabled = true;
    private int threadPoolSize = 3;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private ExecutorService executor;

    public BitmapUtils(Context context) {
        diskCacheDir = new File(context.getApplicationContext() != null
                ? context.getApplicationContext().getCacheDir() : context.getCacheDir(), "xBitmapCache");
        int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public void configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
    }

    public void configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
    }

    public synchronized void configThreadPoolSize(int size) {
        if (size > 0 && size != threadPoolSize) {
            threadPoolSize = size;
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
    }

    public void configDefaultConnectTimeout(int timeoutMs) {
        connectTimeout = timeoutMs;
    }

    public void configDefaultReadTimeout(int timeoutMs) {
        readTimeout = timeoutMs;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    /**
     * Every call starts its own load; xUtils first cancels a pending load for the same container
     * if it was for another uri, while here a slower earlier load can still reach the callback
     * after a later one.
     */
    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
                                         final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = displayConfig != null ? displayConfig : new BitmapDisplayConfig();
        if (uri == null || uri.length() == 0) {
            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        final ImageSize maxSize = config.getBitmapMaxSize();
        final String key = uri + "#" + maxSize.getWidth() + "x" + maxSize.getHeight();
        if (memoryCacheEnabled) {
            Bitmap cached = memoryCache.get(key);
            if (cached != null) {
                callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
                return;
            }
        }
        if (container instanceof ImageView && config.getLoadingDrawable() != null) {
            ((ImageView) container).setImageDrawable(config.getLoadingDrawable());
        }
        final boolean useDisk = diskCacheEnabled;
        final boolean useMemory = memoryCacheEnabled;
        final Bitmap.Config decodeConfig = bitmapConfig;
        final int connect = connectTimeout;
        final int read = readTimeout;
        executor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                try {
                    byte[] data;
                    File cacheFile = new File(diskCacheDir, new MD5FileNameGenerator().generate(uri));
                    if (useDisk && cacheFile.isFile()) {
                        data = readFile(cacheFile);
                        from = BitmapLoadFrom.DISK_CACHE;
                    } else {
                        data = fetch(uri, connect, read);
                        if (useDisk) {
                            writeFile(cacheFile, data);
                        }
                    }
                    bitmap = decode(data, maxSize, decodeConfig);
                } catch (IOException e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                if (result != null && useMemory) {
                    memoryCache.put(key, result);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callBack.onLoadCompleted(container, uri, result, config, loadFrom);
                        } else {
                            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize);
        }
        return executor;
    }

    private static byte[] fetch(String uri, int connectTimeout, int readTimeout) throws IOException {
        URLConnection conn = new URL(uri).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        try {
            if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() >= 300) {
                throw new IOException("HTTP " + ((HttpURLConnection) conn).getResponseCode() + " for " + uri);
            }
            InputStream in = conn.getInputStream();
            try {
                return readStream(in);
            } finally {
                in.close();
            }
        } finally {
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new java.io.FileInputStream(file);
        try {
            return readStream(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }

    // Decodes at the largest power-of-two reduction that still covers maxSize.
    private static Bitmap decode(byte[] data, ImageSize maxSize, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxSize.getWidth()
                && options.outHeight / (sample * 2) >= maxSize.getHeight()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
