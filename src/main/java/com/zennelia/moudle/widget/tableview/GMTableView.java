/*
 * Shows a sectioned, table-style list: a FrameLayout holds a RecyclerView whose GMTableViewAdapter
 * lays out each section as an optional header, its rows and an optional footer. Callers set a data
 * source and delegate. These are stored inside forwarding wrappers that the adapter captured at
 * construction, so swapping them never replaces the adapter's references. While scrolling, a copy
 * of the current section's header is built through the same adapter and added as an extra child
 * over the RecyclerView. That copy is pushed up by a negative top margin as the item after the
 * section's last row reaches it. An optional list header can be placed in front through a wrapping
 * adapter, which shifts every position by one; the scroll code and the overlap check both account
 * for that.
 */
package com.zennelia.moudle.widget.tableview;

import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.admin.widget.tableview.GMTableViewCell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GMTableView extends FrameLayout {
    private static final String TAG = "GMTableView";
    private int mStyle;
    private final static int DEFAULT_STYLE = 0;
    /**
     * Flattens the data source into positions. It is created once in initView and kept for the
     * view's life, even when a list-header wrapper is attached in front of it.
     */
    GMTableViewAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Pinned copy of the current section's header, or null when none is shown. Its view is a
     * direct child of this layout, added after the RecyclerView so it draws on top.
     */
    StickyHeader stickyHeader;
    /**
     * Static accessor the scroll listener uses to decide whether the pinned header must hide while
     * the list header is on screen.
     */
    public static boolean isHeaderEnabled(GMTableView view) {
        return view.headerEnable;
    }

    /**
     * Default divider, added to the RecyclerView in initView, so it is active until
     * removeDefaultItemDecoration is called.
     */
    GMTableViewLineDivider itemDecoration = new GMTableViewLineDivider(this);

    /**
     * Forwards every data source call to a replaceable target, so the adapter can keep this one
     * object while setDataSource swaps what it reads. It also reports whether the target
     * implements the header or footer extension interfaces.
     */
    public class _GMTableViewDataSource extends GMTableViewDataSource {
        private GMTableViewDataSource delegate;

        public GMTableViewDataSource getDelegate() {
            return delegate;
        }
        /**
         * Replaces the target and then tells the listener, if one is set. The adapter is not
         * notified here, so callers follow up with a data-set change, as setDataSource does.
         */
        public void setDelegate(GMTableViewDataSource delegate) {
            this.delegate = delegate;
            if (listener != null) {
                listener.changed();
            }
        }
        public _GMTableViewDataSource(GMTableViewDataSource delegate) {
            this.delegate = delegate;
        }

        /**
         * Callback run by setDelegate after each swap; it stays null unless assigned.
         */
        DelegateChangeListener listener;
        @Override
        public int numberOfSectionsInTableView(GMTableView tableView) {
            return delegate.numberOfSectionsInTableView(tableView);
        }

        @Override
        public String titleForHeaderInSection(GMTableView tableView, int section) {
            return delegate.titleForHeaderInSection(tableView, section);
        }

        @Override
        public String titleForFooterInSection(GMTableView tableView, int section) {
            return delegate.titleForFooterInSection(tableView, section);
        }

        @Override
        public int numberOfRowsInSection(GMTableView tableView, int section) {
            return delegate.numberOfRowsInSection(tableView, section);
        }

        @Override
        public int viewTypeForRowAtIndexPath(GMIndexPath indexPath) {
            return delegate.viewTypeForRowAtIndexPath(indexPath);
        }

        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int viewType) {
            return delegate.cellForRowAtIndexPath(tableView, viewType);
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath, int position) {
            delegate.renderForRowAtIndexPath(cell, indexPath, position);
        }

        /**
         * True when the target also implements the header extension. The adapter then asks it for
         * header view types and views instead of using a title.
         */
        public boolean supportHeaderEx() {
            return delegate instanceof GMTableViewDataSourceHeaderEx;
        }

        public boolean supportFooterEx() {
            return delegate instanceof GMTableViewDataSourceFooterEx;
        }

        /**
         * Casts without a check, so call it only after supportHeaderEx returns true; otherwise the
         * cast throws ClassCastException.
         */
        public GMTableViewDataSourceHeaderEx getHeaderEx() {
            return (GMTableViewDataSourceHeaderEx)delegate;
        }

        public GMTableViewDataSourceFooterEx getFooterEx() {
            return (GMTableViewDataSourceFooterEx)delegate;
        }
    }

    /**
     * Uses the same forwarding scheme as the data source wrapper, for selection and display
     * callbacks. Its setDelegate swaps the target without notifying anyone.
     */
    public class _GMTableViewDelegate extends GMTableViewDelegate {

        private GMTableViewDelegate delegate;
        public GMTableViewDelegate getDelegate() {
            return delegate;
        }
        public void setDelegate(GMTableViewDelegate delegate) {
            this.delegate = delegate;
        }
        public _GMTableViewDelegate(GMTableViewDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void didSelectRowAtIndexPath(GMTableView tableView, GMIndexPath indexPath) {
            delegate.didSelectRowAtIndexPath(tableView, indexPath);
        }

        @Override
        public void accessoryButtonTappedForRowWithIndexPath(GMTableView tableView, GMIndexPath indexPath) {
            delegate.accessoryButtonTappedForRowWithIndexPath(tableView, indexPath);
        }

        @Override
        public void willDisplayCellForRowAtIndexPath(GMTableView tableView, GMTableViewCell cell, GMIndexPath indexPath) {
            delegate.willDisplayCellForRowAtIndexPath(tableView, cell, indexPath);
        }
    }

    /**
     * Both wrappers start with the EMPTY instances, so the adapter never sees a null target. They
     * are initialized before the constructor body runs initView, which hands them to the adapter.
     */
    _GMTableViewDataSource dataSource = new _GMTableViewDataSource(GMTableViewDataSource.EMPTY);
    _GMTableViewDelegate delegate = new _GMTableViewDelegate(GMTableViewDelegate.EMPTY);
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }

    public final static int PLAIN = 0;
    public final static int GROUPED = 1;

    /**
     * When false, the scroll listener stops updating the pinned header.
     */
    private boolean dynamicHeaderEnabled = true;

    public GMTableView(Context context) {
        this(context, null);
    }

    public GMTableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. initView runs after the field initializers, so the adapter
     * receives the wrappers and the divider above.
     */
    public GMTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mStyle = DEFAULT_STYLE;
        initView();
    }
    public void addDefaultItemDecoration() {
        recyclerView.addItemDecoration(itemDecoration);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Returns the caller's source, not the internal wrapper.
     */
    public GMTableViewDataSource getDataSource() {
        return dataSource.getDelegate();
    }

    public GMTableViewDelegate getDelegate() {
        return delegate.getDelegate();
    }

    public boolean isDynamicHeaderEnabled() {
        return dynamicHeaderEnabled;
    }

    /**
     * The pinned header is a separate view that the adapter does not hold, so it is rebuilt here
     * to show fresh data.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        refreshStickHeader();
    }

    /**
     * With a list header, the header wrapper shifts the position past it: position 3 becomes 4.
     */
    public void notifyItemChanged(int position) {
        // Unlike notifyDataSetChanged, this does not rebuild the pinned header. A change to a
        // section's header row shows there only once the pinned copy is rebuilt.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void removeDefaultItemDecoration() {
        recyclerView.removeItemDecoration(itemDecoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.removeItemDecoration(decoration);
    }

    /**
     * Clears list-header state, so the overlap check stops subtracting a header height.
     */
    public void setDataSource(GMTableViewDataSource dataSource) {
        headerEnable = false;
        mHeaderHeight = 0;
        this.dataSource.setDelegate(dataSource);
        // setDataSourceWithHeader leaves the wrapper attached, so the plain adapter is put back
        // only when it is not already the one in use.
        if (recyclerView.getAdapter() != adapter) recyclerView.setAdapter(adapter);
        // Notifying after the swap makes the adapter re-query counts and view types from the new
        // source.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Returns the height given to setDataSourceWithHeader, or 0. The scroll listener subtracts it
     * before comparing the next item's y with the pinned header's height.
     */
    public static int getHeaderHeight(GMTableView it) {
        return it.mHeaderHeight;
    }
    // 标志头部是否可用
    private boolean headerEnable = false;
    /**
     * Set only by setDataSourceWithHeader and cleared to 0 by setDataSource.
     */
    private int mHeaderHeight = 0;

    /**
     * Installs the caller's source behind a list header: headView appears once above the first
     * section, and headHeight is kept for the overlap check. The inner adapter still maps
     * sections, so positions given to it exclude the list header.
     */
    public void setDataSourceWithHeader(GMTableViewDataSource dataSource, View headView, int headHeight) {
        headerEnable = true;
        mHeaderHeight = headHeight;
        this.dataSource.setDelegate(dataSource);
        // A new wrapper is built on every call around the same inner adapter. Its header holder
        // simply wraps the given view.
        HeadWrapperAdapter headWrapperAdapter = (new HeadWrapperAdapter(this.adapter) {
            @Override
            public RecyclerView.ViewHolder getHeadViewHolder(ViewGroup parent) {
                return new HeaderViewHolder(headView);
            }
        });
        // Registered on the inner adapter, so change notifications sent to it, as
        // notifyDataSetChanged and notifyItemChanged do, reach an observer built from the wrapper.
        HeadDataObserver observer = new HeadDataObserver(headWrapperAdapter);
        adapter.registerAdapterDataObserver(observer);
        recyclerView.setAdapter(headWrapperAdapter);
        adapter.notifyDataSetChanged();
    }



    public void setDelegate(GMTableViewDelegate delegate) {
        this.delegate.setDelegate(delegate);
    }

    /**
     * Acts only on a real change. Turning it off removes the pinned header at once; turning it on
     * shows nothing until the next scroll event builds one.
     */
    public void setDynamicHeaderEnabled(boolean enable) {
        if (enable != this.dynamicHeaderEnabled) {
            this.dynamicHeaderEnabled = enable;
            if (!enable && stickyHeader != null) {
                removeView(stickyHeader.headerView);
                stickyHeader = null;
            }
        }
    }

    /**
     * These setters change only the default divider object, whether or not it is currently added.
     */
    public void setFooterAndHeaderLineGone() {
        itemDecoration.setHeaderLineVisibale(false);
        itemDecoration.setFootLineVisiable(false);
    }

    public void setFooterLineGone() {
        itemDecoration.setFootLineVisiable(false);
    }

    /**
     * Read when a title header holder is created, so it colors headers built afterwards, including
     * the next pinned copy. Holders the RecyclerView already has keep their color, and extension
     * headers ignore it.
     */
    public void setHeaderBgColor(int color) {
        adapter.setHeaderBgColor(color);
    }

    public void setHeaderLineGone() {
        itemDecoration.setHeaderLineVisibale(false);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Forwards to the inner RecyclerView, which is the view that scrolls.
        recyclerView.setNestedScrollingEnabled(enabled);
    }

    /**
     * Builds the only permanent child, a full-size RecyclerView; the pinned header is later added
     * as a second child so it sits above it.
     */
    private void initView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new GMTableViewAdapter(this);
        recyclerView.setAdapter(adapter);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        addView(recyclerView);
        // 监听滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updates the pinned header for the first visible item. position is a RecyclerView
            // position, so it counts the list header when one is set; dy is the last scroll step,
            // where dy <= 0 means upward or no movement.
            private void scrollHeader(int position, int dy) {
                // 获取头部索引
                // With a list header the wrapper's positions are one ahead of the inner adapter's.
                int offset = headerEnable ? 1 : 0;
                // While the list header is visible, position 0 clamps to inner position 0, the
                // first section's first item.
                int innerPosition = Math.max(position - offset, 0);
                // getIndexPath gives header items row -1 and footers a row equal to the row count.
                GMIndexPath indexPath = adapter.getIndexPath(innerPosition);
                // From the row, the header sits at innerPosition - (row + 1) and the last row at
                // header + count. For row 2 at inner position 7 in a 3-row section, the header is
                // at 4 and the last row at 7.
                int count = dataSource.numberOfRowsInSection(GMTableView.this, indexPath.section);
                // 判断section是否有头部
                if (!adapter.hasHeader(indexPath.section)) {
                    // Sections without a header get no pinned view, so a leftover one from an
                    // earlier section is taken down.
                    if (stickyHeader != null) {
                        removeView(stickyHeader.headerView);
                        stickyHeader = null;
                    }
                    return;
                }
                // 当前section头部在列表中的位置
                int headerPosition = innerPosition - (indexPath.row + 1);
                // 当前section最后一行的位置
                int relativePosition = count + headerPosition;
                // 头部布局未填充
                boolean hasNoView = stickyHeader == null || stickyHeader.section != indexPath.section;
                // 头部已填充，且移过section切换
                if (stickyHeader != null && hasNoView) removeView(stickyHeader.headerView);
                // init header if needed
                // 若布局未加载，则加载布局
                if (hasNoView) {
                    // The pinned copy is created and bound by the adapter directly, outside the
                    // RecyclerView, at the inner header position, and is never recycled.
                    GMTableViewAdapter adapter = GMTableView.this.adapter;
                    // onCreateViewHolder builds a header for HEADER_TYPE only if getItemViewType
                    // has already mapped that type to a header; otherwise it asks the data source
                    // for a cell.
                    int viewType = dataSource.supportHeaderEx()
                            ? dataSource.getHeaderEx().viewTypeForHeaderAtSection(indexPath.section)
                            : GMTableViewAdapter.HEADER_TYPE;
                    RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(recyclerView, viewType);
                    // Binding renders this section's title or extension header content into the
                    // new view.
                    adapter.onBindViewHolder(viewHolder, headerPosition);
                    // 初始化视图
                    stickyHeader = new StickyHeader(viewHolder.itemView, indexPath.section);
                    // 列表有头部时，第一项可见则隐藏固顶头部，否则显示
                    if (stickyHeader != null && isHeaderEnabled(GMTableView.this))
                        stickyHeader.headerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    // 若为向上滑动，测量头部并重置边距
                    if (dy <= 0) {
                        // Measures against at most the RecyclerView's width and height, then puts
                        // the new header back at the top with no offset.
                        final int wSpec = MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), MeasureSpec.AT_MOST);
                        final int hSpec = MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), MeasureSpec.AT_MOST);
                        stickyHeader.headerView.measure(wSpec, hSpec);
                        stickyHeader.headerView.getMeasuredHeight();
                        stickyHeader.updateMargin(0);
                    }
                    // Added last, so it draws over the RecyclerView.
                    addView(viewHolder.itemView);
                }
                // 获取当前section之后的一项
                position = relativePosition + 1 + offset;
                // The target is the item after the section's last row: its footer if it has one,
                // else the next section's header, shifted by one for the list header. For a header
                // at 4 with 3 rows that is position 8, or 9 with a list header.
                RecyclerView.ViewHolder header = recyclerView.findViewHolderForAdapterPosition(position);
                // No holder means the item is not laid out, so the pinned header stays fully
                // shown.
                if (header == null) {
                    stickyHeader.updateMargin(0);
                    return;
                }

                View nextHeader =  header.itemView;
                // The list-header height is subtracted from the next item's y before comparing
                // with the pinned header's height; with no list header it is 0.
                boolean noOverlap = nextHeader.getY() - getHeaderHeight(GMTableView.this) >= stickyHeader.headerView.getHeight();
                if (noOverlap) {
                    // A reused header may still carry an earlier offset, so it is reset; a new one
                    // was built with no margin.
                    if (!hasNoView)
                        stickyHeader.updateMargin(0);
                    return;
                }
                // Worked case: with pinned height 40 and the next item's top at 25, top = -(40 -
                // 25) = -15, which slides the pinned header up 15 pixels so its bottom meets that
                // item.
                int top = -(stickyHeader.headerView.getHeight() - nextHeader.getTop());
                // Clamped at 0 so the header is never pushed down. This can happen when the
                // subtraction above reports overlap while the next item's top is still at or below
                // the header's height.
                stickyHeader.updateMargin(top <= 0 ? top : 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 获取第一个可见的Item
                int position = linearLayoutManager.findFirstVisibleItemPosition();
                // Position 0 is the list header when one is set, so the pinned copy hides while
                // that header is visible.
                if (stickyHeader != null && isHeaderEnabled(GMTableView.this)) {
                    stickyHeader.headerView.setVisibility(position == 0 ? GONE : VISIBLE);
                }
                // 若没有可见Item，或未开启动态头部
                if (position == RecyclerView.NO_POSITION || !isDynamicHeaderActive(GMTableView.this)) return;
                // 更新头部
                scrollHeader(position, dy);
            }
        });
    }

    /**
     * Static read of the dynamic-header flag, used by the scroll listener.
     */
    public static boolean isDynamicHeaderActive(GMTableView it) {
        return it.dynamicHeaderEnabled;
    }

    /**
     * Runs only while a pinned header exists, its section still has a header and dynamic headers
     * are on. The old view is removed before a fresh one is bound at its section's header
     * position and added.
     */
    private void refreshStickHeader() {
        if (stickyHeader != null && adapter.hasHeader(stickyHeader.section) && dynamicHeaderEnabled) {
            removeView(stickyHeader.headerView);
            // With no items, the old view is only removed, and stickyHeader still refers to it.
            if (adapter.getItemCount() > 0) {
                GMTableViewAdapter adapter = this.adapter;
                int viewType = dataSource.supportHeaderEx()
                        ? dataSource.getHeaderEx().viewTypeForHeaderAtSection(stickyHeader.section)
                        : GMTableViewAdapter.HEADER_TYPE;
                RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(recyclerView, viewType);
                // The section's header position is found by a scan, since the pinned copy does not
                // keep where it was bound.
                adapter.onBindViewHolder(viewHolder, sectionHeaderPosition(stickyHeader.section));
                // The new StickyHeader starts with a zero margin, so any push-up offset is cleared
                // until a scroll sets it again.
                stickyHeader = new StickyHeader(viewHolder.itemView, stickyHeader.section);
                addView(viewHolder.itemView);
            }
        }
    }

    /**
     * Scans inner positions for the one whose index path has row -1 in this section, the row
     * getIndexPath gives headers. Each step recomputes the path from section 0, and the scan
     * returns 0 when the section has no header.
     */
    private int sectionHeaderPosition(int section) {
        for (int p = 0; p < adapter.getItemCount(); p++) {
            GMIndexPath indexPath = adapter.getIndexPath(p);
            if (indexPath.section == section && indexPath.row == -1) return p;
        }
        return 0;
    }
    // header视图
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the caller's list-header view for the wrapper adapter.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holds the pinned view, its section and the FrameLayout params whose top margin slides it.
     */
    public class StickyHeader {
        final FrameLayout.LayoutParams layoutParams;
        final View headerView;
        final int section;
        boolean fromHeader = false;

        public StickyHeader(View headerView, int section) {
            // Copies only width and height from the view's current layout params, so the view must
            // already have them; margins start at 0.
            this.layoutParams = new FrameLayout.LayoutParams(headerView.getLayoutParams().width, headerView.getLayoutParams().height);
            this.headerView = headerView;
            this.section = section;
            headerView.setLayoutParams(this.layoutParams);
        }

        /**
         * Negative values shift the header up; setting the params again makes the new margin
         * apply.
         */
        public void updateMargin(int top) {
            layoutParams.setMargins(0, top, 0, 0);
            fromHeader = true;
            headerView.setLayoutParams(layoutParams);
        }
    }
    /**
     * Called by the data source wrapper after its target is replaced.
     */
    public interface DelegateChangeListener {
        void changed();
    }
}
