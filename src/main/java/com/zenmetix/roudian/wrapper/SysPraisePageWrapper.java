/*
 * Holds one page of SysPraiseBean items and the total page count. Neither field is assigned in
 * this class.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.SysPraiseBean;

import java.util.List;

public class SysPraisePageWrapper {

    private List<SysPraiseBean> list;
    private int totalPage;

    public List<SysPraiseBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
