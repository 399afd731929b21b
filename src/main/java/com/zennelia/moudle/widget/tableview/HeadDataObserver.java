/*
 * Relays every change reported by a HeadWrapperAdapter's inner adapter to the wrapper's own
 * observers. Item counts and payloads pass through unchanged, and only the positions move. A full
 * reset stays a full reset, so the header is rebound too. For example, inserting 3 items at inner
 * position 0 reaches the wrapper as 3 items inserted at 1, just below the header at 0.
 */
package com.zennelia.moudle.widget.tableview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listens to the inner adapter of a HeadWrapperAdapter and passes each change on to the wrapper,
 * shifted by one past its header row: inner position n is wrapper position n + 1.
 */
public class HeadDataObserver extends RecyclerView.AdapterDataObserver {
    private final HeadWrapperAdapter wrapper;

    public HeadDataObserver(HeadWrapperAdapter wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onChanged() {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        wrapper.notifyItemRangeChanged(positionStart + 1, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        wrapper.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        wrapper.notifyItemRangeInserted(positionStart + 1, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        wrapper.notifyItemRangeRemoved(positionStart + 1, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // Through its public API RecyclerView reports moves one item at a time, so itemCount is 1
        // here and a single notifyItemMoved covers the move.
        wrapper.notifyItemMoved(fromPosition + 1, toPosition + 1);
    }
}
