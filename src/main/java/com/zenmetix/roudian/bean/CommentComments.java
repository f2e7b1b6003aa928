/*
 * One reply: its id, the parent comment id, author, time and text, the user it answers, and its
 * like state. Only isLiked and likedNum can change after loading.
 */
package com.zenmetix.roudian.bean;

import java.io.Serializable;

/**
 * A reply under a level-one comment; repliedName is empty when it answers the comment itself.
 */
public class CommentComments implements Serializable {

    private int id;
    private int commentId;
    private int userId;
    private String userName;
    private String photoPath;
    private long createTime;
    private String content;
    /**
     * repliedId and repliedName travel together; code that shows a target name checks repliedName,
     * since only that getter carries the name.
     */
    private int repliedId;
    private String repliedName;
    /**
     * As on CommentBean, the like flag and like count are set separately, so a toggle must update
     * both.
     */
    private int isLiked;
    private int likedNum;

    public int getId() {
        return id;
    }

    public int getCommentId() {
        return commentId;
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

    public int getRepliedId() {
        return repliedId;
    }

    public String getRepliedName() {
        return repliedName;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public int getLikedNum() {
        return likedNum;
    }

    public void setLikedNum(int likedNum) {
        this.likedNum = likedNum;
    }
}
