/*
 * Holds one page of CommentComments items with the total page and record counts. The getters only
 * read fields that no code in this class assigns.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.CommentComments;

import java.util.List;

public class CommentCommentsPageWrapper {

    private List<CommentComments> list;
    private int totalPage;
    private int totalRecord;

    public List<CommentComments> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }
}
