/*
 * Holds one page of DraftBean items and the total page count. Neither field is assigned here.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.DraftBean;

import java.util.List;

public class DraftPageWrapper {

    private List<DraftBean> list;
    private int totalPage;

    public List<DraftBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
