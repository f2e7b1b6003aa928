/*
 * A saved draft row: id, type code, title, content and last update time. The server fields are
 * read-only, while checked can be toggled for selection in a list.
 */
package com.zenmetix.roudian.bean;

public class DraftBean {

    private int id;
    private int type;
    private String title;
    private String content;
    /**
     * A long timestamp, formatted by the caller.
     */
    private long updateTime;
    private boolean checked;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
