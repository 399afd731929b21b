/*
 * Wraps another RecyclerView adapter and adds one header item in front of its items. Position 0 is
 * always the header, and every other position is shifted down by one before it reaches the inner
 * adapter, so inner positions still start at 0. Header holders come from the subclass's
 * getHeadViewHolder, while creation, binding and lifecycle callbacks for all other holders go to
 * the wrapped adapter.
 */
package com.zennelia.moudle.widget.tableview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class HeadWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type reported for the header row. The inner adapter's own types must differ from it,
     * because onCreateViewHolder sends any holder of this type to getHeadViewHolder.
     */
    public static final int TYPE_HEADER = 0x100;
    RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;

    public HeadWrapperAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.mInnerAdapter = adapter;
    }

    public boolean isHeadItem(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // A null inner adapter counts as empty, so the list still shows the header alone; with 5
        // inner items this returns 6.
        int count = mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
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
        // Removes the header slot before asking the inner adapter, so outer position 3 becomes
        // inner position 2.
        return mInnerAdapter.getItemViewType(position - 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeadItem(position)) {
            // The header is never bound here; its content has to be set up when getHeadViewHolder
            // creates it.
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

    public abstract RecyclerView.ViewHolder getHeadViewHolder(ViewGroup parent);

}
