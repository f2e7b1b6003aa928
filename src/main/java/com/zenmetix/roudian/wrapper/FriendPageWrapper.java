/*
 * Holds one page of FriendBean items and the total page count. Neither field is assigned here.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.FriendBean;

import java.util.List;

public class FriendPageWrapper {

    private List<FriendBean> list;
    private int totalPage;

    public List<FriendBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
