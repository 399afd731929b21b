package net.zennelia.admin.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/**
 * The look shared by the analysis line charts.
 */
public class ChartManager {

    /**
     * Sets the data on the chart: x axis at the bottom with one label per step, no grid
     * background, no zooming, and redraws it.
     */
    public static void initLineChart(LineChart chart, LineData data) {
        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        chart.getAxisRight().setEnabled(false);
        chart.setData(data);
        chart.invalidate();
    }
    /**
     * The bar charts of the reports: one bar per row, the row names under the bars, the same look
     * as the line charts.
     */
    public static void initBarChart(BarChart chart, BarData data, String[] names) {
        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(names));
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.setData(data);
        chart.invalidate();
    }
}
