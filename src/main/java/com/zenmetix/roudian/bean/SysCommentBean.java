/*
 * Holds one received comment or reply. The sender's id, name and avatar, the time, the texts and
 * the details of the post concerned are all fields that can be read through getters, and this
 * class offers no setters.
 */
package com.zenmetix.roudian.bean;

/**
 * A comment or reply I received. commentId (the level-one comment), articleType, articleId and
 * articleUserId are for the list screen to reply and to open the post.
 */
public class SysCommentBean {

    private int type;
    private int commentId;
    private int articleType;
    private int articleId;
    private int articleUserId;
    private int userId;
    private String userName;
    private String photoPath;
    private long createTime;
    /**
     * There are three separate text fields: repliedName, commentContent and content. A screen must
     * choose which one to show, since none is derived from another.
     */
    private String repliedName;
    private String commentContent;
    private String content;
    /**
     * imgs is a single String rather than a list, and this class does no splitting or parsing of
     * it.
     */
    private String imgs;
    private String thisUserName;
    private String title;

    public int getType() {
        return type;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getArticleUserId() {
        return articleUserId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRepliedName() {
        return repliedName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getContent() {
        return content;
    }

    public String getImgs() {
        return imgs;
    }

    public String getThisUserName() {
        return thisUserName;
    }

    public String getTitle() {
        return title;
    }
}
