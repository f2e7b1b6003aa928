// Stand-in for ImmersionBar's SimpleImmersionOwner (com.gyf.immersionbar.components): a fragment that sets its
// own status bar when it becomes visible.
package com.gyf.immersionbar.components;

public interface SimpleImmersionOwner {
    void initImmersionBar();

    boolean immersionBarEnabled();
}
