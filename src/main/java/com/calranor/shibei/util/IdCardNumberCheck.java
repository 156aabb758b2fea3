/*
 * Checks an 18-character ID number against its weighted checksum.
 */
package com.calranor.shibei.util;

/**
 * 身份证号校验（18位）
 */
public class IdCardNumberCheck {

    // 前17位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和除以11的余数 0..10 对应的校验码
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验18位身份证号：前17位为数字，末位为数字或 X（小写 x 也接受），且末位等于按
     * GB 11643 规则由前17位算出的校验码。例如 "11010519491231002X" 通过。
     */
    public static boolean validateIdCard18(String idCard) {
        // The regex also fixes the length at 18, so the loop and charAt(17) never go out of range.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        char last = Character.toUpperCase(idCard.charAt(17));
        // sum % 11 is always between 0 and 10, which is a valid index. For the example in the doc
        // comment, the weighted sum is 167, 167 % 11 = 2, and CHECK_CODES[2] is 'X'.
        return CHECK_CODES[sum % 11] == last;
    }
}
