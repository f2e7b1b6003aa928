/*
 * A read-only feedback entry: text, image string, submission time and a status code.
 */
package com.zenmetix.roudian.bean;

public class FeedbackBean {

    private String detail;
    private String imgs;
    private long createTime;
    private int status;

    public String getDetail() {
        return detail;
    }

    public String getImgs() {
        return imgs;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }
}
