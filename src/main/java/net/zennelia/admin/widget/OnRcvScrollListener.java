/*
 * A RecyclerView scroll listener that checks, each time scrolling stops, whether the last item is
 * visible.
 */
package net.zennelia.admin.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onBottom when a list comes to rest with its last row shown.
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int last = -1;
        // GridLayoutManager extends LinearLayoutManager, so grids are covered. Other managers
        // leave last at -1 and never trigger onBottom.
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        // An empty list leaves last at -1, so onBottom is not called. Otherwise it fires every
        // time scrolling stops at the end.
        if (manager != null && last >= 0 && last >= manager.getItemCount() - 1) {
            onBottom();
        }
    }

    public abstract void onBottom();
}
