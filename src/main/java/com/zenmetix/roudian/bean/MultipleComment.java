/*
 * One row type for a flattened comment thread. It merges CommentBean's fields (images, follow
 * flag, isCan, fakeMoney) with CommentComments' fields (parent id, replied name), so both kinds
 * fit one adapter list. Every field has a setter because the screens build these objects by
 * copying from those beans. All fields are primitives or Strings, so serialization needs nothing
 * from other classes.
 */
package com.zenmetix.roudian.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A comment (itemType 1) or a reply (itemType 2) in one thread list, built by the screens.
 */
public class MultipleComment implements MultiItemEntity, Serializable {

    /**
     * Returned by getItemType; an object whose setItemType was never called reports 0, which
     * matches neither the comment type (1) nor the reply type (2).
     */
    private int itemType;
    private int id;
    /**
     * Meaningful for replies, where it links the row to its parent comment; comment rows can leave
     * it at 0.
     */
    private int commentId;
    private int userId;
    private String userName;
    private String photoPath;
    private long createTime;
    private String content;
    private int likedNum;
    private int isLiked;
    private int repliedId;
    private String repliedName;
    /**
     * Set by whoever builds the list; nothing here derives it from the rows that follow.
     */
    private int totalRecord;
    private String imgs;
    private int isAttention;
    private int isCan;
    private int fakeMoney;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    /**
     * The only field with a setter but no getter, so a value stored here cannot be read back
     * through this class.
     */
    public void setRepliedId(int repliedId) {
        this.repliedId = repliedId;
    }

    public String getRepliedName() {
        return repliedName;
    }

    public void setRepliedName(String repliedName) {
        this.repliedName = repliedName;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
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

    public void setIsCan(int isCan) {
        this.isCan = isCan;
    }

    public int getFakeMoney() {
        return fakeMoney;
    }

    public void setFakeMoney(int fakeMoney) {
        this.fakeMoney = fakeMoney;
    }

    /**
     * Lets a multi-type adapter choose the layout from the value set through setItemType.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
