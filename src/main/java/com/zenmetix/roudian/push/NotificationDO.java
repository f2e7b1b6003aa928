/*
 * A plain holder implementing MPushMessage. MyReceiver fills ticker, title, content, nid and
 * extras through the setters, and Notifications reads them back through the interface getters to
 * build the notification. No field is checked or defaulted here, so every unset value reaches
 * Notifications as null.
 */
package com.zenmetix.roudian.push;

import org.json.JSONObject;

/**
 * One push message as a notification: MyReceiver fills it from the payload and hands it to
 * Notifications; extras carry the payload's inner json (its "type" routes the tap).
 */
public class NotificationDO implements MPushMessage {

    private String ticker;
    private String largeIcon;
    private String title;
    private String content;
    /**
     * Boxed so that a missing id stays null; Notifications then posts under id 1.
     */
    private Integer nid;
    private Byte flags;
    private Integer number;
    private String msgId;
    /**
     * getExtras hands out this same JSONObject, so changes made by a reader show here too.
     */
    private JSONObject extras;

    @Override
    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    @Override
    public String getLargeIcon() {
        return largeIcon;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    @Override
    public Byte getFlags() {
        return flags;
    }

    @Override
    public Integer getNumber() {
        return number;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }
}
