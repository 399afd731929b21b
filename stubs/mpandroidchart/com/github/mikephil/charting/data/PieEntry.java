// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieEntry (library not served here):
// a slice value with its label and optional attached data.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(0f, value, data);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
