// Stand-in for NewbieGuide (com.app.hubert.guide.model.GuidePage): one page of a guide: background colour,
// highlighted views, a layout with ids that close the page, and a hook called once the layout is inflated.
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private int backgroundColor = 0xB2000000;
    private final List<HighLight> highLights = new ArrayList<>();
    private int layoutResId;
    private int[] clickToDismissIds = new int[0];
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape) {
        return addHighLight(view, shape, 0);
    }

    /**
     * The library's overloads can also take a corner radius for ROUND_RECTANGLE; this stub has
     * none, and Controller picks one itself.
     */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int padding) {
        highLights.add(new HighlightView(view, shape, padding));
        return this;
    }

    public GuidePage setLayoutRes(int resId, int... clickToDismissIds) {
        this.layoutResId = resId;
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }
}
