/*
 * Holds one page of FollowBean items and the total page count. Neither field is assigned here.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.FollowBean;

import java.util.List;

public class FollowPageWrapper {

    private List<FollowBean> list;
    private int totalPage;

    public List<FollowBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
