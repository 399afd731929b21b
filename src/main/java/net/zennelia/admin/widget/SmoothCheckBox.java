/*
 * Draws a check box entirely in onDraw from its current size, state and colours, with no drawable.
 * A click listener set in the constructor flips the state through the private setChecked. That
 * method redraws, and it tells the OnCheckedChangeListener only when a user tap changes the state;
 * the public setChecked redraws without telling it. Every setter calls invalidate, so a change
 * shows on the next frame.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check box: a filled circle with a tick when checked, a ring when not; a tap toggles it
 * and tells the listener.
 */
public class SmoothCheckBox extends View {

    /**
     * Called only after a tap that changed the state, never for setChecked(boolean).
     */
    public interface OnCheckedChangeListener {
        void OnCheckChange(SmoothCheckBox checkBox, boolean isChecked);
    }

    /**
     * The paint and tick path are reused by every onDraw call, so each branch sets style and
     * colour again instead of relying on what the last draw left.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    private boolean enableStroke;
    private float minScale = 1f;
    private int checkedColor = Color.parseColor("#2196F3");
    private int unCheckedColor = Color.parseColor("#EAEAEA");
    private OnCheckedChangeListener listener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Setting this listener makes the view clickable; a caller that sets its own
        // OnClickListener replaces it, and taps then no longer toggle.
        setOnClickListener(v -> setChecked(!checked, true));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content box takes its own size (25dp), not all the room its parent offers.
        int size = (int) (25 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 25dp unless the spec is exact or smaller: an exact 40dp spec gives
        // 40dp, and an at-most 20dp spec gives 20dp.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    public boolean IsChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    private void setChecked(boolean checked, boolean fromUser) {
        // The state is stored and redrawn even when it is unchanged; only the listener depends on
        // changed and fromUser, so a tap on a checked box reports false.
        boolean changed = this.checked != checked;
        this.checked = checked;
        invalidate();
        if (changed && fromUser && listener != null) {
            listener.OnCheckChange(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** Whether an unchecked box shows its ring. */
    public void setEnableStroke(boolean enableStroke) {
        this.enableStroke = enableStroke;
        invalidate();
    }

    /** How far the unchecked circle shrinks (1 keeps its size). */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
        invalidate();
    }

    public void setBackgroundCheckedColor(int color) {
        checkedColor = color;
        invalidate();
    }

    public void setBackgroundUnCheckedColor(int color) {
        unCheckedColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 90% of half the smaller side, which leaves room for the strokes: at 50px
        // square the radius is 22.5, the tick stroke 4.5, and the ring stroke 2.8125, whose outer
        // edge reaches about 23.9, inside 25.
        float radius = Math.min(cx, cy) * 0.9f;
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(checkedColor);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 5f);
            paint.setColor(Color.WHITE);
            tick.reset();
            tick.moveTo(cx - radius * 0.45f, cy);
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tick.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            canvas.drawPath(tick, paint);
        } else {
            // Only the unchecked circle is scaled by minScale; the ring width stays radius/8 of
            // the full radius.
            float r = radius * minScale;
            paint.setColor(unCheckedColor);
            if (enableStroke) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius / 8f);
            } else {
                paint.setStyle(Paint.Style.FILL);
            }
            canvas.drawCircle(cx, cy, r, paint);
        }
    }
}
