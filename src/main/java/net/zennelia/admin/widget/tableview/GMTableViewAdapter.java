/*
 * Flattens the data source's sections into one RecyclerView list, where each section is an
 * optional header item, its rows, then an optional footer item. getIndexPath, isHeaderRow,
 * isFooterRow and getItemCount walk all the sections on every call, recomputing from the data
 * source. getItemViewType records in viewTypeMap whether each view type is a header, footer or
 * cell. onCreateViewHolder and onBindViewHolder read that map to choose how to build and fill a
 * holder. Headers and footers use the HeaderEx or FooterEx views when the data source implements
 * those interfaces, and a title layout otherwise.
 */
package net.zennelia.admin.widget.tableview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import net.zennelia.admin.R;

public class GMTableViewAdapter extends RecyclerView.Adapter {

    /**
     * These are the header and footer view types used when the data source does not implement
     * HeaderEx or FooterEx.
     */
    static final int HEADER_TYPE = -1;

    static final int FOOTER_TYPE = -2;

    /**
     * These categories are stored as values in viewTypeMap; they are not view types given to
     * RecyclerView.
     */
    static final int VIEW_TYPE_CELL = 0;

    static final int VIEW_TYPE_HEADER = 1;

    static final int VIEW_TYPE_FOOTER = 2;


    private GMTableView tableView;

    private GMTableView._GMTableViewDataSource dataSource;
    private GMTableView._GMTableViewDelegate delegate;
    private LayoutInflater inflater;
    /**
     * Filled by getItemViewType and read by onCreateViewHolder, which gets only the view type; a
     * type missing from it is treated as a cell.
     */
    private Map<Integer,Integer> viewTypeMap=new HashMap<>();

    public GMTableViewAdapter(GMTableView tableView) {
        if (tableView == null)
            throw new IllegalArgumentException();
        this.tableView = tableView;
        // Keeps the view's wrapper objects, so swapping the inner data source or delegate later
        // needs no change here.
        dataSource = tableView.dataSource;
        delegate = tableView.delegate;
        inflater = LayoutInflater.from(tableView.getContext());
    }

  public static GMTableView._GMTableViewDelegate getDelegate(GMTableViewAdapter adapter) {
        return adapter.delegate;
    }

   public static GMTableView getTableView(GMTableViewAdapter adapter) {
        return adapter.tableView;
    }

    /** 判断是否有 header 或 footer ,并返回对应组的header和footer 数目 */
    public int getHeaderFooterCountOffset(int section) {
        int count = 0;
        if (hasHeader(section)) {
            count++;
        }
        if (hasFooter(section)) {
            count++;
        }
        return count;
    }

