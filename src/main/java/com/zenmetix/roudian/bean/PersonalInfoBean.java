/*
 * A read-only profile header: avatar and background images, name, intro, follow and fan counts,
 * rank figures, coin and like counts, gender and follow state.
 */
package com.zenmetix.roudian.bean;

public class PersonalInfoBean {

    private String photoPath;
    private String background;
    private String userName;
    private String introduce;
    private int followNum;
    private int fansNum;
    private int rank;
    /**
     * rankValue and nextRankValue are stored separately; any progress toward the next rank has to
     * be computed by the caller.
     */
    private int rankValue;
    private int nextRankValue;
    private int fakeMoney;
    private int likedNum;
    private int gender;
    /**
     * An int follow flag, unlike ForwordBo's boolean, so the two kinds of code read it
     * differently.
     */
    private int isAttention;

    public String getPhotoPath() {
        return photoPath;
    }

    public String getBackground() {
        return background;
    }

    public String getUserName() {
        return userName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getRank() {
        return rank;
    }

    public int getRankValue() {
        return rankValue;
    }

    public int getNextRankValue() {
        return nextRankValue;
    }

    public int getFakeMoney() {
        return fakeMoney;
    }

    public int getLikedNum() {
        return likedNum;
    }

    public int getGender() {
        return gender;
    }

    public int getIsAttention() {
        return isAttention;
    }
}
