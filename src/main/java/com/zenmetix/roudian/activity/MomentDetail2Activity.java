package com.zenmetix.roudian.activity;

import android.support.v4.app.Fragment;

import com.zenmetix.roudian.fragment.CommentFragment;
import com.zenmetix.roudian.fragment.MomentDetailFragment;

/**
 * One moment (extras id, userId): MomentDetailFragment, then its CommentFragment.
 */
public class MomentDetail2Activity extends BaseDetailActivity {

    @Override
    protected Fragment[] createFragments() {
        return new Fragment[]{new MomentDetailFragment(), new CommentFragment()};
    }
}
