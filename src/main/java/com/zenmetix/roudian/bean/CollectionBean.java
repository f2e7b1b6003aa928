/*
 * One saved post in a collection: record, post and author ids, a type code, title, read and
 * comment counts, and images. All server fields are read-only.
 */
package com.zenmetix.roudian.bean;

public class CollectionBean {

    private int id;
    private int articleId;
    private int userId;
    private int type;
    private String title;
    private int readNums;
    private int commentNums;
    private String imgs;
    /**
     * The only field with a setter, used to mark rows locally; it has no effect on any other
     * field.
     */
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

    public int getReadNums() {
        return readNums;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public String getImgs() {
        return imgs;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
