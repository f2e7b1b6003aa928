/*
 * Read-only holder of a PetBean list; nothing in this class sets it.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.PetBean;

import java.util.List;

public class PetPageWrapper {

    private List<PetBean> list;

    public List<PetBean> getList() {
        return list;
    }
}
