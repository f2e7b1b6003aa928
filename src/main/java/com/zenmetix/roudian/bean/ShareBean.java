package com.zenmetix.roudian.bean;

/**
 * What the share popup shares (title, text, page url, image url); it copies the url, so only that is kept.
 */
public class ShareBean {

    private String url;

    public ShareBean(String title, String content, String url, String imageUrl) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
