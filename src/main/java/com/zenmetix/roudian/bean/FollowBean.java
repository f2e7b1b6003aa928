package com.zenmetix.roudian.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the follow feed: a post, or a forward of it when isForword is 1.
 */
public class FollowBean implements MultiItemEntity {

    private int isForword;
    private FollowArticle articleBo;
    private ForwordBo forwordBo;

    public int getIsForword() {
        return isForword;
    }

    public FollowArticle getArticleBo() {
        return articleBo;
    }

    public ForwordBo getForwordBo() {
        return forwordBo;
    }

    /**
     * 0 original article or discussion, 1 original moment, 2 and 3 the same forwarded (FollowAdapter).
     */
    @Override
    public int getItemType() {
        return (isForword == 1 ? 2 : 0) + (Integer.parseInt(articleBo.getType()) < 2 ? 0 : 1);
    }
}
