/*
 * Holds forwarded content: the text added when forwarding, an int deletion flag, and the forwarded
 * post as a PersonalCollectListEntity.
 */
package com.calranor.shibei.entity.person;

import java.io.Serializable;

public class PersonalReferEntity implements Serializable {
    private String refer;// 转发时的内容
    /**
     * Stored independently of post. Setting this flag does not touch the post reference.
     */
    private int fromPostDel;// 1原文已删除
    private PersonalCollectListEntity post;// 被转发的原文

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public int getFromPostDel() {
        return fromPostDel;
    }

    public void setFromPostDel(int fromPostDel) {
        this.fromPostDel = fromPostDel;
    }

    public PersonalCollectListEntity getPost() {
        return post;
    }

    public void setPost(PersonalCollectListEntity post) {
        this.post = post;
    }
}
