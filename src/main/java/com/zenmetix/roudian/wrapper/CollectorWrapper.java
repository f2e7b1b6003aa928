/*
 * Read-only holder of a CollectorBean list; no code here assigns the field.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.CollectorBean;

import java.util.List;

public class CollectorWrapper {

    private List<CollectorBean> list;

    public List<CollectorBean> getList() {
        return list;
    }
}
