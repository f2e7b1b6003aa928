/*
 * Holds one page of SysFollowBean items and the total page count. Neither field is assigned in
 * this class.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.SysFollowBean;

import java.util.List;

public class SysFollowPageWrapper {

    private List<SysFollowBean> list;
    private int totalPage;

    public List<SysFollowBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
