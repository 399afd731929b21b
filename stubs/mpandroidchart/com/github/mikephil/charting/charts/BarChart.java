// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart (library not served
// here): draws each BarDataSet's entries as bars from zero, side by side when there are several sets.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {

    private static final float BAR_WIDTH = 0.85f;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float[] dataXRange() {
        return new float[]{mData.getXMin() - BAR_WIDTH / 2f, mData.getXMax() + BAR_WIDTH / 2f};
    }

    @Override
    protected void drawData(Canvas canvas) {
        int sets = mData.getDataSetCount();
        if (sets == 0) {
            return;
        }
        float each = BAR_WIDTH / sets;
        barPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < sets; s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // Each set takes its own slice of the bar slot, so sets sit side by side without
                // groupBars. MPAndroidChart needs groupBars to keep the sets from drawing over
                // each other.
                float left = e.getX() - BAR_WIDTH / 2f + each * s;
                float top = yToPixel(Math.max(0f, e.getY() * mPhaseY));
                float bottom = yToPixel(Math.min(0f, e.getY() * mPhaseY));
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(xToPixel(left), top, xToPixel(left + each), bottom, barPaint);
            }
        }
    }
}
