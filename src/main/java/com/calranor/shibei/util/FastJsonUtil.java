package com.calranor.shibei.util;

import com.alibaba.fastjson.JSON;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.List;

/**
 * fastjson 解析工具
 */
public class FastJsonUtil {

    /**
     * 把json字符串解析成对象。null 或空串得到 null，解析失败时记录日志并返回 null。
     */
    public static <T> T getObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.e("FastJsonUtil", "getObject " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * 把json数组字符串解析成对象列表。null 或空串得到 null，解析失败时记录日志并返回 null，
     * so callers check the result for null before using it.
     */
    public static <T> List<T> getObjects(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogUtil.e("FastJsonUtil", "getObjects " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
