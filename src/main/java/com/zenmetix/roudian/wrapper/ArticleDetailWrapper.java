/*
 * Read-only holder of one ArticleDetailBean; no code here assigns the field.
 */
package com.zenmetix.roudian.wrapper;

import com.zenmetix.roudian.bean.ArticleDetailBean;

public class ArticleDetailWrapper {

    private ArticleDetailBean article;

    public ArticleDetailBean getArticle() {
        return article;
    }
}
