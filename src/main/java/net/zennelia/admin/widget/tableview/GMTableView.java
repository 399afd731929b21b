/*
 * Hosts a RecyclerView inside a FrameLayout to show a sectioned list in which each section may
 * have a header item and a footer item, and pins a copy of the current section's header above the
 * list. The view owns two forwarding wrappers, one for the data source and one for the delegate.
 * GMTableViewAdapter reads both through these wrappers, so setDataSource and setDelegate only swap
 * the inner object. On each scroll, the first visible position is mapped to a section. A header
 * view is created and bound through the adapter whenever that section changes, and its top margin
 * goes negative as the item after the section reaches it. notifyDataSetChanged drops this overlay
 * and nudges the list so the scroll listener rebuilds it.
 */
package net.zennelia.admin.widget.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.zennelia.admin.R;

public class GMTableView extends FrameLayout {

    public static final int PLAIN = 0;
    public static final int GROUPED = 1;
    private static final int DEFAULT_STYLE = 0;
    @Style
    private int mStyle = DEFAULT_STYLE;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    GMTableViewAdapter adapter;
    /**
     * These wrappers are field initializers, so they run before the constructor calls initView;
     * the adapter built there captures these same objects, and later swaps change only what they
     * wrap.
     */
    _GMTableViewDataSource dataSource = new _GMTableViewDataSource(GMTableViewDataSource.EMPTY);
    _GMTableViewDelegate delegate = new _GMTableViewDelegate(GMTableViewDelegate.EMPTY);

    public GMTableView(Context context) {
        this(context, null);
    }

