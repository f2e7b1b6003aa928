/*
 * Read-only holder of an AddressBean list; nothing in this class sets it.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.AddressBean;

import java.util.List;

public class AddressWrapper {

    private List<AddressBean> list;

    public List<AddressBean> getList() {
        return list;
    }
}
