// Stand-in for ImmersionBar's SimpleImmersionProxy (com.gyf.immersionbar.components): the owner fragment forwards
// its lifecycle calls here, and the owner's initImmersionBar() runs whenever the fragment becomes visible
// (created while visible, shown again, made the user-visible page, or reconfigured while visible).
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SimpleImmersionProxy {
    private Fragment fragment;
    private SimpleImmersionOwner owner;

    public SimpleImmersionProxy(Fragment fragment) {
        this.fragment = fragment;
        this.owner = (SimpleImmersionOwner) fragment;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        apply(isVisibleToUser && fragment != null && !fragment.isHidden());
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        apply(fragment != null && fragment.getUserVisibleHint() && !fragment.isHidden());
    }

    public void onHiddenChanged(boolean hidden) {
        apply(!hidden && fragment != null && fragment.getUserVisibleHint());
    }

    public void onConfigurationChanged(Configuration newConfig) {
        onActivityCreated(null);
    }

    public void onDestroy() {
        fragment = null;
        owner = null;
    }

    private void apply(boolean visible) {
        if (visible && fragment.getActivity() != null && owner.immersionBarEnabled()) {
            owner.initImmersionBar();
        }
    }
}
