/*
 * Supplies the base detail host with its two pages. The second tab keeps the default 评论 label
 * because commentTab is not overridden here.
 */
package com.zenmetix.roudian.activity;

import android.support.v4.app.Fragment;

import com.zenmetix.roudian.fragment.CommentFragment;
import com.zenmetix.roudian.fragment.ArticleDetailFragment;

/**
 * One article (extras id, userId): ArticleDetailFragment, then its CommentFragment.
 */
public class ArticleDetailActivity extends BaseDetailActivity {

    @Override
    protected Fragment[] createFragments() {
        return new Fragment[]{new ArticleDetailFragment(), new CommentFragment()};
    }
}
