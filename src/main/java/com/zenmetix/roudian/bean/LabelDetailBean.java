/*
 * A read-only label detail: name, introduction, picture path and a hot value.
 */
package com.zenmetix.roudian.bean;

public class LabelDetailBean {

    private String lableName;
    private String introduce;
    private String picPath;
    /**
     * An int value passed on for display; it is not derived here.
     */
    private int hotValue;

    public String getLableName() {
        return lableName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getHotValue() {
        return hotValue;
    }
}
