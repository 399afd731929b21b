// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.DataSet (library not served here):
// the entries of one series, its label, colours, value drawing options and y/x ranges.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected final List<T> mEntries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 17f;
    private float yMin;
    private float yMax;
    private float xMin;
    private float xMax;

    public DataSet(List<T> entries, String label) {
        this.mEntries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    /** Recomputes the ranges from the entries; an empty set has all four at 0. */
    public void calcMinMax() {
        if (mEntries.isEmpty()) {
            // An empty set gets 0 for all four ranges here, while the library leaves them at plus
            // or minus Float.MAX_VALUE.
            yMin = yMax = xMin = xMax = 0f;
            return;
        }
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (T e : mEntries) {
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
        }
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public List<T> getEntriesForXValue(float xValue) {
        List<T> found = new ArrayList<>();
        // This is a linear scan over entries in any order, while the library binary-searches and
        // expects the entries to be sorted by x.
        for (T e : mEntries) {
            if (e.getX() == xValue) {
                found.add(e);
            }
        }
        return found;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    @Override
    public int getColor() {
        return colors.get(0);
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        // This gives null until a formatter is set, while the library hands back its default
        // formatter when none was set.
        return valueFormatter;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float size) {
        // The size is stored as given, while the library converts it from dp to pixels.
        this.valueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }
}
