/*
 * Shows a list of header views, then the superclass adapter's data rows, then a list of footer
 * views, all in one RecyclerView. Each header or footer gets its own negative view type built from
 * its index, and onCreateViewHolder turns that type back into the index to fetch the stored view.
 * Data positions are shifted by the header count before the superclass sees them. In grid layouts
 * a span lookup set on attach makes headers and footers fill a whole row, and in staggered grids
 * full-span layout params do the same as each row attaches.
 */
package com.zennelia.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeadFooterAdapter<T, VH extends RecyclerView.ViewHolder> extends MRecyclerBaseAdapter<T, VH> {
    /**
     * Header types run upward from -1000 and footer types upward from -2000, one per view, so a
     * type's offset from its base is the view's index in its list.
     */
    private static final int HEADER_VIEW_TYPE = -1000;
    private static final int FOOTER_VIEW_TYPE = -2000;
    /**
     * Views are kept in the order added, which is also their order on screen.
     */
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    public BaseHeadFooterAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /**
     * Appends only and sends no notification, so the caller has to refresh the adapter for the new
     * row to appear.
     */
    public void addFooter(View footer) {
        if (footer == null) {
            throw new IllegalArgumentException("You can't have a null footer!");
        }
        mFooters.add(footer);
    }

    public void addHeader(View header) {
        if (header == null) {
            throw new IllegalArgumentException("You can't have a null header!");
        }
        mHeaders.add(header);
    }

    /**
     * Takes a view type as returned by getItemViewType, not an adapter position.
     */
    public static boolean isFooterPosition(BaseHeadFooterAdapter adapter, int viewType) {
        return adapter.isFooter(viewType);
    }

    private boolean isFooter(int viewType) {
        // Matches types from -2000 up to one below -2000 plus the footer count; with two footers,
        // -2000 and -1999.
        return viewType >= FOOTER_VIEW_TYPE && viewType < mFooters.size() + FOOTER_VIEW_TYPE;
    }

    public static boolean isHeaderPosition(BaseHeadFooterAdapter adapter, int viewType) {
        return adapter.isHeader(viewType);
    }

    private boolean isHeader(int viewType) {
        return viewType >= HEADER_VIEW_TYPE && viewType < mHeaders.size() + HEADER_VIEW_TYPE;
    }

    public View getFooter(int pos) {
        if (pos < mFooters.size()) {
            return mFooters.get(pos);
        }
        return null;
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    public View getHeader(int pos) {
        if (pos < mHeaders.size()) {
            return mHeaders.get(pos);
        }
        return null;
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + super.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 5 items and 1 footer, positions 0 and 1 give -1000 and -999, positions 2
        // to 6 ask the superclass for items 0 to 4, and position 7 gives 7 - 2000 - 2 - 5 = -2000.
        if (position < mHeaders.size()) {
            return position + HEADER_VIEW_TYPE;
        } else if (position < mHeaders.size() + super.getItemCount()) {
            return super.getItemViewType(position - mHeaders.size());
        } else {
            return position + FOOTER_VIEW_TYPE - mHeaders.size() - super.getItemCount();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup, and it replaces any lookup already set on
        // it.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderPosition(BaseHeadFooterAdapter.this, getItemViewType(position))) {
                        return gridManager.getSpanCount();
                    }

                    if (isFooterPosition(BaseHeadFooterAdapter.this, getItemViewType(position))) {
                        return gridManager.getSpanCount();
                    }

                    // Data rows take a single span each.
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Header and footer rows bind nothing because their views are already built; a data row is
        // bound at its index in the data list.
        if (position >= mHeaders.size() && mHeaders.size() <= position && position < getItemCount() - mFooters.size()) {
            super.onBindViewHolder(holder, position - mHeaders.size());
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeader(viewType)) {
            // Reverses getItemViewType: type -999 gives -999 - (-1000) = 1, the second header.
            int position = Math.abs(viewType - HEADER_VIEW_TYPE);
            return getHolder(mHeaders.get(position));
        }

        if (isFooter(viewType)) {
            int position = Math.abs(viewType - FOOTER_VIEW_TYPE);
            return getHolder(mFooters.get(position));
        }


        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered grid rows have a full-span flag to set.
        if (lp == null || !(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }

        // A layout position inside the header block or the footer block makes that row span every
        // column.
        if (holder.getLayoutPosition() < mHeaders.size() || holder.getLayoutPosition() >= getItemCount() - mFooters.size()) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * Only the views change; the rows stay in getItemCount, so hidden ones still occupy positions.
     */
    public void setFooterVisibility(boolean visible) {
        for (View v : mFooters) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setHeaderVisibility(boolean visible) {
        for (View v : mHeaders) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
