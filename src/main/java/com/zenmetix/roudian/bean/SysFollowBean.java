/*
 * Holds one follow entry: a user's id, avatar, name, rank and gender, the time, and a
 * mutual-follow flag.
 */
package com.zenmetix.roudian.bean;

public class SysFollowBean {

    private int userId;
    private String photoPath;
    private String userName;
    private long createTime;
    private int rank;
    private int gender;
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

    public long getCreateTime() {
        return createTime;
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

    /**
     * The only setter, so the mutual-follow flag can change in place while the rest stays as
     * loaded.
     */
    public void setIsBothAttention(int isBothAttention) {
        this.isBothAttention = isBothAttention;
    }
}
