/*
 * Holds one page of SysCanBean items and the total page count. Neither field is assigned here.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.SysCanBean;

import java.util.List;

public class SysCanPageWrapper {

    private List<SysCanBean> list;
    private int totalPage;

    public List<SysCanBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
