/*
 * Loads config.properties from the classpath once, on the first lookup, and serves every later
 * value from memory.
 */
package com.calranor.shibei.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 config.properties：服务器地址与各接口路径
 */
public class PropUtil {
    private static Properties props;

    public static synchronized String getProperty(String key) {
        if (props == null) {
            props = new Properties();
            try {
                InputStream in = PropUtil.class.getResourceAsStream("/config.properties");
                // When the resource is missing, the stream is null, so load throws and the
                // exception is caught. The property set stays empty, and every later key gives
                // null with no second attempt to load.
                props.load(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return props.getProperty(key);
    }
}
