/*
 * A read-only redemption record: a string uuid, creation time, item picture and title, shipping
 * text, price and a status code.
 */
package com.zenmetix.roudian.bean;

public class ExchangeRecordBean {

    private String uuid;
    private long createTime;
    private String picture;
    private String title;
    private String expressInfo;
    /**
     * An int price, so no fractional amounts can be held.
     */
    private int price;
    /**
     * An int code; this class attaches no meaning to its values.
     */
    private int status;

    public String getUuid() {
        return uuid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public String getExpressInfo() {
        return expressInfo;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}
