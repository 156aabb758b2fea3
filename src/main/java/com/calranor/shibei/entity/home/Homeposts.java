/*
 * Describes one post in the home feed: ids and type codes, titles, source and time, images, author
 * details, counters and a list of comments. It also holds an open flag for the comment list and a
 * contentVoId used in paging. showType is a String, unlike the int fields type and postType. The
 * three-image layout check must therefore compare text. coverImage holds InvestExperience objects
 * rather than plain strings. open and contentVoId are ordinary fields, so they are serialized
 * along with everything else.
 */
package com.calranor.shibei.entity.home;

import com.calranor.shibei.entity.index.IndexCommentsEntity;
import com.calranor.shibei.entity.licaiproduct.InvestExperience;

import java.io.Serializable;
import java.util.List;

public class Homeposts implements Serializable {
    private String postId;
    private int postType;
    private int type;// 1图文
    /**
     * Compare with "2".equals(showType): an int 2 never matches a String, and this form gives
     * false rather than an exception when showType is null.
     */
    private String showType;// 2三张图
    private String title;
    private String childTitle;
    private String source;// 来源
    /**
     * datetime is kept as text, unlike the long times in DynamicActivity, so it is shown or parsed
     * exactly as stored.
     */
    private String datetime;
    private String image;
    /**
     * Each element is an InvestExperience object. The list is stored and returned by reference.
     */
    private List<InvestExperience> coverImage;// 三张图
    private String userAvatar;
    private String username;
    private String circleId;
    /**
     * Nothing here keeps reviewNum equal to the size of comments.
     */
    private int reviewNum;// 评论数
    private int browseNum;// 浏览数
    private List<IndexCommentsEntity> comments;
    /**
     * A plain boolean that is false until setOpen(true) is called.
     */
    private boolean open;// 评论是否展开
    private String contentVoId;// 分页用

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChildTitle() {
        return childTitle;
    }

    public void setChildTitle(String childTitle) {
        this.childTitle = childTitle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<InvestExperience> getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(List<InvestExperience> coverImage) {
        this.coverImage = coverImage;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public List<IndexCommentsEntity> getComments() {
        return comments;
    }

    public void setComments(List<IndexCommentsEntity> comments) {
        this.comments = comments;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getContentVoId() {
        return contentVoId;
    }

    public void setContentVoId(String contentVoId) {
        this.contentVoId = contentVoId;
    }
}
