/*
 * Reserves a gap after every item but the last in getItemOffsets. onDraw paints that gap as a
 * strip across the list's padded width or height.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin grey line between the items of a list (VERTICAL, 1) or between its columns (HORIZONTAL,
 * 0); none after the last item.
 */
public class LineDivider extends RecyclerView.ItemDecoration {

    /**
     * Same value as RecyclerView.HORIZONTAL; any other orientation value is treated as vertical.
     */
    private static final int HORIZONTAL = 0;
    private static final int DIVIDER_COLOR = Color.parseColor("#E5E5E5");

    private final Paint paint;
    private final int orientation;
    private final int size;

    public LineDivider(Context context, int orientation) {
        this.orientation = orientation;
        // Half a dp, rounded and at least 1 px: density 2 gives 1.5, truncated to 1, and density 3
        // gives 2.
        this.size = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f + 0.5f));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(DIVIDER_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // NO_POSITION covers views already removed from the adapter, such as while a removal
        // animates. These views and the last item get no gap.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips the same items as getItemOffsets, so a line is drawn only where a gap was
            // reserved.
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == HORIZONTAL) {
                // Starts past the right margin so the line sits in the reserved gap rather than
                // over the margin.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                // In the vertical case the line starts below the bottom margin and spans the width
                // inside the list's padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            }
        }
    }
}
