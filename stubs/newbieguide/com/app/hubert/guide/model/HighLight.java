// Stand-in for com.app.hubert.guide.model.HighLight (NewbieGuide, not served by any registry): an area of the
// screen a guide page leaves uncovered, around a view or at a given rectangle.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public interface HighLight {

    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    Shape getShape();

    /** Corner radius of a ROUND_RECTANGLE. */
    int getRound();

    /** The area in the coordinates of target (the guide's layer), or null when there is none. */
    RectF getRectF(View target);

    HighlightOptions getOptions();
}
