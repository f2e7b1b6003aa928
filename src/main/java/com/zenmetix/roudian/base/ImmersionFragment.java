/*
 * Passes each visibility, lifecycle and configuration callback to a SimpleImmersionProxy after the
 * superclass has handled it. The proxy can then tell when the tab becomes visible and call back
 * into this owner to apply the status bar. The class is abstract and does not implement
 * initImmersionBar from SimpleImmersionOwner, so every concrete tab must supply it.
 */
package com.zenmetix.roudian.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;

/**
 * A top-level tab: its status bar style is applied again whenever the tab is shown.
 */
public abstract class ImmersionFragment extends BaseFragment implements SimpleImmersionOwner {

    /**
     * Built with this fragment as its owner, so the proxy can query immersionBarEnabled and call
     * the owner back; one proxy lives as long as the fragment.
     */
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
    }

    /**
     * Forwarded as well as setUserVisibleHint, because a tab can be shown either by a pager or by
     * a show/hide transaction.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }

    /**
     * Returns true, so every subclass takes part in status bar styling unless it overrides this to
     * opt out.
     */
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}
