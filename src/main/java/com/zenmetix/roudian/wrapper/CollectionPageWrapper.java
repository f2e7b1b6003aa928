/*
 * Holds one page of CollectionBean items and the total page count. Neither field is assigned in
 * this class.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.CollectionBean;

import java.util.List;

public class CollectionPageWrapper {

    private List<CollectionBean> list;
    private int totalPage;

    public List<CollectionBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
