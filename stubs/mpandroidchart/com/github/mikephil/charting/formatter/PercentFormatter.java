// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.PercentFormatter (library not
// served here): a value as a percentage with one decimal, e.g. 12.34 gives "12.3 %".
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public PercentFormatter() {
    }

    /**
     * Pie labels inherit this and get the " %" too, while the library's no-argument form draws pie
     * labels without it.
     */
    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
