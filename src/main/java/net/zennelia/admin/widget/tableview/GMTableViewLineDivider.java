/*
 * Decorates a RecyclerView in two steps: getItemOffsets reserves one pixel under each row, and
 * onDraw paints a line into that gap for every attached child. Both skip the row that isLast
 * reports as the last one.
 */
package net.zennelia.admin.widget.tableview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The hairline between the rows of a GMTableView: one pixel under every row but the last.
 */
public class GMTableViewLineDivider extends RecyclerView.ItemDecoration {
    private final GMTableView tableView;
    private final Paint paint = new Paint();

    public GMTableViewLineDivider(GMTableView tableView) {
        this.tableView = tableView;
        // The line is a single opaque color, set once for every line drawn.
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get a one-pixel bottom gap and position 4 gets none.
        outRect.set(0, 0, 0, isLast(parent, position) ? 0 : 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, so lines are drawn only for rows currently laid out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            float bottom = child.getBottom();
            // The rect spans the child's width from its bottom edge down one pixel, which is
            // exactly the gap getItemOffsets left.
            c.drawRect(child.getLeft(), bottom, child.getRight(), bottom + 1, paint);
        }
    }

    private boolean isLast(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Without an adapter every row counts as last, so no gap or line is added.
        return adapter == null || position == adapter.getItemCount() - 1;
    }
}
