package com.zenmetix.roudian.bean;

/**
 * A hot topic (a label). The JSON key is lableName, as everywhere, though the getter says Label.
 */
public class TopicBean {

    private int id;
    private String lableName;
    private String introduce;
    private String picPath;
    private int hotValue;

    public int getId() {
        return id;
    }

    public String getLabelName() {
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
