/*
 * Holds one page of RecommendBean items with its page number and the total page and record counts.
 * Every field is only read here and never assigned.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.RecommendBean;

import java.util.List;

public class RecommendPageWrapper {

    private List<RecommendBean> list;
    private int page;
    private int totalPage;
    private int totalRecord;

    public List<RecommendBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }
}
