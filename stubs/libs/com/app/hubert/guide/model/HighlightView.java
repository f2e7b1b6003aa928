// Stand-in for NewbieGuide (com.app.hubert.guide.model): a highlight around a view, grown by a padding in px.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

class HighlightView implements HighLight {
    private final View view;
    private final Shape shape;
    private final int padding;

    HighlightView(View view, Shape shape, int padding) {
        this.view = view;
        this.shape = shape;
        this.padding = padding;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public RectF getRectF(View overlay) {
        int[] target = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(target);
        overlay.getLocationOnScreen(origin);
        float left = target[0] - origin[0];
        float top = target[1] - origin[1];
        return new RectF(left - padding, top - padding,
                left + view.getWidth() + padding, top + view.getHeight() + padding);
    }
}
