// Stand-in for com.app.hubert.guide.model.HighlightRectF (NewbieGuide, not served by any registry): a highlight
// at a fixed rectangle of the guide's layer.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighlightRectF implements HighLight {

    private final RectF rectF;
    private final Shape shape;
    private final int round;
    private final HighlightOptions options;

    public HighlightRectF(RectF rectF, Shape shape, int round, HighlightOptions options) {
        this.rectF = rectF;
        this.shape = shape;
        this.round = round;
        this.options = options;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public int getRound() {
        return round;
    }

    @Override
    public RectF getRectF(View target) {
        return rectF == null ? null : new RectF(rectF);
    }

    @Override
    public HighlightOptions getOptions() {
        return options;
    }
}
