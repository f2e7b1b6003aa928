/*
 * Holds one page of SearchUserBean results and the total page count. Neither field is assigned in
 * this class.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.SearchUserBean;

import java.util.List;

public class SearchUserPageWrapper {

    private List<SearchUserBean> list;
    private int totalPage;

    public List<SearchUserBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
