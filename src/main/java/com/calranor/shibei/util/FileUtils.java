/*
 * Groups file helpers: reading text from the app's assets, building and creating directories under
 * a shibei folder on external storage, and formatting byte counts. getDownloadDir and getCacheDir
 * both go through getDir, which checks that external storage is mounted, appends the subfolder to
 * getExternalStoragePath and creates it with createDirs, returning null if either step fails.
 */
package com.calranor.shibei.util;

import android.content.Context;
import android.os.Environment;

import com.calranor.shibei.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作类
 */
public class FileUtils {

    // 根路径
    public final static String ROOT_DIR = "shibei";
    // 下载路径
    public final static String DOWNLOAD_DIR = "download";
    // 缓存目录
    public final static String CACHE_DIR = "cache";

    public static List<String> getEmojiFile(Context context) {
        List<String> list = null;
        // Reads the emoji asset as UTF-8, one list element per line; an empty asset gives an empty
        // list, while any IOException gives null.
        try (InputStream in = context.getResources().getAssets()
                    .open("emoji");
             BufferedReader br = new BufferedReader(new InputStreamReader(in,
                    "UTF-8"))) {
            list = new ArrayList<>();
            String str = null;
            while ((str = br.readLine()) != null) {
                list.add(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * 检查SD卡是否可用
     *
     * @return boolean
     */
    public static boolean isSDCardAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 获取下载目录路径
     *
     * @return String
     */
    public static String getDownloadDir() {
        return getDir(DOWNLOAD_DIR);
    }

    /**
     * 获取缓存目录
     *
     * @return String
     */
    public static String getCacheDir() {
        return getDir(CACHE_DIR);
    }

    /**
     * 获取完整路径 (sdcard+项目跟目录)
     *
     * @return String
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + ROOT_DIR + File.separator;
    }

    /**
     * 创建文件夹
     *
     * @return boolean
     */
    public static boolean createDirs(String dirPath) {
        File file = new File(dirPath);
        // An existing directory counts as success; if the path exists as a plain file, mkdirs
        // returns false and so does this method.
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * 根据传入的参数创建目录
     *
     * @param dir
     * @return String
     */
    public static String getDir(String dir) {
        StringBuilder sb = null;
        if (isSDCardAvailable()) {
            sb = new StringBuilder();
            sb.append(getExternalStoragePath());
            sb.append(dir);
            sb.append(File.separator);
            String path = sb.toString();
            // Callers get a path ending in a separator, such as the storage root followed by
            // shibei/cache/, or null when the directory could not be created.
            if (!createDirs(path)) {
                path = null;
            }
            return path;
        }
        return null;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Thresholds are powers of 1024: 1536 gives 1536 / 1024 = 1.50K, and since #.00 has no
        // required integer digit, a size of 0 renders as .00B.
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     *
     * 从Assets中读取文本文件
     */
    public static String getFromAssets(String fileName){
        try (InputStreamReader inputReader = new InputStreamReader(
                    BaseApplication.getInstance().getResources().getAssets().open(fileName) );
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line="";
            String Result="";
            // Lines are joined without their line breaks, so a multi-line file comes back as one
            // line; the reader uses the platform default charset, and any exception yields null.
            while((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
         return null;
    }



}
