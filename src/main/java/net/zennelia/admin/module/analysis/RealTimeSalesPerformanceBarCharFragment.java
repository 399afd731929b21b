/*
 * Draws one column of the real-time staff figures as a bar chart, one bar per staff member.
 * newInstance packs the list, the column position and the label into the arguments, and onCreate
 * reads them back. onViewCreated turns each Turnover into a bar at its index and passes the staff
 * names to ChartManager as axis labels.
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
import net.zennelia.lib.core.bean.Turnover;

/**
 * Real-time staff performance as bars: one page per HEAD_STAFF1 column (position 0 is
 * HEAD_STAFF1[1], the turnover), one bar per staff member. Negative values are drawn as 0.
 */
public class RealTimeSalesPerformanceBarCharFragment extends BaseFragment {

    @BindView(R.id.chart)
    BarChart chart;

    private List<Turnover> turnovers;
    private int position;
    private String label;

    /**
     * The list is copied into an ArrayList because putParcelableArrayList accepts only that type.
     */
    public static RealTimeSalesPerformanceBarCharFragment newInstance(List<Turnover> turnovers, int position, String label) {
        RealTimeSalesPerformanceBarCharFragment fragment = new RealTimeSalesPerformanceBarCharFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("turnovers", new ArrayList<>(turnovers));
        args.putInt("position", position);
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
        // With no arguments the fields stay null and onViewCreated shows an empty chart.
        if (getArguments() != null) {
            turnovers = getArguments().getParcelableArrayList("turnovers");
            position = getArguments().getInt("position");
            label = getArguments().getString("label");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chart.getDescription().setText(label);
        // An empty or missing list clears the chart data, so no bars are drawn.
        if (turnovers == null || turnovers.isEmpty()) {
            chart.setData(null);
            return;
        }
        List<BarEntry> entries = new ArrayList<>();
        String[] names = new String[turnovers.size()];
        // The loop index is both the bar's x value and the index of the staff name, which keeps
        // each bar lined up with its label.
        for (int i = 0; i < turnovers.size(); i++) {
            Turnover turnover = turnovers.get(i);
            names[i] = turnover.getName();
            double value = BigDecimalUtils.stringToDoubleNoLimit(valueOf(turnover, position));
            // Negative values are clamped to zero: a value of -12.5 draws a bar of height 0.
            entries.add(new BarEntry(i, (float) Math.max(0d, value)));
        }
        BarDataSet dataSet = new BarDataSet(entries, label);
        dataSet.setColor(Color.rgb(210, 61, 116));
        BarData data = new BarData();
        data.addDataSet(dataSet);
        ChartManager.initBarChart(chart, data, names);
    }

    /** The real-time staff columns, in the order of AnalysisTableAdapter. */
    private static String valueOf(Turnover turnover, int position) {
        switch (position) {
            case 0:
                return turnover.getOrder_price();
            case 1:
                return turnover.getDoc_income();
            case 2:
                return turnover.getPayment_income();
            case 3:
                return turnover.getDocument_sum();
            case 4:
                return turnover.getGoods_quantity();
            case 5:
                return turnover.getPer_price();
            case 6:
                return turnover.getPer_num();
            default:
                return "0";
        }
    }
}
