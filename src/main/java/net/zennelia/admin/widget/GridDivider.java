/*
 * A RecyclerView decoration that reserves a gap to the right of and below grid cells in
 * getItemOffsets, then paints those gaps in onDraw with one colour.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin lines between the cells of a grid: right of every cell but the last of a row, below every
 * cell but those of the last row.
 */
public class GridDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public GridDivider(Context context, int color) {
        // Half a dp, rounded to the nearest pixel and never below 1. Density 3 gives 2 px; density
        // 0.75 gives 0, which is raised to 1.
        size = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f + 0.5f));
        paint.setColor(color);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Other layout managers count as one column.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spans = spanCount(parent);
        int count = state.getItemCount();
        // The position arithmetic counts one span per item. With 3 spans, positions 2, 5 and 8 end
        // a row and get no right gap.
        int right = (position + 1) % spans == 0 ? 0 : size;
        // With 3 spans and 7 items, 7 % 3 = 1, so the last row starts at 6. With 6 items it starts
        // at 3.
        int lastRowStart = count - ((count % spans == 0) ? spans : count % spans);
        int bottom = position >= lastRowStart ? 0 : size;
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Two strips per cell, along its right edge and its bottom edge. Each is extended by
            // size so the corner where they meet is filled too; onDraw paints beneath the cells.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size, paint);
        }
    }
}
