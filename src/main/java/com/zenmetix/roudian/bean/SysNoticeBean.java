/*
 * Holds one system notice: its creation time, title and message text, all read-only through
 * getters.
 */
package com.zenmetix.roudian.bean;

public class SysNoticeBean {

    private long createTime;
    private String title;
    private String msg;

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
