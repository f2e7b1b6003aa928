/*
 * Holds one top-level comment with its author, text, images, counters, the viewer's flags and a
 * list of replies. Author, text and time are read-only, while likes, reply total, follow flag,
 * isCan and fakeMoney have setters so the UI can update a comment in place. It can be serialized
 * only because CommentComments is Serializable too; adding a field of a non-serializable type
 * would make writing the object fail with NotSerializableException.
 */
package com.zenmetix.roudian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A level-one comment. isLikeAnimate and isCanAnimate are UI state only.
 */
public class CommentBean implements Serializable {

    private int id;
    private int userId;
    private String userName;
    private String photoPath;
    private long createTime;
    private String content;
    private String imgs;
    /**
     * likedNum and isLiked are independent fields; nothing here keeps them consistent, so a caller
     * that toggles one must set the other too.
     */
    private int likedNum;
    private int isLiked;
    /**
     * A count of its own, not derived from commentCommentsList; the list may hold fewer replies
     * than this total.
     */
    private int totalCommentNum;
    private int isAttention;
    private int isCan;
    private int fakeMoney;
    /**
     * Whether this list serializes also depends on the List implementation that was stored in it.
     */
    private List<CommentComments> commentCommentsList;
    /**
     * Not transient, so both animation flags are written along with the comment whenever it is
     * serialized.
     */
    private boolean isLikeAnimate;
    private boolean isCanAnimate;

    public int getId() {
        return id;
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

    public String getImgs() {
        return imgs;
    }

    public int getLikedNum() {
        return likedNum;
    }

    public void setLikedNum(int likedNum) {
        this.likedNum = likedNum;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public int getTotalCommentNum() {
        return totalCommentNum;
    }

    public void setTotalCommentNum(int totalCommentNum) {
        this.totalCommentNum = totalCommentNum;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getIsCan() {
        return isCan;
    }

    /**
     * isCan and fakeMoney have separate setters, so both must be updated when one changes.
     */
    public void setIsCan(int isCan) {
        this.isCan = isCan;
    }

    public int getFakeMoney() {
        return fakeMoney;
    }

    public void setFakeMoney(int fakeMoney) {
        this.fakeMoney = fakeMoney;
    }

    public List<CommentComments> getCommentCommentsList() {
        return commentCommentsList;
    }

    public boolean isLikeAnimate() {
        return isLikeAnimate;
    }

    public void setLikeAnimate(boolean likeAnimate) {
        isLikeAnimate = likeAnimate;
    }

    public boolean isCanAnimate() {
        return isCanAnimate;
    }

    public void setCanAnimate(boolean canAnimate) {
        isCanAnimate = canAnimate;
    }
}
