/*
 * Maps a sectioned data source onto one flat RecyclerView list in which each section contributes
 * an optional header item, its rows, then an optional footer item. A section has a header or
 * footer when its title is non-null or when the extension interface returns a view type other than
 * -10000. Positions are turned into index paths by walking the sections from the start on each
 * call, with nothing cached, so every lookup queries the data source again. getItemViewType
 * records in viewTypeMap whether each type it returns is a header, footer or cell, and creation
 * and binding read that map to choose what to build and how to render.
 */
package com.zennelia.moudle.widget.tableview;

import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.admin.widget.tableview.GMTableViewCell;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class GMTableViewAdapter extends RecyclerView.Adapter {
    private Context mContent;
    private GMTableView tableView;
    private GMTableView._GMTableViewDataSource dataSource;
    private GMTableView._GMTableViewDelegate delegate;
    /**
     * Default types for title headers and footers. viewTypeMap keys are shared by all three kinds,
     * so a value used for more than one kind maps to whichever kind getItemViewType saw last.
     */
    static final int HEADER_TYPE = -1;
    static final int FOOTER_TYPE = -2;
    /**
     * Labels stored as viewTypeMap values.
     */
    final static int VIEW_TYPE_CELL = 0;
    final static int VIEW_TYPE_HEADER = 1;
    final static int VIEW_TYPE_FOOTER = 2;
    private LayoutInflater inflater;
    /**
     * Filled only by getItemViewType; a type not yet seen reads as a cell.
     */
    private Map<Integer, Integer> viewTypeMap = new HashMap<>();
    public void  setHeaderBgColor(int color){
        this.headerBgColor = color;
    }
    static final int DEFAULT_HEADER_COLOR = Color.parseColor("#00000000");
    /**
     * Read when a title header holder is created, so a new color applies only to holders made
     * afterwards.
     */
    private int headerBgColor = DEFAULT_HEADER_COLOR;

    /**
     * Keeps the view's wrappers, not the caller's objects, so later setDataSource calls take
     * effect without rebuilding the adapter. It must run after the view has set its dataSource and
     * delegate fields.
     */
    public GMTableViewAdapter(GMTableView tableView) {
        if (tableView == null) {
            throw new IllegalArgumentException();
        }
        this.tableView = tableView;
        this.mContent = tableView.getContext();
        this.dataSource = tableView.dataSource;
        this.delegate = tableView.delegate;
        this.inflater = LayoutInflater.from(tableView.getContext());
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5, which becomes 8.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Extra non-row items a section adds: 0, 1 or 2.
     */
    public int getHeaderFooterCountOffset(int section) {
        return (this.hasHeader(section) ? 1 : 0) + (this.hasFooter(section) ? 1 : 0);
    }

    /**
     * table tracks the end of each group, and header counts header and footer items up to and
     * including this section's header; the row is position minus those items minus earlier rows.
     * Example: section 0 has a header, 2 rows and a footer, and section 1 has a header and 3 rows.
     * For position 5, section 0 ends at 4, so section 1 gives header 3, rowCount 2 and row 0.
     * Position 4 gives row -1, the header. Returns null past the end.
     */
    public GMIndexPath getIndexPath(int position) {
        int numberOfSections = dataSource.numberOfSectionsInTableView(tableView);
        int table = 0;
        int header = 0;
        int rowCount = 0;
        // 遍历整个表格，判断位于哪个section的第几行
        for (int section = 0; section < numberOfSections; section++) {
            int count = dataSource.numberOfRowsInSection(tableView, section);
            int groupCount = getHeaderFooterCountOffset(section) + count;
            table += groupCount;
            // 判断当前section是否有表头表尾
            header += hasHeader(section) ? 1 : 0;
            int localPosition = position - header - rowCount;
            if (position < table) {
                return GMIndexPath.indexPathForRowInSection(localPosition, section);
            }
            header = (header + (hasFooter(section) ? 1 : 0));
            rowCount += count;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Sums the same group sizes getIndexPath walks.
        int i = 0;
        for (int j = 0; j < dataSource.numberOfSectionsInTableView(tableView); j++) {
            i += dataSource.numberOfRowsInSection(tableView, j)
                    + (hasHeader(j) ? 1 : 0)
                    + (hasFooter(j) ? 1 : 0);
        }
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Computed before the header check, since headers and footers also need their section from
        // it.
        GMIndexPath gmIndexPath = getIndexPath(position);
        if (isHeaderRow(position)) {
            int viewType = dataSource.supportHeaderEx()
                    ? dataSource.getHeaderEx().viewTypeForHeaderAtSection(gmIndexPath.section)
                    : HEADER_TYPE;
            // Records the label so onCreateViewHolder, which receives only the type, knows to
            // build a header.
            viewTypeMap.put(viewType, VIEW_TYPE_HEADER);
            return viewType;
        }
        else if (isFooterRow(position)) {
            int viewType = dataSource.supportFooterEx()
                    ? dataSource.getFooterEx().viewTypeForFooterAtSection(gmIndexPath.section)
                    : FOOTER_TYPE;
            viewTypeMap.put(viewType, VIEW_TYPE_FOOTER);
            return viewType;
        }
        int viewType = dataSource.viewTypeForRowAtIndexPath(gmIndexPath);
        viewTypeMap.put(viewType, VIEW_TYPE_CELL);
        return viewType;
    }

    /**
     * -10000 from the extension means no footer, but a non-null title still gives one.
     */
    public boolean hasFooter(int section) {
        return dataSource.titleForFooterInSection(tableView, section) != null ||
                (dataSource.supportFooterEx() &&
                dataSource.getFooterEx().viewTypeForFooterAtSection(section) != -10000);
    }

    /**
     * -10000 from the extension means no header, but a non-null title still gives one.
     */
    public boolean hasHeader(int section) {
        return dataSource.titleForHeaderInSection(tableView, section) != null ||
                (dataSource.supportHeaderEx() &&
                        dataSource.getHeaderEx().viewTypeForHeaderAtSection(section) != -10000);
    }

    /**
     * A footer is the last item of its group, so it matches when position is one less than the
     * running end. With groups of 4 and 4, footers sit at 3 and 7 if those sections have them.
     */
    public boolean isFooterRow(int position) {
        int table = 0;
        int numberOfSections = dataSource.numberOfSectionsInTableView(tableView);
        for (int section = 0; section < numberOfSections; section++) {
            table += dataSource.numberOfRowsInSection(tableView, section) + getHeaderFooterCountOffset(section);
            if (hasFooter(section) && position - table == -1 /* footer is the last item of this group*/) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subtracts each group's size in turn; the position is a header when it is exactly 0 at the
     * start of a section that has one. With groups of 4 and 4, position 4 becomes 0 at section 1.
     */
    public boolean isHeaderRow(int position) {
        int numberOfSections = dataSource.numberOfSectionsInTableView(tableView);
        int adjustedPosition = position;
        for (int section = 0; section < numberOfSections; section++) {
            if (hasHeader(section) && adjustedPosition == 0) {
                return true;
            }
            adjustedPosition = adjustedPosition -
                    (dataSource.numberOfRowsInSection(tableView, section) + getHeaderFooterCountOffset(section));
        }
        return false;
    }

    /**
     * Title footer: a vertical LinearLayout holding one TextView with 14 sp gray text, 16 dp
     * padding on three sides and 8 dp at the bottom.
     */
    public TitleViewHolder newFooterViewHolder() {
        LinearLayout footer = new LinearLayout(mContent);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContent);
        LinearLayout.LayoutParams matchParent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#9b9b9b"));
        tv.setPadding(dip2px(mContent, 16), dip2px(mContent, 16), dip2px(mContent, 16), dip2px(mContent, 8));
        footer.addView(tv);
        return new TitleViewHolder(footer, tv);
    }

    /**
     * Same layout as the footer, with headerBgColor as its background.
     */
    public TitleViewHolder newHeaderViewHolder() {
        LinearLayout header = new LinearLayout(mContent);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setOrientation(LinearLayout.VERTICAL);
        header.setBackgroundColor(this.headerBgColor);

        TextView tv = new TextView(mContent);
        LinearLayout.LayoutParams matchParent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#9b9b9b"));
        tv.setPadding(dip2px(mContent, 16), dip2px(mContent, 16), dip2px(mContent, 16), dip2px(mContent, 8));
        header.addView(tv);
        return new TitleViewHolder(header, tv);
    }

    /**
     * Re-derives the type from position, which also refreshes viewTypeMap, and renders by label. A
     * title holder is cast to TitleViewHolder, which onCreateViewHolder built for the same label.
     * GMTableView also calls this for pinned headers, with inner positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GMIndexPath indexPath = getIndexPath(position);
        int viewType = getItemViewType(position);
        Integer viewTypeLabel = viewTypeMap.get(viewType);
        // Unknown types default to cells, matching onCreateViewHolder.
        if (viewTypeLabel == null) viewTypeLabel = VIEW_TYPE_CELL;
        if (viewTypeLabel == VIEW_TYPE_HEADER) {
            if (dataSource.supportHeaderEx()) {
                dataSource.getHeaderEx().renderForHeaderAtIndexPath(holder.itemView, indexPath.section);
            }
            else {
                TitleViewHolder header = (TitleViewHolder)holder;
                header.title.setText(dataSource.titleForHeaderInSection(tableView, indexPath.section));
            }
        }
        else if (viewTypeLabel == VIEW_TYPE_FOOTER) {
            if (dataSource.supportFooterEx()) {
                dataSource.getFooterEx().renderForFooterAtIndexPath(holder.itemView, indexPath.section);
            }
            else {
                TitleViewHolder footer = (TitleViewHolder) holder;
                footer.title.setText(dataSource.titleForFooterInSection(tableView, indexPath.section));
            }
        }
        else {
            // Cells come from the data source's cellForRowAtIndexPath, so this holder is a
            // GMTableViewCell.
            GMTableViewCell cell = (GMTableViewCell) holder;
            dataSource.renderForRowAtIndexPath(cell, indexPath, position);
        }
    }

    /**
     * Chooses the builder by the label getItemViewType stored; a type it never returned is built
     * as a cell.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Integer viewTypeLabel = viewTypeMap.get(viewType);
        if (viewTypeLabel == null) viewTypeLabel = VIEW_TYPE_CELL;
        if (viewTypeLabel == VIEW_TYPE_HEADER) {
            if (dataSource.supportHeaderEx()) return new _ViewHolder(dataSource.getHeaderEx().headerForRowAtIndexPath(tableView, viewType));
            else return newHeaderViewHolder();
        }
        else if (viewTypeLabel == VIEW_TYPE_FOOTER) {
            if (dataSource.supportFooterEx()) return new _ViewHolder(dataSource.getFooterEx().footerForRowAtIndexPath(tableView, viewType));
            else return newFooterViewHolder();
        }
        else {
            return dataSource.cellForRowAtIndexPath(tableView, viewType);
        }
    }

    /**
     * Keeps the TextView so binding can set the title directly.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TitleViewHolder(View itemView, TextView title) {
            super(itemView);
            this.title = title;
        }
    }

    /**
     * Wraps the views returned by the header and footer extension interfaces.
     */
    public static class _ViewHolder extends RecyclerView.ViewHolder {
        public _ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
