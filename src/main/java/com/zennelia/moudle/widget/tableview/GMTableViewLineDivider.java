/*
 * Reserves one-pixel gaps in getItemOffsets and paints them in onDraw, using the same two tests so
 * space and line match. RecyclerView positions are shifted past a list header before the table
 * adapter is asked whether a row is a section header or footer.
 */
package com.zennelia.moudle.widget.tableview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The hairline of a GMTableView: one pixel under every row but the last. Section headers also get
 * one under them and section footers one above them, unless turned off.
 */
public class GMTableViewLineDivider extends RecyclerView.ItemDecoration {
    private final GMTableView tableView;
    private final Paint paint = new Paint();
    private boolean headerLineVisible = true;
    private boolean footLineVisible = true;

    public GMTableViewLineDivider(GMTableView tableView) {
        this.tableView = tableView;
        paint.setColor(0xFFEEEEEE);
    }

    public void setHeaderLineVisibale(boolean visible) {
        this.headerLineVisible = visible;
    }

    public void setFootLineVisiable(boolean visible) {
        this.footLineVisible = visible;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A plain row gets bottom 1; a footer gets top 1 and bottom 0; a header gets bottom 1 only
        // while header lines are visible.
        outRect.set(0, hasLineAbove(position) ? 1 : 0, 0, hasLineBelow(parent, position) ? 1 : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hasLineAbove(position)) {
                float top = child.getTop();
                // Fills the pixel reserved above the child, from top - 1 to top.
                c.drawRect(child.getLeft(), top - 1, child.getRight(), top, paint);
            }
            if (hasLineBelow(parent, position)) {
                float bottom = child.getBottom();
                c.drawRect(child.getLeft(), bottom, child.getRight(), bottom + 1, paint);
            }
        }
    }

    /** Turns a position of the RecyclerView into one of the table's adapter, past a list header. */
    private int tablePosition(int position) {
        // With a list header, position 0 is that header and maps to -1, which both tests reject.
        return GMTableView.isHeaderEnabled(tableView) ? position - 1 : position;
    }

    private boolean hasLineAbove(int position) {
        int p = tablePosition(position);
        // p >= 0 also rejects NO_POSITION (-1) from views no longer bound.
        return p >= 0 && footLineVisible && tableView.adapter.isFooterRow(p);
    }

    private boolean hasLineBelow(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int p = tablePosition(position);
        // The last item never gets a line below; the count includes any list header.
        if (adapter == null || p < 0 || position == adapter.getItemCount() - 1) {
            return false;
        }
        // A header's line follows setHeaderLineVisibale alone; a footer gets none below, its line
        // being drawn above.
        if (tableView.adapter.isHeaderRow(p)) {
            return headerLineVisible;
        }
        return !tableView.adapter.isFooterRow(p);
    }
}
