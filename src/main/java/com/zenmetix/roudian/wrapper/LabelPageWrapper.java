/*
 * Holds one page of LabelBean items and the total page count. Neither field is assigned here.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.LabelBean;

import java.util.List;

public class LabelPageWrapper {

    private List<LabelBean> list;
    private int totalPage;

    public List<LabelBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
