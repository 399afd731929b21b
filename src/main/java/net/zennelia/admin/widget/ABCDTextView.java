/*
 * Draws a plain TextView and, once a tag string is set, overlays a gray right triangle with
 * rounded corners in the bottom-right corner, with the tag in white text on it. Every constructor
 * runs init to build the paints, onDraw sizes the triangle from the view's current bounds, and
 * setTag triggers a redraw.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ABCDTextView extends TextView {

    public ABCDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ABCDTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ABCDTextView(Context context) {
        super(context);
        init();
    }


    /**
     * These are created in init, and onDraw relies on them being non-null.
     */
    Paint bgPaint, tvPaint;
    Path bgPath;
    String tag;
    Rect rect;

    public void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.rgb(155, 155, 155));
        bgPath = new Path();
        bgPaint.setStyle(Paint.Style.FILL);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        bgPaint.setPathEffect(cornerPathEffect);

        tvPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tvPaint.setColor(Color.WHITE);
        tvPaint.setStyle(Paint.Style.FILL);
        tvPaint.setTextAlign(Paint.Align.LEFT);
        rect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tag != null) {
            // The triangle's legs are half the shorter side. A 200x80 view gives minSize 40, a
            // triangle from (200,40) to (160,80) to (200,80), text size 16, and text starting at
            // x=180, y=80-6=74.
            int minSize = getHeight() > getWidth() ? getWidth() : getHeight();
            minSize /= 2;
            bgPath.reset();
            bgPath.moveTo(getWidth(), getHeight() - minSize);
            bgPath.lineTo(getWidth() - minSize, getHeight());
            bgPath.lineTo(getWidth(), getHeight());
            bgPath.close();
            canvas.drawPath(bgPath, bgPaint);

            tvPaint.getTextBounds(tag, 0, tag.length(), rect);
            tvPaint.setTextSize(minSize / 2.5f);
            int x = getWidth() - minSize / 2;
            int y = getHeight() - minSize / 6;
            canvas.drawText(tag, x, y, tvPaint);
        }
    }

    /**
     * A String argument selects this overload over View.setTag(Object), so the View's own tag is
     * not set.
     */
    public void setTag(String tag) {
        this.tag = tag;
        invalidate();
    }

    public void setTagRadius(int radius) {
        // The radius is in dp, and there is no invalidate here, so the change shows on the next
        // draw.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics()));
        bgPaint.setPathEffect(cornerPathEffect);
    }
}
