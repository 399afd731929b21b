/*
 * Spaces grid cells by giving each item half the gap on every side, and paints those margins by
 * filling, under each child, its bounds grown by the same half gap.
 */
package net.zennelia.admin.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of the given width (horizontal) and height (vertical) in px around grid cells, painted in
 * color.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;
    private final Paint paint = new Paint();

    public SpacingDecoration(int horizontal, int vertical, int color) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring halves add up to the full gap between cells, while the outer edge of the
        // grid gets only half: horizontal 10 gives 5 per side and 10 between two cells.
        outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() - horizontal / 2f, child.getTop() - vertical / 2f,
                    child.getRight() + horizontal / 2f, child.getBottom() + vertical / 2f, paint);
        }
    }
}
