/*
 * A read-only expert tag: id and name.
 */
package com.zenmetix.roudian.bean;

public class ExpertTag {

    private int id;
    private String lableName;

    public int getId() {
        return id;
    }

    public String getLableName() {
        return lableName;
    }
}
