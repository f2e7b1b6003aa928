package com.zenmetix.roudian.bean;

import java.io.Serializable;

/**
 * A label (tag). Two labels are equal when their ids are, whichever list they were parsed into.
 */
public class LabelBean implements Serializable {

    private int id;
    private String lableName;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LabelBean && ((LabelBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
