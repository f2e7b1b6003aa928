// Stand-in for NewbieGuide (com.app.hubert.guide.model.HighLight): an area of the screen a guide page leaves undimmed.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public interface HighLight {

    Shape getShape();

    /** The area in the coordinates of the given overlay view. */
    RectF getRectF(View overlay);

    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
