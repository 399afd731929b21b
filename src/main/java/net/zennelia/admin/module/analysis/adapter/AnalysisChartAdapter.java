/*
 * Builds the chart pages for a view pager, choosing each page's fragment from the action string
 * and the runtime type of the list's first element. An empty list gives one placeholder page, the
 * staff-performance action gives one bar chart per staff column, a StockInfo list gives a single
 * bar chart, and a Turnover list gives one line chart per element. Pages are rebuilt from the
 * adapter's current fields on every notifyDataSetChanged, so setColumn, reset and setDays reach
 * the charts only through such a rebuild.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import net.zennelia.admin.module.analysis.AnalysisActivity;
import net.zennelia.admin.module.analysis.BarCharFragment;
import net.zennelia.admin.module.analysis.EmptyFragment;
import net.zennelia.admin.module.analysis.LineChartFragment;
import net.zennelia.admin.module.analysis.RealTimeSalesPerformanceBarCharFragment;
import net.zennelia.lib.core.bean.StockInfo;
import net.zennelia.lib.core.bean.Turnover;

public class AnalysisChartAdapter extends FragmentStatePagerAdapter {
    private List<Object> objects;
    private String desc;
    private String label;// 在底部显示的是哪个字段的bar
    private int column;// 在底部显示的bar是哪一列
    private String action;
    private int days;// 要显示前几天的数据

    public AnalysisChartAdapter(FragmentManager fm, List<Object> objects, String action) {
        super(fm);
        this.objects = objects;
        this.label = AnalysisActivity.HEAD_PROFITABILITY[1];
        this.column = 0;
        this.action = action;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public int getCount() {
        if (objects.isEmpty()) {
            return 1;
        } else if ("real.time.sales.staff.performance".equals(action)) {
            // One page per HEAD_STAFF1 entry after the first; for example, a header array of 8
            // gives 7 pages, and getItem reads HEAD_STAFF1[position + 1] to match.
            return AnalysisActivity.HEAD_STAFF1.length - 1;
        } else if (objects.get(0) instanceof StockInfo) {
            return 1;
        } else if (objects.get(0) instanceof Turnover) {// Turnover
            return objects.size();
        }

        // Lists whose first element is any other type produce no pages.
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        if (objects.isEmpty()) {
            return new EmptyFragment();
        } else if ("real.time.sales.staff.performance".equals(action)) {
            return RealTimeSalesPerformanceBarCharFragment.newInstance((List) objects, position, AnalysisActivity.HEAD_STAFF1[position + 1]);
        } else if (objects.get(0) instanceof StockInfo) {
            return BarCharFragment.newInstance((List) objects, column, label);
        } else {// Turnover
            Turnover turnover = (Turnover) objects.get(position);
            return LineChartFragment.newInstance(turnover, days);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // the new column, label or days reach the fragments.
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved and restoreState ignores its input, so pages are never rebuilt from
        // saved fragment state, only from the adapter fields.
        return null;
    }

    public void setColumn(int column) {
        this.column = column;
        notifyDataSetChanged();
    }

    public void reset(int column, String desc) {
        this.desc = desc;
        // Column c takes HEAD_PROFITABILITY[c + 1], matching the constructor's default of column 0
        // with index 1. The label must be set before setColumn, because setColumn triggers the
        // rebuild that reads it.
        this.label = AnalysisActivity.HEAD_PROFITABILITY[column + 1];
        setColumn(column);
    }

    public void setDays(int days) {
        // This does not call notifyDataSetChanged, so the new day count reaches line charts on the
        // next rebuild.
        this.days = days;
    }

}
