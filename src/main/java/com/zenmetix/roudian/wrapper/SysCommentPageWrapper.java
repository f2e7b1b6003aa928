/*
 * Holds one page of SysCommentBean items and the total page count. Neither field is assigned in
 * this class.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.SysCommentBean;

import java.util.List;

public class SysCommentPageWrapper {

    private List<SysCommentBean> list;
    private int totalPage;

    public List<SysCommentBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
