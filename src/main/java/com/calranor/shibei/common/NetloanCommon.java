/*
 * Turns the numeric codes of a net-loan product into the Chinese labels shown on screen; each
 * method is a static lookup, and the switch-based ones return "--" for any code they do not know.
 */
package com.calranor.shibei.common;

/**
 * 网贷产品各代码对应的文字
 */
public class NetloanCommon {

    // 开放金额：0 为不限
    public static String getOpenShare(int openMoney) {
        // Any value at or below zero counts as unlimited, so -5 gives 不限 and 300 gives 300元.
        return openMoney <= 0 ? "不限" : openMoney + "元";
    }

    // 进入方式
    public static String getAccessWay(int accessWay) {
        switch (accessWay) {
            case 1:
                return "随时加入";
            case 2:
                return "定期开放";
            default:
                return "--";
        }
    }

    // 复合功能：到期后是否自动复投
    public static String getAutoAgainInvest(int complexFunction) {
        // Only 1 means supported; 0, 2 or any other code gives 不支持.
        return complexFunction == 1 ? "支持" : "不支持";
    }

    // 收益结算方式
    public static String getIncomeSettlement(int incomeSettlement) {
        switch (incomeSettlement) {
            case 1:
                return "按日结算";
            case 2:
                return "按月结算";
            case 3:
                return "到期结算";
            default:
                return "--";
        }
    }

    // 空值或 0 显示为 --
    public static String parse0null(String value) {
        // The trim catches whitespace-only input and " 0 ", but "null" must match exactly, so "
        // null " is returned unchanged.
        if (value == null || value.trim().length() == 0 || "0".equals(value.trim()) || "null".equals(value)) {
            return "--";
        }
        return value;
    }
}
