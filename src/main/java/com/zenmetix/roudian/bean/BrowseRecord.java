/*
 * Holds one browsing-history entry: record, post and author ids, a type code, title, image string,
 * author name and visit time. Only checked has a setter, so a list can mark rows without altering
 * the loaded data.
 */
package com.zenmetix.roudian.bean;

/**
 * One visited post. checked is the list's edit-mode state, not sent by the server.
 */
public class BrowseRecord {

    private int id;
    private int articleId;
    private int userId;
    private int type;
    private String title;
    private String imgs;
    private String userName;
    /**
     * Visit time as a long, formatted by the caller.
     */
    private long browseTime;
    private boolean checked;

    public int getId() {
        return id;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImgs() {
        return imgs;
    }

    public String getUserName() {
        return userName;
    }

    public long getBrowseTime() {
        return browseTime;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The only mutator; it touches local state and nothing else.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
