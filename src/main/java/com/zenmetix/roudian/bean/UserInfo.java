/*
 * Holds a user's profile summary: counts such as articleNum, fansNum and followNum, plus the user
 * name, photo and twocode paths, gender, introduction and several int status values. Because it
 * implements Serializable, an instance can be written with Java object streams or put into an
 * Intent or Bundle as a Serializable extra.
 */
package com.zenmetix.roudian.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a field changes that value, and instances serialized before the change then fail to
 * deserialize.
 */
public class UserInfo implements Serializable {
    /**
     * All counts are plain ints with no checks; a negative value is stored exactly as given.
     */
    private int articleNum;
    private int collectionNum;
    private int discussNum;
    private int draftNum;
    private int dynamicNum;
    private int fakeMoney;
    private int fansNum;
    private int followNum;
    private String photoPath;
    private int professorState;
    /**
     * Stored as an int; this class enforces no range on it.
     */
    private int refuseProbability;
    private String twocodePath;
    private String userName;
    /**
     * Plain int; the class attaches no meaning to any particular value.
     */
    private int gender;
    private String introduce;//自我介绍
    private int isSign;//是否签到
    private int userRank;//魅力等级

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Returns the raw int; no boolean conversion is done.
     */
    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getUserRank() {
        return userRank;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public int getDraftNum() {
        return draftNum;
    }

    public void setDraftNum(int draftNum) {
        this.draftNum = draftNum;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(int dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public int getFakeMoney() {
        return fakeMoney;
    }

    public void setFakeMoney(int fakeMoney) {
        this.fakeMoney = fakeMoney;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getProfessorState() {
        return professorState;
    }

    public void setProfessorState(int professorState) {
        this.professorState = professorState;
    }

    public int getRefuseProbability() {
        return refuseProbability;
    }

    public void setRefuseProbability(int refuseProbability) {
        this.refuseProbability = refuseProbability;
    }

    /**
     * Returns the stored path string unchanged; it is null until set.
     */
    public String getTwocodePath() {
        return twocodePath;
    }

    public void setTwocodePath(String twocodePath) {
        this.twocodePath = twocodePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
