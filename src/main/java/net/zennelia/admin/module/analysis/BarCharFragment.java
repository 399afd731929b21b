/*
 * newInstance packs the rows, column and label into arguments, and onCreate reads them back, so
 * they survive the fragment being recreated. onViewCreated turns each row into one BarEntry at x
 * equal to its index, collects the row names, and hands both to ChartManager.initBarChart. valueOf
 * maps the column to one StockInfo string, which BigDecimalUtils parses to a double.
 */
package net.zennelia.admin.module.analysis;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseFragment;
import net.zennelia.admin.util.ChartManager;
import net.zennelia.lib.core.bean.StockInfo;

/**
 * The stock report as bars: one bar per row (shop or warehouse) for the column chosen in the
 * table (column 0 is HEAD_PROFITABILITY[1], the stock total). Negative values are drawn as 0.
 */
public class BarCharFragment extends BaseFragment {

    @BindView(R.id.chart)
    BarChart chart;

    private List<StockInfo> stockInfos;
    private int column;
    private String label;

    public static BarCharFragment newInstance(List<StockInfo> stockInfos, int column, String label) {
        BarCharFragment fragment = new BarCharFragment();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because Bundle.putParcelableArrayList takes that
        // type; StockInfo must be Parcelable for it.
        args.putParcelableArrayList("stock_infos", new ArrayList<>(stockInfos));
        args.putInt("column", column);
        args.putString("label", label);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bar_chart;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, stockInfos stays null and column stays 0, so onViewCreated shows an
        // empty chart.
        if (getArguments() != null) {
            stockInfos = getArguments().getParcelableArrayList("stock_infos");
            column = getArguments().getInt("column");
            label = getArguments().getString("label");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The description is set before the empty check, so even an empty chart shows the label.
        chart.getDescription().setText(label);
        if (stockInfos == null || stockInfos.isEmpty()) {
            // A null or empty list clears the chart data and returns before any names or entries
            // are built.
            chart.setData(null);
            return;
        }
        List<BarEntry> entries = new ArrayList<>();
        String[] names = new String[stockInfos.size()];
        for (int i = 0; i < stockInfos.size(); i++) {
            StockInfo info = stockInfos.get(i);
            names[i] = info.getName();
            double value = BigDecimalUtils.stringToDoubleNoLimit(valueOf(info, column));
            // The value is clipped at 0 before the float cast; for example, a parsed -12.5 becomes
            // 0f and 30.25 stays 30.25f.
            entries.add(new BarEntry(i, (float) Math.max(0d, value)));
        }
        BarDataSet dataSet = new BarDataSet(entries, label);
        dataSet.setColor(Color.rgb(210, 61, 116));
        // There is one data set for all bars. names is filled in the same loop order as entries,
        // so index i refers to the same row in both.
        BarData data = new BarData();
        data.addDataSet(dataSet);
        ChartManager.initBarChart(chart, data, names);
    }

    /** The table's stock columns, in the order of AnalysisTableAdapter. */
    private static String valueOf(StockInfo info, int column) {
        switch (column) {
            case 0:
                return info.getNumAboveZero();
            case 1:
                return info.getPositiveNumAboveZero();
            case 2:
                return info.getPositive_stock_value();
            case 3:
                return info.getNegativeNumAboveZero();
            case 4:
                return info.getValueAboveZero();
            case 5:
                return info.getSaleValueAboveZero();
            case 6:
                return info.getInNumAboveZero();
            case 7:
                return info.getInNumReturnAboveZero();
            case 8:
                return info.getOutNumAboveZero();
            case 9:
                return info.getOutNumReturnAboveZero();
            case 10:
                return info.getTurnoverAboveZero();
            case 11:
                return info.getProfitAboveZero();
            // Any column outside 0 to 11 yields "0", so every bar is drawn with height 0.
            default:
                return "0";
        }
    }
}
