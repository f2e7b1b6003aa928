/*
 * Holds one page of BrowseRecord items and the total page count. Neither field is assigned in this
 * class.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.BrowseRecord;

import java.util.List;

public class BrowseRecordPageWrapper {

    private List<BrowseRecord> list;
    private int totalPage;

    public List<BrowseRecord> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
