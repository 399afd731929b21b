/*
 * Wraps a list adapter so that header views come before its rows and footer views come after them,
 * all in one RecyclerView. Adapter positions split into three ranges. getItemViewType encodes
 * headers and footers as negative types counted up from two base values, and onCreateViewHolder
 * decodes those types back into indexes of the stored views. onBindViewHolder and getListPosition
 * subtract the header count, so the base class sees plain list indexes. Grid and staggered layouts
 * are made to stretch header and footer rows across every span.
 */
package net.zennelia.admin.base.baseRecyclerAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeadFooterAdapter<T,VH extends RecyclerView.ViewHolder>extends MRecyclerBaseAdapter<T,VH> {
    /**
     * Header types run upward from this value, one per header, and footer types do the same from
     * FOOTER_VIEW_TYPE. List rows keep the base adapter's own types.
     */
    private final static int HEADER_VIEW_TYPE = -1000;
    private final static int FOOTER_VIEW_TYPE = -2000;

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    public BaseHeadFooterAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + super.getItemCount() + mFooters.size();
    }

    @Override
    protected int getListPosition(int adapterPosition) {
        return adapterPosition - mHeaders.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return (HEADER_VIEW_TYPE + position);
        } else if (position < mHeaders.size() + super.getItemCount()) {
            return super.getItemViewType(position - mHeaders.size());
        } else {
            // With 2 headers, 3 items and 1 footer, positions 0 and 1 give -1000 and -999, and
            // positions 2 to 4 ask the base for list indexes 0 to 2. Position 5 gives 5 - 2000 - 2
            // - 3 = -2000.
            return position + FOOTER_VIEW_TYPE - mHeaders.size() - super.getItemCount();
        }
    }

    public static boolean isHeaderPosition(BaseHeadFooterAdapter adapter, int viewType) {
        return adapter.isHeader(viewType);
    }

    public static boolean isFooterPosition(BaseHeadFooterAdapter adapter, int viewType) {
        return adapter.isFooter(viewType);
    }

    private boolean isHeader(int viewType) {
        // True only for types inside the block the current headers take, from -1000 up to one
        // below -1000 plus their count.
        return viewType >= HEADER_VIEW_TYPE && viewType < mHeaders.size() + HEADER_VIEW_TYPE;
    }

    private boolean isFooter(int viewType) {
        return viewType >= FOOTER_VIEW_TYPE && viewType < mFooters.size() + FOOTER_VIEW_TYPE;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer rows take the full span count, so each fills a whole grid
                    // line; list rows take one span.
                    return (isHeaderPosition(BaseHeadFooterAdapter.this, getItemViewType(position))
                            || (isFooterPosition(BaseHeadFooterAdapter.this, (getItemViewType(position)))))
                            ? gridManager.getSpanCount()
                            : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Only list rows are bound, shifted to list indexes; header and footer views are shown as
        // they were added.
        if(position >= mHeaders.size() && mHeaders.size() <= position   && position < getItemCount()  - mFooters.size()){
            super.onBindViewHolder(holder, position - mHeaders.size());
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeader(viewType)) {
            // The type minus its base is the view's index, so type -999 yields a holder for
            // mHeaders.get(1). The stored view is wrapped directly and is not inflated.
            int position = Math.abs(viewType - HEADER_VIEW_TYPE);
            View view = mHeaders.get(position);
            return getHolder(view);
        } else if (isFooter(viewType)) {
            int position = Math.abs(viewType - FOOTER_VIEW_TYPE);
            View view = mFooters.get(position);
            return getHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In staggered grids, rows in the header or footer ranges are marked full span when they
        // attach.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && (holder.getLayoutPosition() < mHeaders.size()
                || holder.getLayoutPosition() >= getItemCount() - mFooters.size())) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    public void addHeader(View header) {
        if (header == null) {
            throw new IllegalArgumentException("You can't have a null header!");
        }
        // Nothing here tells the RecyclerView of a change, so the new row appears only after it is
        // notified.
        mHeaders.add(header);
    }

    public void addFooter(View footer) {
        if (footer == null) {
            throw new IllegalArgumentException("You can't have a null footer!");
        }
        mFooters.add(footer);
    }
    public void clearHeader(){
        mHeaders.clear();
    }
    public void clearFooter(){
        mFooters.clear();
    }


    /**
     * GONE hides the views without removing them, so headers keep their positions and types.
     */
    public void setHeaderVisibility(boolean visibility) {
        for (View mHeader : mHeaders) {
            mHeader.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setFooterVisibility(boolean visibility) {
        for (View mFooter : mFooters) {
            mFooter.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    public View getHeader(int position) {
        // An index past the end gives null instead of an exception.
        if(position < mHeaders.size())
            return mHeaders.get(position);
        return null;
    }

    public View getFooter(int position) {
        if(position < mFooters.size())
            return mFooters.get(position);
        return null;
    }
}
