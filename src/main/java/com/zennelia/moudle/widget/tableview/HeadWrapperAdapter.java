package com.zennelia.moudle.widget.tableview;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Inserts one header row at adapter position 0 ahead of the inner adapter's items, so inner
 * position n appears at position n + 1.
 */
public abstract class HeadWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Equals 256. Inner view types must differ from it, or their rows are created through
     * getHeadViewHolder instead of the inner adapter.
     */
    public static final int TYPE_HEADER = 0x100;
    RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final Map<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver> mObservers =
            new HashMap<>();

    /**
     * Only getItemCount tolerates a null inner adapter; every other forwarding method dereferences
     * it.
     */
    public HeadWrapperAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.mInnerAdapter = adapter;
    }

    public boolean isHeadItem(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        int count = mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
        // The header is always counted, so the result is at least 1 even when the inner adapter is
        // null or empty. For example, 5 inner items give 6.
        return count + 1;
    }

    @Override
    public long getItemId(int position) {
        return mInnerAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeadItem(position)) {
            return TYPE_HEADER;
        }
        // Shifts past the header. For example, adapter position 3 asks the inner adapter for
        // position 2.
        return mInnerAdapter.getItemViewType(position - 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeadItem(position)) {
            // The header holder is never bound here; its content comes only from
            // getHeadViewHolder.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_HEADER == viewType) {
            return getHeadViewHolder(parent);
        } else {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return mInnerAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        RecyclerView.AdapterDataObserver shifted = offsetObserver(observer);
        mInnerAdapter.registerAdapterDataObserver(shifted);
        mObservers.put(observer, shifted);
    }

    private static RecyclerView.AdapterDataObserver offsetObserver(
            final RecyclerView.AdapterDataObserver observer) {
        return new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                observer.onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                observer.onItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                observer.onItemRangeChanged(positionStart + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                observer.onItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                observer.onItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                observer.onItemRangeMoved(fromPosition + 1, toPosition + 1, itemCount);
            }
        };
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        mInnerAdapter.unregisterAdapterDataObserver(mObservers.remove(observer));
    }

    /**
     * Called for every TYPE_HEADER row; subclasses build the header holder here.
     */
    public abstract RecyclerView.ViewHolder getHeadViewHolder(ViewGroup parent);

}
