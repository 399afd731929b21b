/*
 * Shows one Turnover series as a filled line chart with no point markers or value labels.
 * newInstance stores the series and a day count in the arguments, onCreate reads them back, and
 * onViewCreated builds the chart, so both fields are set before setupChart uses them.
 */
package net.zennelia.admin.module.analysis;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseFragment;
import net.zennelia.admin.util.ChartManager;
import net.zennelia.lib.core.bean.Turnover;

public class LineChartFragment extends BaseFragment {

    @BindView(R.id.chart)
    LineChart chart;

    private Turnover turnover;
    private int days;

    /**
     * Returns null when there is no series or it is empty; otherwise each string becomes one point
     * at its list index, so ["12.5", "3"] gives (0, 12.5) and (1, 3.0).
     */
    private LineData getLineData() {
        List<Entry> yVals = new ArrayList<>();
        if (turnover == null || turnover.getList().isEmpty()) return null;
        int index = 0;
        LineData data = new LineData();
        for (String turnoverStr : turnover.getList()) {
            // This local Double hides the field only inside the loop; turnover.getName() below
            // reads the field again for the data set label.
            Double turnover = BigDecimalUtils.stringToDoubleNoLimit(turnoverStr);
            yVals.add(new Entry(index, turnover.floatValue()));
            index++;
        }
        LineDataSet dataSet = new LineDataSet(yVals, turnover.getName());

        dataSet.setDrawFilled(true);
        dataSet.setColor(Color.rgb(210, 61, 116));
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setFillDrawable(getResources().getDrawable(R.drawable.fade_red));
        data.addDataSet(dataSet);
        return data;
    }

    public static LineChartFragment newInstance(Turnover turnover, int days) {
        LineChartFragment fragment = new LineChartFragment();
        Bundle args = new Bundle();
        args.putParcelable("turnover", turnover);
        args.putInt("days", days);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.line_chart;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            turnover = getArguments().getParcelable("turnover");
            days = getArguments().getInt("days");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupChart();
    }

    private void setupChart() {
        // The description shows the day count through the format_amount string; the data handed to
        // ChartManager may be null when there is nothing to plot.
        chart.getDescription().setText(String.format(getString(R.string.format_amount), days));
        ChartManager.initLineChart(chart, getLineData());
    }
}
