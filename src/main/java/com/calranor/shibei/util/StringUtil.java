/*
 * Converts full-width characters in a string to their half-width ASCII forms, and returns null for
 * null.
 */
package com.calranor.shibei.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 全角转半角：全角空格(U+3000)变成半角空格，U+FF01..U+FF5E 变成对应的 ASCII 字符，
     * 其余字符不变。例如 "ＡＢ：１" 变成 "AB:1"。ASCII 字符不受影响，所以 @ 与表情标记原样保留。
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                // Full-width forms sit 0xFEE0 above their ASCII counterparts: 'Ａ' is U+FF21, and
                // U+FF21 minus 0xFEE0 is 0x41, which is 'A'.
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }
}
