/*
 * A read-only city record: an id paired with its name.
 */
package com.zenmetix.roudian.bean;

public class AddressBean {

    private int id;
    private String cityname;

    public int getId() {
        return id;
    }

    public String getCityname() {
        return cityname;
    }
}
