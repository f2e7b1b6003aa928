/*
 * Holds one page of SysForwardBean items and the total page count. Neither field is assigned in
 * this class.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.SysForwardBean;

import java.util.List;

public class SysForwardPageWrapper {

    private List<SysForwardBean> list;
    private int totalPage;

    public List<SysForwardBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
