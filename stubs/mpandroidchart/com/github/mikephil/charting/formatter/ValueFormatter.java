// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter (library not
// served here): turns axis and data values into the text drawn for them.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    private final DecimalFormat plain = new DecimalFormat("###,###,##0.##");

    /** The text for a value; by default the number itself. */
    public String getFormattedValue(float value) {
        // Here 2 gives "2" and 1234.5 gives "1,234.5", while the library's default is
        // String.valueOf, which turns 2 into "2.0".
        return plain.format(value);
    }

    /** The text for an axis label. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    /** The text drawn on a pie slice. */
    public String getPieLabel(float value, PieEntry pieEntry) {
        return getFormattedValue(value);
    }
}
