/*
 * A read-only post summary for a user's own list: city, creation time, images, author avatar and
 * name, excerpt, title, type code, coin and read counts, author rank, and the label and pet lists.
 */
package com.zenmetix.roudian.bean;

import java.util.List;

public class MyArticleBean {

    private String city;
    /**
     * Text rather than a long, so it must be parsed before formatting.
     */
    private String createTime;
    private String imgs;
    private String photoPath;
    private String profileContent;
    private String title;
    /**
     * Text as well, so any numeric comparison needs a parse that fails on null or non-numeric
     * values.
     */
    private String type;
    private String userName;
    private int fakeMoney;
    private int readNums;
    private int userRank;
    /**
     * Both lists may be null; this class substitutes no empty list.
     */
    private List<LabelBean> lableVoList;
    private List<PetBean> petVoList;

    public String getCity() {
        return city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImgs() {
        return imgs;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getProfileContent() {
        return profileContent;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public int getFakeMoney() {
        return fakeMoney;
    }

    public int getReadNums() {
        return readNums;
    }

    public int getUserRank() {
        return userRank;
    }

    public List<LabelBean> getLableVoList() {
        return lableVoList;
    }

    public List<PetBean> getPetVoList() {
        return petVoList;
    }
}
