/*
 * Holds one pet's record: the owner's id and name, and the pet's name, picture path, type name and
 * type id, gender, neuter flag, introduction, birthday, background and a checked flag. Only
 * petName, picPath, typeName and checked have setters; every other field can be read but not
 * changed through this class.
 */
package com.zenmetix.roudian.bean;

public class PetBean {

    private int id;
    private int userId;
    private String userName;
    private String petName;
    private String picPath;
    private String typeName;
    private int pTypeId;
    private int gender;
    private int isNeuter;
    private String introduce;
    /**
     * birthday is a long, so values beyond the int range fit without overflow.
     */
    private long birthday;
    private String background;
    /**
     * checked starts false on every new instance until setChecked changes it.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getpTypeId() {
        return pTypeId;
    }

    public int getGender() {
        return gender;
    }

    public int getIsNeuter() {
        return isNeuter;
    }

    public String getIntroduce() {
        return introduce;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getBackground() {
        return background;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
