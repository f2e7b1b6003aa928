/*
 * A friend-list entry: user id, avatar, name, intro, rank and gender, plus a mutual-follow flag.
 * isBothAttention is the only field with a setter, so a follow action can change it in place.
 */
package com.zenmetix.roudian.bean;

public class FriendBean {

    private int userId;
    private String photoPath;
    private String userName;
    private String introduce;
    private int rank;
    private int gender;
    /**
     * An int code whose setter leaves every other field unchanged.
     */
    private int isBothAttention;

    public int getUserId() {
        return userId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getUserName() {
        return userName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getRank() {
        return rank;
    }

    public int getGender() {
        return gender;
    }

    public int getIsBothAttention() {
        return isBothAttention;
    }

    public void setIsBothAttention(int isBothAttention) {
        this.isBothAttention = isBothAttention;
    }
}
