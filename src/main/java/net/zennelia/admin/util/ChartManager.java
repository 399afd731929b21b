package net.zennelia.admin.util;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineData;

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
}
