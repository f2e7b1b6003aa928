/*
 * Holds one page of RecommendBean search results and the total page count. Neither field is
 * assigned in this class.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.RecommendBean;

import java.util.List;

public class SearchComprehensivePageWrapper {

    private List<RecommendBean> list;
    private int totalPage;

    public List<RecommendBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
