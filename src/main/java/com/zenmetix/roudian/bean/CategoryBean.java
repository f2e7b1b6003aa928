/*
 * A category with id, name and image; checked is the only mutable field, so a picker can toggle
 * selection while the category data stays as loaded.
 */
package com.zenmetix.roudian.bean;

public class CategoryBean {

    private int id;
    private String categoryName;
    private String img;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImg() {
        return img;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
