/*
 * Holds one page of CommentBean items with its page number and the total page and record counts.
 * Every field is only read here and never assigned.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.CommentBean;

import java.util.List;

public class CommentPageWrapper {

    private List<CommentBean> list;
    private int page;
    private int totalPage;
    private int totalRecord;

    public List<CommentBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }
}
