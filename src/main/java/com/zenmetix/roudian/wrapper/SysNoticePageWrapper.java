/*
 * Holds one page of SysNoticeBean items and the total page count. Neither field is assigned in
 * this class.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.SysNoticeBean;

import java.util.List;

public class SysNoticePageWrapper {

    private List<SysNoticeBean> list;
    private int totalPage;

    public List<SysNoticeBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
