/*
 * Plain data holder for one video: id, file path, title, duration and size, with no behavior.
 */
package com.calranor.shibei.hxChat.apilib.domain;

public class VideoEntity {
    public int ID;

    public String filePath;

    public String title;

    public int duration;

    public int size;

}
