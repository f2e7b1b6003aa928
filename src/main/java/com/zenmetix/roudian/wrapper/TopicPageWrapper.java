/*
 * Holds one page of TopicBean items and the total page count. Neither field is assigned here.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.TopicBean;

import java.util.List;

public class TopicPageWrapper {

    private List<TopicBean> list;
    private int totalPage;

    public List<TopicBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
