/*
 * Holds one post of the follow feed, read by FollowBean to choose a row layout. Author, text,
 * city, images and read and comment counts are read-only, while fakeMoney, praisedNums, isCan,
 * isLike and isAttention have setters so a row can be updated in place after an action.
 */
package com.zenmetix.roudian.bean;

import java.util.List;

/**
 * The post inside a FollowBean. type is "0" article, "1" discussion, "2" moment; createTime is
 * epoch milliseconds as text. isLikeAnimate and isCanAnimate are UI state only.
 */
public class FollowArticle {

    private int id;
    private int userId;
    private String userName;
    private String photoPath;
    private int userRank;
    /**
     * Stored as text rather than a long, so a caller must parse it before formatting; a null or
     * non-numeric value fails the parse.
     */
    private String createTime;
    private String profileContent;
    private String city;
    private String title;
    /**
     * FollowBean.getItemType runs Integer.parseInt on this, so a null or non-numeric value throws
     * NumberFormatException. Example: type "2" on a forwarded row gives 2 + 1 = 3; type "1" on an
     * original row gives 0 + 0 = 0.
     */
    private String type;
    private String imgs;
    private int commentNums;
    private int readNums;
    private int fakeMoney;
    /**
     * praisedNums and isLike are set independently, as are fakeMoney and isCan, so changing one of
     * a pair means setting the other too.
     */
    private int praisedNums;
    private int isCan;
    private int isLike;
    private int isAttention;
    /**
     * Both lists may be null; this class substitutes no empty list.
     */
    private List<LabelBean> lableVoList;
    private List<PetBean> petVoList;
    /**
     * Two local flags, one for the like and one for isCan, so each animation can be tracked
     * separately.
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

    public int getUserRank() {
        return userRank;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getProfileContent() {
        return profileContent;
    }

    public String getCity() {
        return city;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImgs() {
        return imgs;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public int getReadNums() {
        return readNums;
    }

    public int getFakeMoney() {
        return fakeMoney;
    }

    public void setFakeMoney(int fakeMoney) {
        this.fakeMoney = fakeMoney;
    }

    public int getPraisedNums() {
        return praisedNums;
    }

    public void setPraisedNums(int praisedNums) {
        this.praisedNums = praisedNums;
    }

    public int getIsCan() {
        return isCan;
    }

    public void setIsCan(int isCan) {
        this.isCan = isCan;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public List<LabelBean> getLableVoList() {
        return lableVoList;
    }

    public List<PetBean> getPetVoList() {
        return petVoList;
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