    /** 根据 position 返回其所在 row: section 和在该row中的索引 */
    public GMIndexPath getIndexPath(int position) {
        // Headers get row -1, and footers get a row equal to the section's row count. Example:
        // section 0 has a header, 3 rows and a footer, and section 1 has a header and 2 rows. For
        // position 6, section 0 ends at listPosition 5, leaving headerFooterCount 2 and
        // dataSetPosition 3. Section 1 ends at 8 with newHeaderFooterCount 3, so the row is
        // 6-3-3=0 in section 1. Positions past the end give null.
        int dataSetPosition = 0;
        int headerFooterCount = 0;
        int listPosition = 0;
        int numberOfSections = dataSource.numberOfSectionsInTableView(tableView);
        for (int s = 0; s < numberOfSections; s++) {
            int numberOfRows = dataSource.numberOfRowsInSection(tableView, s);
            listPosition += getHeaderFooterCountOffset(s) + numberOfRows;
            int newHeaderFooterCount = headerFooterCount + (hasHeader(s) ? 1 : 0);

            if (position < listPosition) {
                return GMIndexPath.indexPathForRowInSection(position - newHeaderFooterCount - dataSetPosition, s);
            } else {
                headerFooterCount = newHeaderFooterCount + (hasFooter(s) ? 1 : 0);
                dataSetPosition += numberOfRows;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Each section counts its rows plus one for a header and one for a footer; with the EMPTY
        // source the total is 0.
        int count = 0;
        for (int i = 0; i < dataSource.numberOfSectionsInTableView(tableView); i++) {
            int numberOfRowsInSection = dataSource.numberOfRowsInSection(tableView, i);
            count += numberOfRowsInSection + (hasHeader(i) ? 1 : 0) + (hasFooter(i) ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer checks come before the row case, and each branch records its category
        // for onCreateViewHolder.
        GMIndexPath indexPath = getIndexPath(position);
        if (isHeaderRow(position)) {
            int viewType;
            if(dataSource.supportHeaderEx()){
                viewType=((GMTableViewDataSourceHeaderEx)dataSource.getDelegate()).viewTypeForHeaderAtSection(indexPath.section);
            }else {
                viewType = HEADER_TYPE;
            }
            viewTypeMap.put(viewType,VIEW_TYPE_HEADER);
            return viewType;
        }
        if (isFooterRow(position)) {
            int viewType;
            if(dataSource.supportFooterEx()){
                viewType=((GMTableViewDataSourceFooterEx)dataSource.getDelegate()).viewTypeForFooterAtSection(indexPath.section);
            }else {
                viewType = FOOTER_TYPE;
            }
            viewTypeMap.put(viewType,VIEW_TYPE_FOOTER);
            return viewType;
        }
        int viewType = dataSource.viewTypeForRowAtIndexPath(indexPath);
        viewTypeMap.put(viewType,VIEW_TYPE_CELL);
        return viewType;
    }

    /** 判断该组是否有 footer */
    public boolean hasFooter(int section) {
        // Either a footer title or a FooterEx type other than NONE_FOOTER is enough for the
        // section to have a footer.
        return (dataSource.titleForFooterInSection(tableView, section) != null)||
                (dataSource.supportFooterEx() && ((GMTableViewDataSourceFooterEx) dataSource.getDelegate())
                                .viewTypeForFooterAtSection(section) != GMTableViewDataSourceFooterEx.NONE_FOOTER);
    }

    /** 判断该组是否有 header */
    public boolean hasHeader(int section) {
        return (dataSource.titleForHeaderInSection(tableView, section) != null) ||
                (dataSource.supportHeaderEx()&&
                                ((GMTableViewDataSourceHeaderEx) dataSource.getDelegate())
                                        .viewTypeForHeaderAtSection(section) != GMTableViewDataSourceHeaderEx.NONE_HEADER);
    }

    public boolean isFooterRow(int position) {
        // row becomes the position just past each section's end, and the footer is the last item,
        // so it sits at row - 1. With the getIndexPath example, section 0 ends at 5, so position 4
        // is its footer.
        int row = 0;
        int numberOfSections = dataSource.numberOfSectionsInTableView(tableView);
        for (int s = 0; s < numberOfSections; s++) {
            row += dataSource.numberOfRowsInSection(tableView, s);
            row += getHeaderFooterCountOffset(s);
            if (hasFooter(s) && position - row == -1) {
                return true;
            }
        }
        return false;
    }

    public boolean isHeaderRow(int position) {
        int numberOfSections = dataSource.numberOfSectionsInTableView(tableView);
        for (int s = 0; s < numberOfSections; s++) {
            // Subtracting each earlier section's size makes position relative to the section's
            // start; the header is the first item, so it matches at 0. For example, position 5
            // becomes 0 in section 1.
            if (hasHeader(s) && position == 0) {
                return true;
            }
            position = position - (dataSource.numberOfRowsInSection(tableView, s) + getHeaderFooterCountOffset(s));
        }
        return false;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GMIndexPath indexPath = getIndexPath(position);
        int viewType = getItemViewType(position);
        Integer mappedType = viewTypeMap.get(viewType);
        int type;
        if(mappedType!=null)
            type=mappedType.intValue();
        else
            type=0;
        String.format("indexPath: %s ,viewType: %s",indexPath,type);
        // Holders are reused, so any listener from an earlier bind is cleared; only cells get a
        // new one.
        holder.itemView.setOnClickListener(null);
        if (type == GMTableViewAdapter.VIEW_TYPE_HEADER) {
            if(dataSource.supportHeaderEx()){
                dataSource.getHeaderEx().renderForHeaderAtIndexPath(holder.itemView,indexPath.section);
            }else {
                TitleViewHolder hVh = ((TitleViewHolder) holder);
                hVh.title.setText(dataSource.titleForHeaderInSection(tableView, indexPath.section));
            }
        }else if (type == GMTableViewAdapter.VIEW_TYPE_FOOTER) {
            if(dataSource.supportFooterEx()){
                dataSource.getFooterEx().renderForFooterAtIndexPath(holder.itemView,indexPath.section);
            }else {
                TitleViewHolder hVh = ((TitleViewHolder) holder);
                hVh.title.setText(dataSource.titleForFooterInSection(tableView, indexPath.section));
            }
        }else {
            GMTableViewCell vh= (GMTableViewCell) holder;
            dataSource.renderForRowAtIndexPath(vh, indexPath);
            // Captures this bind's index path and reads the delegate through the wrapper on click,
            // so a later setDelegate still takes effect.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDelegate(GMTableViewAdapter.this).didSelectRowAtIndexPath(getTableView(GMTableViewAdapter.this), indexPath);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Depends on getItemViewType having already stored this type; an unknown type builds a
        // cell.
        Integer mappedType = viewTypeMap.get(viewType);
        int type;
        if(mappedType!=null)
            type=mappedType.intValue();
        else
            type=0;
        if (type == GMTableViewAdapter.VIEW_TYPE_HEADER) {
            if(dataSource.supportHeaderEx()){
                return new _ViewHolder(dataSource.getHeaderEx().headerForRowAtIndexPath(tableView,viewType));
            }
            return new TitleViewHolder(inflater.inflate(R.layout.layout_tableview_header, parent, false));
        }
        if (type == GMTableViewAdapter.VIEW_TYPE_FOOTER) {
            if(dataSource.supportFooterEx()){
                return new _ViewHolder(dataSource.getFooterEx().footerForRowAtIndexPath(tableView,viewType));
            }
            return new TitleViewHolder(inflater.inflate(R.layout.layout_tableview_footer, parent, false));
        }
        // Cells come from the data source, which receives the view type.
        return dataSource.cellForRowAtIndexPath(tableView, viewType);

    }
    public static class _ViewHolder extends RecyclerView.ViewHolder {
        public _ViewHolder(View view) {
            super(view);
        }
    }
    /**
     * Holder for the default title layouts; binding sets the text of the view with id title.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TitleViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }



}
