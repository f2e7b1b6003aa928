/*
 * Holds one page of RelatedArticleBean items with its page number, its size and the total page
 * count. Every field is only read here and never assigned.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.RelatedArticleBean;

import java.util.List;

public class RelatedArticleWrapper {

    private List<RelatedArticleBean> list;
    private int page;
    private int size;
    private int totalPage;

    public List<RelatedArticleBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
