/*
 * Supplies the base detail host with its two pages and renames the second tab from the default 评论
 * to 讨论.
 */
package com.zenmetix.roudian.activity;

import android.support.v4.app.Fragment;

import com.zenmetix.roudian.fragment.DiscussCommentFragment;
import com.zenmetix.roudian.fragment.DiscussDetailFragment;

/**
 * One discussion (extras id, userId): DiscussDetailFragment, then its DiscussCommentFragment.
 */
public class DiscussDetail2Activity extends BaseDetailActivity {

    /**
     * Array order fixes the tabs: index 0 goes under the detail tab and index 1 under the renamed
     * one.
     */
    @Override
    protected Fragment[] createFragments() {
        return new Fragment[]{new DiscussDetailFragment(), new DiscussCommentFragment()};
    }

    @Override
    protected String commentTab() {
        return "讨论";
    }
}
