// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarData (library not served here):
// the bar series of a BarChart.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    public BarData() {
    }
}
