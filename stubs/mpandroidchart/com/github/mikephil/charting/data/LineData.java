// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineData (library not served here):
// the line series of a LineChart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    /**
     * Only an empty constructor exists here, while the library's LineData also accepts data sets.
     */
    public LineData() {
    }
}
