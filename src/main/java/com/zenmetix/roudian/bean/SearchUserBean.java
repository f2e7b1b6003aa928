/*
 * Holds one row of a user search: id, avatar path, name, introduction, fan count, rank, gender and
 * a follow flag.
 */
package com.zenmetix.roudian.bean;

public class SearchUserBean {

    private int id;
    private String photoPath;
    private String userName;
    private String introduce;
    private int fansNum;
    private int rank;
    private int gender;
    private int isAttention;

    public int getId() {
        return id;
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

    public int getFansNum() {
        return fansNum;
    }

    public int getRank() {
        return rank;
    }

    public int getGender() {
        return gender;
    }

    public int getIsAttention() {
        return isAttention;
    }

    /**
     * The only setter, so the follow flag can be changed in place while every other field stays as
     * loaded.
     */
    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}
