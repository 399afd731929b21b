/*
 * Contract for a two-dimensional table source: row and column counts, a view for each cell, a
 * height per row and a width per column, view types for reuse, and DataSetObserver registration
 * for change notices.
 */
package net.zennelia.admin.widget.tablefixhead.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {

    public int IGNORE_ITEM_VIEW_TYPE = -1;

    public int getColumnCount();

    public int getRowCount();

    public View getView(final int row, final int column, final View convertView, final ViewGroup parent);

    public int getHeight(final int row);

    public int getWidth(final int column);

    public int getViewTypeCount();

    public int getItemViewType(final int row, final int column);

    public void registerDataSetObserver(final DataSetObserver observer);

    public void unregisterDataSetObserver(final DataSetObserver observer);
}
