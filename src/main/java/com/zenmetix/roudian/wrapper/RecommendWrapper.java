/*
 * Read-only holder of a RecommendBean list; no code here assigns the field.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.RecommendBean;

import java.util.List;

public class RecommendWrapper {

    private List<RecommendBean> list;

    public List<RecommendBean> getList() {
        return list;
    }
}
