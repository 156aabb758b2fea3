/*
 * Event object that tells other screens what changed, so they can refresh. mode holds a MODE_
 * value for the action, and opeartionSource holds a TYPE_ value or the screen constant for where
 * it came from. A collected entry, an article comment or a topic comment rides along as payload.
 * Nothing links the payload to the mode, so the receiver decides which getter to read.
 */
package com.calranor.shibei.entity;

import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;

public class CollectEvent {
    /**
     * The MODE_ and TYPE_ values overlap as numbers, for example MODE_COMMENTLIST_ADD and
     * TYPE_HOME are both 7. A value only has meaning together with the field that holds it.
     */
    public static final int MODE_DEL = 1;
    public static final int MODE_BTN_DEL = 3;
    public static final int MODE_COLLECT = 4;//收藏界面删除
    public static final int MODE_FOCUS = 2;
    public static final int MODE_COMMENT = 5;//其他页面添加评论
    public static final int MODE_ZAN = 6;//其他页面点赞
    //判断添加那个页面的评论
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_SQUARE = 2;
    public static final int TYPE_ATTENTION = 3;
    public static final int TYPE_COLLECTION = 4;
    public static final int TYPE_ACTIVITY = 5;
    public static final int TYPE_SEARCHE = 6;
    public static final int TYPE_HOME = 7;

    public static final int TYPE_OTHER_HOME = 8;
    public static final int MODE_COMMENTLIST_ADD = 7;
    public static final int MODE_COMMENTLIST_DEL = 8;
    public static final int TYPE_CIRCLE = 9;
    /**
     * Shares the value 9 with TYPE_CIRCLE, so compare it only against getMode().
     */
    public static final int MODE_REFRESH = 9;//我的新闻和热点关注界面收藏后刷新界面（我的关注已经取消关注后刷新界面）

    /**
     * Its value 10 is above every TYPE_ value, so a source check can tell it apart from them.
     */
    public static final int PersonalHomeDetailZhuanfaActivity = 10;

    /**
     * Stays 0 when never set, and 0 matches no MODE_ constant.
     */
    private int Mode;
    private int operation_type;//1是添加0是删除
    private PersonalCollectListEntity collectListEntity;
    private ZiXunComments ziXunComments;
    private TopicComments topicComments;
    /**
     * -1 means no source was given, since every TYPE_ value and the screen constant are 1 or
     * higher.
     */
    private int opeartionSource = -1;

    public ZiXunComments getZiXunComments() {
        return ziXunComments;
    }

    public void setZiXunComments(ZiXunComments ziXunComments) {
        this.ziXunComments = ziXunComments;
    }

    public TopicComments getTopicComments() {
        return topicComments;
    }

    public void setTopicComments(TopicComments topicComments) {
        this.topicComments = topicComments;
    }

    public int getMode() {
        return Mode;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public PersonalCollectListEntity getCollectListEntity() {
        return collectListEntity;
    }

    public void setCollectListEntity(PersonalCollectListEntity collectListEntity) {
        this.collectListEntity = collectListEntity;
    }

    public int getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(int operation_type) {
        this.operation_type = operation_type;
    }

    public int getOpeartionSource() {
        return opeartionSource;
    }

    public void setOpeartionSource(int opeartionSource) {
        this.opeartionSource = opeartionSource;
    }
}