    public GMTableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GMTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Adds the RecyclerView before any sticky header, so every header added later is drawn above
     * the list; the divider and the adapter both receive this view.
     */
    private void initView() {
        recyclerView = new RecyclerView(getContext());
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new GMTableViewLineDivider(this));
        adapter = new GMTableViewAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItemPosition = linearLayoutManager
                        .findFirstVisibleItemPosition();
                // NO_POSITION comes back when nothing is laid out, for example with zero items, so
                // there is no section to follow.
                if (firstVisibleItemPosition == RecyclerView.NO_POSITION) return;
                scrollHeader(firstVisibleItemPosition, dy);
            }

            private void scrollHeader(int firstVisibleItemPosition, int dy) {
                // For a header item getIndexPath gives row -1, and for the first data row it gives
                // 0.
                GMIndexPath indexPath = adapter.getIndexPath(firstVisibleItemPosition);
                int numberOfRowsInSection = dataSource.numberOfRowsInSection(GMTableView.this, indexPath.section);
                // A section without a header drops any overlay left from an earlier section.
                if (!adapter.hasHeader(indexPath.section)) {
                    if (stickyHeader != null) {
                        removeView(stickyHeader.headerView);
                        stickyHeader = null;
                    }
                    return;
                }
                // start counts the items from the header to the first visible one. Example: header
                // at position 5 and first visible position 7 (row 1) give start 2 and startTop 5,
                // which is the header's position.
                int start = indexPath.row + 1;
                int startTop = firstVisibleItemPosition - start;
                // Continuing the example with 2 rows, end is 7, the section's last row, and
                // positionAfterSection is 8: either the footer or the next section's first item.
                int end = startTop + numberOfRowsInSection;

                // A fresh header is needed on first use and whenever the top item belongs to
                // another section.
                boolean newHeaderNeeded = stickyHeader == null || stickyHeader.section != indexPath.section;
                if (stickyHeader != null && newHeaderNeeded) {
                    removeView(stickyHeader.headerView);
                }

                if (newHeaderNeeded) {
                    GMTableViewAdapter adapter = GMTableView.this.adapter;
                    // Registers the header's kind even if that header was never laid out.
                    adapter.getItemViewType(startTop);
                    // Uses the same type that getItemViewType returns for this header, so
                    // onCreateViewHolder maps it to the header category.
                    int viewType = dataSource.supportHeaderEx() ? dataSource.getHeaderEx()
                            .viewTypeForHeaderAtSection(indexPath.section) : GMTableViewAdapter.HEADER_TYPE;
                    // The overlay gets its own holder, created and bound outside the
                    // RecyclerView's pool, at the header's position startTop.
                    RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recyclerView, viewType);
                    adapter.onBindViewHolder(holder, startTop);
                    holder.itemView.setBackgroundResource(R.color.white_f5);
                    stickyHeader = new StickyHeader(holder.itemView, indexPath.section);
                    // When scrolling up, the new header starts fully above the top edge, pushed up
                    // by its own height. It has not been laid out yet, so it is measured here to
                    // get that height.
                    if (dy < 0) {
                        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(),
                                View.MeasureSpec.AT_MOST);
                        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(),
                                View.MeasureSpec.AT_MOST);
                        stickyHeader.headerView.measure(widthMeasureSpec, heightMeasureSpec);
                        int headerHeight = stickyHeader.headerView.getMeasuredHeight();
                        stickyHeader.updateMargin(-headerHeight);
                    }
                    addView(holder.itemView);
                }
                int positionAfterSection = end + 1;
                // This returns null when that item is not laid out, for example when it is off
                // screen, so the header then sits flush at the top.
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(positionAfterSection);
                if (vh == null) {
                    stickyHeader.updateMargin(0);
                    return;
                }
                View itemView = vh.itemView;
                // If the following item is still at or below the header's bottom, nothing overlaps
                // and the margin is 0. A header created on this pass keeps the margin it was
                // given.
                if (itemView.getY() >= stickyHeader.headerView.getHeight()) {
                    if (newHeaderNeeded) return;
                    stickyHeader.updateMargin(0);
                    return;
                }

                // Otherwise the following item pushes the header up by the overlap: header height
                // 40 and item top 25 give a margin of -15. A positive result is clamped to 0.
                int dis = -(stickyHeader.headerView.getHeight() - itemView.getTop());
                stickyHeader.updateMargin(dis > 0 ? 0 : dis);
            }
        });
    }

    /**
     * Returns the object the caller set, not the wrapper.
     */
    public GMTableViewDataSource getDataSource() {
        return dataSource.getDelegate();
    }

    public GMTableViewDelegate getDelegate() {
        return delegate.getDelegate();

    }

    /**
     * Null while no overlay is shown; otherwise holds the overlay view and the section it belongs
     * to.
     */
    StickyHeader stickyHeader;

    /**
     * The overlay is dropped first, because its section may no longer match the new data.
     */
    public void notifyDataSetChanged() {
        if (stickyHeader != null) {
            removeView(stickyHeader.headerView);
            stickyHeader = null;
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        // Posted so it runs after the adapter change. The two opposite 1-pixel scrolls leave the
        // position unchanged but fire onScrolled, which rebuilds the sticky header.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollBy(0, 1);
                recyclerView.scrollBy(0, -1);
            }
        });
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Only the inner object changes, so the adapter sees the new source through the wrapper it
     * already holds; the refresh re-queries counts and types.
     */
    public void setDataSource(GMTableViewDataSource dataSource) {
        this.dataSource.setDelegate(dataSource);
        adapter.notifyDataSetChanged();
    }

    /**
     * No refresh is made, because the adapter reads the delegate through the wrapper at click
     * time.
     */
    public void setDelegate(GMTableViewDelegate delegate) {
        this.delegate.setDelegate(delegate);
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }


    public interface DelegateChangeListener {
        void changed();
    }

    /**
     * Forwards every data source call to the current inner object. getHeaderEx and getFooterEx
     * cast it, so the shown callers check supportHeaderEx or supportFooterEx first.
     */
    public class _GMTableViewDataSource extends GMTableViewDataSource {
        /**
         * When set, it is called after each swap in setDelegate.
         */
        DelegateChangeListener listener;
        private GMTableViewDataSource delegate;

        public _GMTableViewDataSource(GMTableViewDataSource delegate) {
            this.delegate = delegate;
        }

        @Nullable
        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int position) {
            return delegate.cellForRowAtIndexPath(tableView, position);
        }

        public GMTableViewDataSource getDelegate() {
            return delegate;
        }

        public GMTableViewDataSourceFooterEx getFooterEx() {
            return (GMTableViewDataSourceFooterEx) delegate;
        }

        public GMTableViewDataSourceHeaderEx getHeaderEx() {
            return (GMTableViewDataSourceHeaderEx) delegate;
        }

        @Override
        public int numberOfRowsInSection(GMTableView tableView, int section) {
            return delegate.numberOfRowsInSection(tableView, section);
        }

        @Override
        public int numberOfSectionsInTableView(GMTableView tableView) {
            return delegate.numberOfSectionsInTableView(tableView);
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath) {
            delegate.renderForRowAtIndexPath(cell, indexPath);
        }

        public void setDelegate(GMTableViewDataSource dataSource) {
            delegate = dataSource;
            if (listener != null) {
                listener.changed();
            }
        }

        public boolean supportFooterEx() {
            return delegate instanceof GMTableViewDataSourceFooterEx;
        }

        public boolean supportHeaderEx() {
            return delegate instanceof GMTableViewDataSourceHeaderEx;
        }

        @Override
        public String titleForFooterInSection(GMTableView tableView, int section) {
            return delegate.titleForFooterInSection(tableView, section);
        }

        @Override
        public CharSequence titleForHeaderInSection(GMTableView tableView, int section) {
            return delegate.titleForHeaderInSection(tableView, section);
        }

        @Override
        public int viewTypeForRowAtIndexPath(GMIndexPath indexPath) {
            return delegate.viewTypeForRowAtIndexPath(indexPath);
        }
    }

    /**
     * Forwards delegate callbacks to a swappable inner delegate, which starts as
     * GMTableViewDelegate.EMPTY.
     */
    public class _GMTableViewDelegate extends GMTableViewDelegate {
        private GMTableViewDelegate delegate;

        public _GMTableViewDelegate(GMTableViewDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void accessoryButtonTappedForRowWithIndexPath(GMTableView tableView, GMIndexPath indexPath) {
            delegate.accessoryButtonTappedForRowWithIndexPath(tableView, indexPath);
        }

        @Override
        public void didSelectRowAtIndexPath(GMTableView tableView, GMIndexPath indexPath) {
            delegate.didSelectRowAtIndexPath(tableView, indexPath);
        }

        public GMTableViewDelegate getDelegate() {
            return delegate;
        }

        public void setDelegate(GMTableViewDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void willDisplayCellForRowAtIndexPath(GMTableView tableView, GMTableViewCell cell, GMIndexPath indexPath) {
            delegate.willDisplayCellForRowAtIndexPath(tableView, cell, indexPath);
        }
    }

    /**
     * An overlay header that keeps one LayoutParams object for its whole life. updateMargin
     * changes that object's top margin and sets it again so the view is laid out at the new
     * offset; a negative top moves the header up past the top edge.
     */
    public class StickyHeader {
        final View headerView;
        final int section;
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        boolean fromHeader = false;

        public StickyHeader(View headerView, int section) {
            this.headerView = headerView;
            this.section = section;
            headerView.setLayoutParams(layoutParams);
        }

        public void updateMargin(int top) {
            layoutParams.setMargins(0, top, 0, 0);
            fromHeader = true;
            headerView.setLayoutParams(layoutParams);
        }
    }
}
