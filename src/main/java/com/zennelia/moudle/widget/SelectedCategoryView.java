/*
 * Shows a list of values in a two-section GMTableView: selected values first, unselected second,
 * each row with converter text (or toString) and a checkbox icon. The wrapper list in data is the
 * single source; both sections are filtered from it on every count and render call, keeping its
 * order. setData resets every value to unselected and setSelectedData marks matching ones, but
 * neither refreshes the table itself. A row tap goes through toggleUnitState, which clears all
 * other values, flips the tapped one, tells the listener, and then the click handler calls
 * notifyDataSetChanged.
 */
package com.zennelia.moudle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennelia.application.StringConverter;
import com.zennelia.moudle.product.R;
import net.zennelia.admin.widget.tableview.GMIndexPath;
import com.zennelia.moudle.widget.tableview.GMTableView;
import net.zennelia.admin.widget.tableview.GMTableViewCell;
import com.zennelia.moudle.widget.tableview.GMTableViewDataSource;
import com.zennelia.moudle.widget.tableview.GMTableViewDataSourceHeaderEx;

import java.util.ArrayList;
import java.util.List;

public class SelectedCategoryView extends FrameLayout {
    private GMTableView rvCategoryList;
    private SelectedCategoryListener listener;
    private StringConverter converter;
    LayoutInflater inflater;

    /**
     * Used by the row click handler to reach the table it must refresh.
     */
    public static GMTableView getCategoryList(SelectedCategoryView selectedCategoryView) {
        return selectedCategoryView.rvCategoryList;
    }

    public static StringConverter getConverter(SelectedCategoryView selectedCategoryView) {
        return selectedCategoryView.converter;
    }

    /**
     * Entry point for row clicks; all selection changes from taps go through nageteUnitState.
     */
    public static void toggleUnitState(SelectedCategoryView selectedCategoryView, Object value) {
        selectedCategoryView.nageteUnitState(value);

    }

    /**
     * Called once for each stored value whose state a tap flips, with that value's new state.
     */
    public interface SelectedCategoryListener {
        void onChange(Object category, boolean selected);
    }

    /**
     * Pairs a value with its selected flag; the value must be non-null because selection code
     * calls equals on it.
     */
    public class UnitWrapper {
        Object value;
        boolean state;

        public UnitWrapper(Object value, boolean state) {
            this.value = value;
            this.state = state;
        }
    }

    /**
     * Order here is the order given to setData, and both table sections keep it.
     */
    private List<UnitWrapper> data = new ArrayList<>();

    public SelectedCategoryView(@NonNull Context context) {
        this(context, null);
    }

