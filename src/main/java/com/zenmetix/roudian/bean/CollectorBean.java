/*
 * A read-only collection folder: id, name, article count and a hide flag.
 */
package com.zenmetix.roudian.bean;

public class CollectorBean {

    private int id;
    private String folderName;
    private int artNum;
    /**
     * Held as an int code rather than a boolean.
     */
    private int isHide;

    public int getId() {
        return id;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getArtNum() {
        return artNum;
    }

    public int getIsHide() {
        return isHide;
    }
}
