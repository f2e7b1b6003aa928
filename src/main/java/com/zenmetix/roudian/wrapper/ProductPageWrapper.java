/*
 * Holds one page of ProductBean items, the total page count, and a UserInfoBean delivered
 * alongside them. All three are only read here and never assigned.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.ProductBean;
import com.zenmetix.roudian.bean.UserInfoBean;

import java.util.List;

public class ProductPageWrapper {

    private List<ProductBean> list;
    private int totalPage;
    private UserInfoBean userInfo;

    public List<ProductBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
