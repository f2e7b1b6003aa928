/*
 * Holds one user's profile: id, name, gender, birthday as a long, introduction, an int hobby value
 * and avatar path, all read-only through getters with no setters.
 */
package com.zenmetix.roudian.bean;

public class UserBean {

    private int userId;
    private String userName;
    private int gender;
    private long birthday;
    private String introduce;
    private int hobby;
    private String photoPath;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getHobby() {
        return hobby;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
