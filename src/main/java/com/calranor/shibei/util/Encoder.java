package com.calranor.shibei.util;

import java.nio.charset.Charset;

/**
 * 地址编码：把路径里不能直接放进 URL 的字符转成 %XX
 */
public class Encoder {

    // ASCII characters that are kept as they are: letters, digits, the unreserved marks and the
    // characters that give a URL its structure (/ : ? & = # and so on). '%' is kept too, so a path
    // that is already encoded is not encoded twice.
    private static final String KEEP = "-_.~!*'();:@&=+$,/?#[]%";

    /**
     * 按给定字符集编码。"upload/头 像.jpg" 在 utf-8 下变成 "upload/%E5%A4%B4%20%E5%83%8F.jpg"，
     * "http://host:8080/a/b.png" 不变。空格变成 %20（不是 +）。未知字符集按 UTF-8 处理。
     */
    public static String Encode(String path, String charset) {
        if (path == null) {
            return null;
        }
        Charset cs;
        try {
            cs = Charset.forName(charset);
        } catch (Exception e) {
            cs = Charset.forName("UTF-8");
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < path.length()) {
            int cp = path.codePointAt(i);
            int count = Character.charCount(cp);
            if (cp < 128 && (Character.isLetterOrDigit(cp) || KEEP.indexOf(cp) >= 0)) {
                sb.append((char) cp);
            } else {
                byte[] bytes = path.substring(i, i + count).getBytes(cs);
                for (byte b : bytes) {
                    sb.append('%');
                    sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
                    sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
                }
            }
            i += count;
        }
        return sb.toString();
    }
}
