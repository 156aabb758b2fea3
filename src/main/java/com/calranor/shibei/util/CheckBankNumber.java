/*
 * Validates a bank card number with the Luhn checksum, returning a message string rather than a
 * boolean.
 */
package com.calranor.shibei.util;

/**
 * 银行卡号校验（Luhn 算法）
 */
public class CheckBankNumber {

    /**
     * 校验银行卡号。通过时返回字符串 "true"，否则返回出错原因（调用方与 "true" 比较）。
     * 卡号为 16 到 19 位数字；从右往左数，偶数位乘 2（大于 9 则减 9），全部相加后能被 10 整除即通过。
     * 例如 "6222600260001072444" 通过，末位改动后不通过。
     */
    public static String luhmCheck(String bankNo) {
        if (bankNo == null || bankNo.length() == 0) {
            return "请填写银行卡号";
        }
        if (!bankNo.matches("\\d+")) {
            return "银行卡号必须全为数字";
        }
        if (bankNo.length() < 16 || bankNo.length() > 19) {
            return "银行卡号长度必须在16到19之间";
        }
        int sum = 0;
        boolean doubleIt = false;
        // The rightmost digit is the check digit and is not doubled. Doubling starts with the
        // second digit from the right and then alternates.
        for (int i = bankNo.length() - 1; i >= 0; i--) {
            int n = bankNo.charAt(i) - '0';
            if (doubleIt) {
                n = n * 2;
                // Subtracting 9 gives the same result as adding the digits of the product: 7
                // doubled is 14, and 14 - 9 = 5 = 1 + 4.
                if (n > 9) {
                    n = n - 9;
                }
            }
            sum += n;
            doubleIt = !doubleIt;
        }
        if (sum % 10 != 0) {
            return "银行卡号校验失败";
        }
        return "true";
    }
}