    public SelectedCategoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, then binds the table and gives it the inner DataSource
     * that reads data.
     */
    public SelectedCategoryView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_selected_category, this, true);
        rvCategoryList = (GMTableView) findViewById(R.id.gmtv_category_list);
        rvCategoryList.setDynamicHeaderEnabled(false);
        rvCategoryList.setDataSource(new DataSource());
    }

    /**
     * The clearing pass runs first so the flip sees the tapped value's own prior state. Example: A
     * selected, B not; tapping B sets A false, flips B to true and reports (B, true); tapping B
     * again reports (B, false). Values equal to the tapped one are all flipped.
     */
    private void nageteUnitState(Object value) {

        for (UnitWrapper unitWrapper : data) {
            if (!unitWrapper.value.equals(value)) {
                unitWrapper.state = false;
            }
        }

        for (UnitWrapper unitWrapper : data) {
            if (unitWrapper.value.equals(value)) {
                unitWrapper.state = !unitWrapper.state;
                if (listener != null) {
                    listener.onChange(unitWrapper.value, unitWrapper.state);
                }
            }
        }
    }

    /**
     * Sets the flag on equal values directly, without notifying the listener.
     */
    private void setUnitState(Object value, boolean state) {

        for (UnitWrapper unitWrapper : data) {
            if (unitWrapper.value.equals(value)) {
                unitWrapper.state = state;

            }
        }
    }

    /**
     * The cast is unchecked: a wrong T is only caught with a ClassCastException when the caller
     * reads an element.
     */
    public <T> List<T> getData() {
        List<T> valueList = new ArrayList<>();
        for (UnitWrapper unitWrapper : data) {
            valueList.add((T) unitWrapper.value);
        }
        return valueList;
    }

    /**
     * Builds a new list on each call; the data source calls this for every count, header and row.
     */
    public <T> List<T> getSelectedData() {
        List<T> selectedList = new ArrayList<>();
        for (UnitWrapper unitWrapper : data) {
            if (unitWrapper.state) {
                selectedList.add((T) unitWrapper.value);
            }
        }
        return selectedList;
    }

    public <T> List<T> getUnSelectedData() {
        List<T> unSelectedList = new ArrayList<>();
        for (UnitWrapper unitWrapper : data) {
            if (!unitWrapper.state) {
                unSelectedList.add((T) unitWrapper.value);
            }
        }
        return unSelectedList;
    }

    public void setConverter(StringConverter converter) {
        this.converter = converter;
    }

    /**
     * Replaces all values and drops any previous selection; a null list throws.
     */
    public <T> void setData(List<T> data) {
        this.data.clear();
        for (T t : data) {
            this.data.add(new UnitWrapper(t, false));
        }
    }

    public void setListener(SelectedCategoryListener onCategoryTypeItemListener) {
        this.listener = onCategoryTypeItemListener;
    }

    /**
     * Only turns selections on: values already selected stay selected, and entries not in data are
     * ignored. Matching uses equals via contains.
     */
    public <T> void setSelectedData(List<T> selectedData) {
        for (UnitWrapper unitWrapper : data) {
            if (selectedData.contains(unitWrapper.value)) {
                unitWrapper.state = true;
            }
        }
    }

    public class DataSource extends GMTableViewDataSource implements GMTableViewDataSourceHeaderEx {

        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int viewType) {
            View convertView = inflater.inflate(R.layout.cell_type_3, tableView, false);
            return new GMTableViewCell(convertView);
        }

        @Override
        public View headerForRowAtIndexPath(GMTableView tableView, int viewType) {
            return inflater.inflate(R.layout.item_view_selected_category_title, tableView, false);
        }

        @Override
        public int numberOfRowsInSection(GMTableView tableView, int index) {

            // Section 0 counts selected values, any other index counts unselected ones.
            return (index == 0 ? getSelectedData() : getUnSelectedData()).size();
        }

        @Override
        public int numberOfSectionsInTableView(GMTableView tableView) {
            return 2;
        }

        @Override
        public void renderForHeaderAtIndexPath(View view, int index) {
            TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
            if (index == 0) {
                int size = getSelectedData().size();
                // The count is appended only when non-zero, e.g. 3 selected gives "已选择 (3)" and
                // none gives just "已选择".
                titleTv.setText("已选择" + (size == 0 ? "" : String.format(" (%s)", size)));
            } else if (index == 1) {
                titleTv.setText("未选择");
            }
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath, int viewType) {

            final Object unit;
            TextView titleTv = (TextView) cell.findViewById(R.id.title);
            ImageView checkBoxIv = (ImageView) cell.findViewById(R.id.checkbox);
            if (indexPath.section == 0) {
                // The row index is into the filtered list, so it must agree with
                // numberOfRowsInSection for the same section.
                unit = getSelectedData().get(indexPath.row);
                titleTv.setText(getConverter(SelectedCategoryView.this) == null ? unit.toString() : getConverter(SelectedCategoryView.this).toString(unit));
                checkBoxIv.setImageResource(R.mipmap.icon_checked_small);
            } else {
                unit = getUnSelectedData().get(indexPath.row);
                titleTv.setText(getConverter(SelectedCategoryView.this) == null ? unit.toString() : getConverter(SelectedCategoryView.this).toString(unit));
                checkBoxIv.setImageResource(R.mipmap.icon_unchecked_small);
            }
            // unit is captured per render; after the toggle the refresh moves it to the other
            // section and updates the header count.
            cell.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleUnitState(SelectedCategoryView.this, unit);
                    getCategoryList(SelectedCategoryView.this).notifyDataSetChanged();

                }
            });
        }

        @Override
        public int viewTypeForHeaderAtSection(int index) {
            // The same header type is returned for every section.
            return -1;
        }
    }
}
