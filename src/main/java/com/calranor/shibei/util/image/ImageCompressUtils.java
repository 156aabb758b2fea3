/*
 * Loads an image from a local file path or an http(s) address, decoded at a reduced size so its
 * longer side ends up at most 1280. The whole source is read into memory once, and two decodes run
 * on those bytes. The first decode reads only the dimensions, and the second decodes pixels with
 * the power-of-two sample size chosen from them.
 */
package com.calranor.shibei.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片读取与压缩
 */
public class ImageCompressUtils {

    // Longest side kept when decoding. Larger pictures are sampled down by a power of two until
    // they fit, which keeps uploads and memory use small.
    private static final int MAX_SIDE = 1280;

    /**
     * 读取本地路径或 http(s) 地址的图片。边长超过 1280 的按 2 的幂缩小采样；
     * 读不到或解不出图片时返回 null。网络读取是阻塞的，不能在主线程调用。
     */
    public static Bitmap GetLocalOrNetBitmap(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            // The bytes are buffered because the dimensions decode and the pixel decode both read
            // them from the start, and a network or file stream cannot be rewound.
            byte[] data = readAll(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // Integer division against the longest side: a 3000x2000 image gives 3000/1, then
            // 3000/2 = 1500, both over 1280, and 3000/4 = 750, so the sample size is 4 and the
            // result is about 750x500.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] readAll(String path) throws IOException {
        InputStream in;
        HttpURLConnection conn = null;
        // The scheme check ignores case, and anything without an http or https prefix is opened as
        // a file path.
        String lower = path.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
