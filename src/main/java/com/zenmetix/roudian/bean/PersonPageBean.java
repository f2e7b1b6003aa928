/*
 * A read-only profile-page entry: a type code, a total count and one HomePageArticle.
 */
package com.zenmetix.roudian.bean;

public class PersonPageBean {

    private int type;
    private int totalNum;
    /**
     * May be null; this class does not check it.
     */
    private HomePageArticle articleDto;

    public int getType() {
        return type;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public HomePageArticle getArticleDto() {
        return articleDto;
    }
}
