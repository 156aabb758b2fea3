/*
 * Reads an InputStream to its end and decodes the bytes as one UTF-8 string.
 */
package com.calranor.shibei.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamTools {

    /**
     * 读完整个流并按 UTF-8 转成字符串，读完后关闭流
     */
    public static String streamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The stream is closed even when a read fails, so the caller hands ownership of it
            // over.
            in.close();
        }
        // Decoding runs once on the whole buffer, so a multi-byte character split across two
        // 4096-byte reads still decodes correctly.
        return out.toString("UTF-8");
    }
}
