/*
 * Holds one delivery address: recipient, phone, detail line, a default flag and three region
 * levels, each kept twice, as an int (province, city, area) and as a display name. It has getters
 * only and is Serializable, so it can be put in an Intent as an extra.
 */
package com.zenmetix.roudian.bean;

import java.io.Serializable;

public class ReceiveAddressBean implements Serializable {

    private int id;
    private String person;
    private String phone;
    private int province;
    private int city;
    private int area;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String detail;
    private int isDefault;

    public int getId() {
        return id;
    }

    public String getPerson() {
        return person;
    }

    public String getPhone() {
        return phone;
    }

    public int getProvince() {
        return province;
    }

    public int getCity() {
        return city;
    }

    public int getArea() {
        return area;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDetail() {
        return detail;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
