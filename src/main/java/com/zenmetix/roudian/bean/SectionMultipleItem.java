/*
 * Wraps a HomePageArticle as an entry of a sectioned, multi-type list. The first constructor makes
 * a header entry carrying a type code and a total count, and the second makes a content entry.
 * getItemType ignores the type field and reads the wrapped article's type string instead.
 */
package com.zenmetix.roudian.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionMultiEntity;

public class SectionMultipleItem extends SectionMultiEntity<HomePageArticle> implements MultiItemEntity {
    private int type;

    private HomePageArticle homePageArticle;
    public static final int OTHER = 0;

    public static final int MOMENT = 1;

    private int totalNum;

    public SectionMultipleItem(boolean isHeader, int type, int total, HomePageArticle homePageArticle) {
        // Passes null as the header argument but still keeps the article that getItemType needs; a
        // header built with a null article throws NullPointerException there.
        super(isHeader, null);
        this.type = type;
        this.totalNum = total;
        this.homePageArticle = homePageArticle;
    }

    /**
     * Leaves type and totalNum at 0.
     */
    public SectionMultipleItem(HomePageArticle homePageArticle) {
        super(homePageArticle);
        this.homePageArticle = homePageArticle;
    }

    public HomePageArticle getHomePageArticle() {
        return homePageArticle;
    }

    public void setHomePageArticle(HomePageArticle homePageArticle) {
        this.homePageArticle = homePageArticle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public int getItemType() {
        // Uses the same rule as RecommendBean: "1" gives OTHER (0) and "4" gives MOMENT (1).
        return Integer.parseInt(homePageArticle.getType()) < 2 ? OTHER : MOMENT;
    }
}
