/*
 * Draws nothing of its own beyond View's drawing except one arc. setProgress and showProgress each
 * change state and call invalidate, and onDraw then paints the arc from the latest values.
 */
package net.zennelia.admin.widget.fabbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress ring (0 to 100) around the button's centre; showProgress turns the ring on.
 */
public class FabButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so onDraw allocates nothing.
     */
    private final RectF oval = new RectF();
    private float progress;
    private boolean showProgress;

    public FabButton(Context context) {
        this(context, null);
    }

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setColor(Color.rgb(0x33, 0x99, 0xff));
    }

    public void setProgress(float progress) {
        // Clamped into 0 to 100: for example 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void showProgress(boolean show) {
        this.showProgress = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showProgress) {
            return;
        }
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view. An 8 px stroke gives a 4 px inset.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at the top (-90 degrees) and sweeps clockwise. Example: progress 25 sweeps 90
        // degrees. Passing false for useCenter draws only the arc, with no wedge to the centre.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, paint);
    }
}
