// Stand-in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.IDataSet (library not
// served here): what a chart reads from one data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** Every entry whose x equals xValue, in the order they were added. */
    List<T> getEntriesForXValue(float xValue);

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    /** The first colour of the set. */
    int getColor();

    /** The colour for the index-th entry; the colour list repeats from its start. */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    ValueFormatter getValueFormatter();

    int getValueTextColor();

    float getValueTextSize();
}
