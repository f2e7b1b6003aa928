/*
 * Holds one received forward as read-only fields: who forwarded it (userId, userName, photoPath)
 * and when, the forward's own text, and the forwarded post's type, id, owner id, title, images,
 * profile text and thisUserName.
 */
package com.zenmetix.roudian.bean;

public class SysForwardBean {

    private int type;
    private int articleId;
    private int articleUserId;
    private int userId;
    private String userName;
    private String photoPath;
    private long createTime;
    private String imgs;
    private String profileContent;
    private String title;
    private String thisUserName;
    /**
     * forwardContent is kept apart from profileContent, so the text added when forwarding and the
     * post's own text can be shown separately.
     */
    private String forwardContent;

    public int getType() {
        return type;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getArticleUserId() {
        return articleUserId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getImgs() {
        return imgs;
    }

    public String getProfileContent() {
        return profileContent;
    }

    public String getTitle() {
        return title;
    }

    public String getThisUserName() {
        return thisUserName;
    }

    public String getForwardContent() {
        return forwardContent;
    }
}
