/*
 * Holds one related-article record with author, counters, location and image text, exposed through
 * plain getters and setters. Compared with HomePageArticle it has no createTime, isCan, label
 * list, pet list or animation flags, and it keeps type as an int rather than a String, so nothing
 * needs parsing to read it.
 */
package com.zenmetix.roudian.bean;

public class RelatedArticleBean {
    private String city;
    /**
     * Counters are ints with no lower-bound check, so negative values are stored as given.
     */
    private int commentNums;
    private int fakeMoney;
    private int forwordNums;
    private int id;
    /**
     * One String, not a list; this class does no splitting of it.
     */
    private String imgs;
    /**
     * Flags are plain ints with no range check; any number given is stored and returned unchanged.
     */
    private int isAttention;
    private int isHide;
    private int isLike;
    private int pRank;
    private String photoPath;
    private int praisedNums;
    private String profileContent;
    private int readNums;
    private String title;
    /**
     * An int here, whereas HomePageArticle and RecommendBean store type as a String, so code
     * copying between these classes has to convert it.
     */
    private int type;
    private int userId;
    private String userName;
    private int userRank;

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

    /**
     * The lowercase p after get keeps the JavaBeans property name pRank.
     */
    public int getpRank() {
        return pRank;
    }

    public void setpRank(int pRank) {
        this.pRank = pRank;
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

    public int getType() {
        return type;
    }

    /**
     * Accepts any int; no range is enforced, and this class derives no view type from it.
     */
    public void setType(int type) {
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
