// Stand-in for NewbieGuide (com.app.hubert.guide): entry point that starts a guide for an activity or a fragment.
package com.app.hubert.guide;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity, null);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(null, fragment);
    }
}
