/*
 * Holds one article record with its author, counters, location, image text and attached label and
 * pet lists, exposed through plain getters and setters that do no validation and derive no values.
 * SectionMultipleItem wraps an instance and reads its type string to choose a list view type, so
 * that string must hold decimal digits. Two boolean animation flags sit beside the int flags and
 * are set independently of them.
 */
package com.zenmetix.roudian.bean;

import java.util.List;

public class HomePageArticle {

    private String city;
    private int commentNums;
    private String createTime;
    private int fakeMoney;
    private int forwordNums;
    private int id;
    /**
     * One String, not a list; this class does no splitting of it.
     */
    private String imgs;
    /**
     * Flags are plain ints with no range check; whatever number arrives is stored and returned
     * unchanged.
     */
    private int isAttention;
    private int isHide;
    private int isLike;
    private int isCan;

    /**
     * Lists are stored by reference exactly as given, with no copy, and stay null until a setter
     * is called.
     */
    private List<LabelBean> lableVoList;
    private int pRank;

    private List<PetBean> petVoList;
    private String photoPath;
    private int praisedNums;
    private String profileContent;
    private int readNums;
    private String title;
    /**
     * Held as text; SectionMultipleItem.getItemType passes it to Integer.parseInt, so a null,
     * empty or non-numeric value throws NumberFormatException there.
     */
    private String type;
    private int userId;
    private String userName;
    /**
     * 用户等级
     */
    private int userRank;
    /**
     * Separate from the int flags isLike and isCan; no method here keeps the booleans in step with
     * those ints.
     */
    private boolean isLikeAnimate;
    private boolean isCanAnimate;

    /**
     * The accessor names isCanAnimate and setCanAnimate give the JavaBeans property canAnimate,
     * not isCanAnimate.
     */
    public boolean isCanAnimate() {
        return isCanAnimate;
    }

    public void setCanAnimate(boolean canAnimate) {
        isCanAnimate = canAnimate;
    }

    public boolean isLikeAnimate() {
        return isLikeAnimate;
    }

    public void setLikeAnimate(boolean likeAnimate) {
        isLikeAnimate = likeAnimate;
    }

    public int getIsCan() {
        return isCan;
    }

    public void setIsCan(int isCan) {
        this.isCan = isCan;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }



    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getFakeMoney() {
        return fakeMoney;
    }

    public void setFakeMoney(int fakeMoney) {
        this.fakeMoney = fakeMoney;
    }

    public int getForwordNums() {
        return forwordNums;
    }

    public void setForwordNums(int forwordNums) {
        this.forwordNums = forwordNums;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public List<LabelBean> getLableVoList() {
        return lableVoList;
    }

    public void setLableVoList(List<LabelBean> lableVoList) {
        this.lableVoList = lableVoList;
    }

    /**
     * The lowercase p after get keeps the JavaBeans property name pRank, while RecommendBean
     * spells the same accessor getPRank, whose property name is PRank.
     */
    public int getpRank() {
        return pRank;
    }

    public void setpRank(int pRank) {
        this.pRank = pRank;
    }

    public List<PetBean> getPetVoList() {
        return petVoList;
    }

    public void setPetVoList(List<PetBean> petVoList) {
        this.petVoList = petVoList;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getPraisedNums() {
        return praisedNums;
    }

    public void setPraisedNums(int praisedNums) {
        this.praisedNums = praisedNums;
    }

    public String getProfileContent() {
        return profileContent;
    }

    public void setProfileContent(String profileContent) {
        this.profileContent = profileContent;
    }

    public int getReadNums() {
        return readNums;
    }

    public void setReadNums(int readNums) {
        this.readNums = readNums;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public int getUserRank() {
        return userRank;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

}
