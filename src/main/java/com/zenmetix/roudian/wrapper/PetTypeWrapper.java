/*
 * Read-only holder of a PetTypeBean list; nothing in this class sets it.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.PetTypeBean;

import java.util.List;

public class PetTypeWrapper {

    private List<PetTypeBean> list;

    public List<PetTypeBean> getList() {
        return list;
    }
}
