/*
 * Holds what a post's detail view shows: author profile, title, content and creation time, the
 * counters, the viewer's flags toward the post, an image string, and the attached label and pet
 * lists. Every value is read through a getter, and forwordNums is the only field with a setter, so
 * the forward count is the one value callers can change after the object is filled.
 */
package com.zenmetix.roudian.bean;

import java.util.List;

public class ArticleDetailBean {

    private int userId;
    private String userName;
    private String photoPath;
    private int userRank;
    private String signature;
    private String title;
    private String content;
    /**
     * A long timestamp; how it is formatted is left to the caller.
     */
    private long createTime;
    private int readNums;
    private int commentNums;
    private int fakeMoney;
    private int praiseNums;
    private int collectNums;
    private int forwordNums;
    private int fakeMoneyNums;
    private int userFakeMoney;
    /**
     * isLike, isCollection, isForward and isAttention are held as ints, not booleans, so callers
     * compare them against numeric codes.
     */
    private int isLike;
    private int isCollection;
    private int isForward;
    private int isAttention;
    private String imgs;
    /**
     * Both lists may be null if the data had none; this class substitutes no empty list.
     */
    private List<LabelBean> lableVoList;
    private List<PetBean> petVoList;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getUserRank() {
        return userRank;
    }

    public String getSignature() {
        return signature;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getReadNums() {
        return readNums;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public int getFakeMoney() {
        return fakeMoney;
    }

    public int getPraiseNums() {
        return praiseNums;
    }

    public int getCollectNums() {
        return collectNums;
    }

    public int getForwordNums() {
        return forwordNums;
    }

    /**
     * Changes only the stored count; nothing here updates isForward to match.
     */
    public void setForwordNums(int forwordNums) {
        this.forwordNums = forwordNums;
    }

    public int getFakeMoneyNums() {
        return fakeMoneyNums;
    }

    public int getUserFakeMoney() {
        return userFakeMoney;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public int getIsForward() {
        return isForward;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public String getImgs() {
        return imgs;
    }

    public List<LabelBean> getLableVoList() {
        return lableVoList;
    }

    public List<PetBean> getPetVoList() {
        return petVoList;
    }
}
