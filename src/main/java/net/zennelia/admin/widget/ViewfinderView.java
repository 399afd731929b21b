/*
 * Works out a frame rectangle once, lazily, and draws around it in every onDraw. The frame is
 * cached, so a frame computed before layout or before a resize stays until setFrame replaces it;
 * setFrame(null) makes the next getFrame compute it afresh.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scanning frame over a camera preview: the area outside the frame is dimmed with the mask
 * colour and the frame is outlined. Without setFrame, the frame is a centred square of 60% of the
 * width.
 */
public class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect frame;
    private int maskColor = 0x60000000;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rect getFrame() {
        if (frame == null) {
            // Before layout, width and height are 0, so the screen size is used instead.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            int size = width * 3 / 5;
            int left = (width - size) / 2;
            // The top takes a third of the spare height, which places the frame above centre: at
            // 1000 by 1600, the size is 600, left is 200 and top is 333.
            int top = (height - size) / 3;
            frame = new Rect(left, top, left + size, top + size);
        }
        return frame;
    }

    public void setFrame(Rect frame) {
        this.frame = frame;
        invalidate();
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = getFrame();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four bands (above, left, right and below) that don't overlap, so the mask colour is
        // applied exactly once everywhere outside the frame.
        canvas.drawRect(0, 0, width, f.top, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, width, f.bottom, paint);
        canvas.drawRect(0, f.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        paint.setColor(Color.WHITE);
        canvas.drawRect(f, paint);
    }
}
