/*
 * The forward header of a feed row: who forwarded the post, when, and with what text, plus the
 * follow state. isAttention is the only field with a setter.
 */
package com.zenmetix.roudian.bean;

/**
 * The forward header of a FollowBean. isAttention is a JSON boolean: does the viewer follow the forwarder.
 */
public class ForwordBo {

    private int forwardId;
    private int forwardUserId;
    private String forwardUserName;
    private String forwardPhotoPath;
    private int forwardUserRank;
    /**
     * A long timestamp, unlike FollowArticle.createTime, which is text.
     */
    private long forwardedTime;
    private String forwardContent;
    /**
     * A boolean here, while the other beans keep follow state as an int, so code that reads both
     * must handle the two forms.
     */
    private boolean isAttention;

    public int getForwardId() {
        return forwardId;
    }

    public int getForwardUserId() {
        return forwardUserId;
    }

    public String getForwardUserName() {
        return forwardUserName;
    }

    public String getForwardPhotoPath() {
        return forwardPhotoPath;
    }

    public int getForwardUserRank() {
        return forwardUserRank;
    }

    public long getForwardedTime() {
        return forwardedTime;
    }

    public String getForwardContent() {
        return forwardContent;
    }

    public boolean isAttention() {
        return isAttention;
    }

    /**
     * Changes only this header, not FollowArticle.isAttention, so the two follow flags can
     * diverge.
     */
    public void setAttention(boolean attention) {
        isAttention = attention;
    }
}
