/*
 * Holds one received like as read-only fields: the liker's id, name and avatar, the time, and the
 * liked item's id, type, post type, post id, owner, content, title, images and thisUserName.
 * SysCanBean extends it and adds payNum, so any field added or renamed here also changes what a
 * received-can entry carries.
 */
package com.zenmetix.roudian.bean;

/**
 * A like I received. type 0..2 is the kind of post liked, 3 and more a comment (id is then the comment id).
 */
public class SysPraiseBean {

    private int id;
    private int type;
    private int articleType;
    private int articleId;
    private int articleUserId;
    private int userId;
    private String userName;
    private String photoPath;
    private long createTime;
    private String content;
    private String title;
    private String thisUserName;
    /**
     * imgs is one String rather than a list, and nothing here parses it.
     */
    private String imgs;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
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

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getThisUserName() {
        return thisUserName;
    }

    public String getImgs() {
        return imgs;
    }
}
