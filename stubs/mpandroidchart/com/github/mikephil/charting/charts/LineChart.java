// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (library not served
// here): draws each LineDataSet as a polyline, with its fill, circles and values when enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    private final Paint seriesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY() * mPhaseY);
                if (i == 0) {
                    line.moveTo(px, py);
                } else {
                    line.lineTo(px, py);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(xToPixel(set.getEntryForIndex(count - 1).getX()), content.bottom);
                fill.lineTo(xToPixel(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int save = canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restoreToCount(save);
                } else {
                    seriesPaint.setStyle(Paint.Style.FILL);
                    seriesPaint.setColor(set.getColor());
                    // The fill's alpha is fixed at 85 here, whatever the data set asks for; the
                    // library takes it from the data set's fill alpha, which is 85 by default.
                    seriesPaint.setAlpha(85);
                    canvas.drawPath(fill, seriesPaint);
                }
            }
            seriesPaint.setStyle(Paint.Style.STROKE);
            seriesPaint.setColor(set.getColor());
            seriesPaint.setAlpha(255);
            seriesPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, seriesPaint);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY() * mPhaseY);
                // Circles are drawn solid in the circle colour; the library by default also draws
                // a hole in the middle of each circle.
                if (set.isDrawCirclesEnabled()) {
                    seriesPaint.setStyle(Paint.Style.FILL);
                    seriesPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(px, py, dp(set.getCircleRadius()), seriesPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    String text = set.getValueFormatter() != null
                            ? set.getValueFormatter().getFormattedValue(e.getY()) : String.valueOf(e.getY());
                    canvas.drawText(text, px, py - dp(5f), textPaint);
                }
            }
        }
    }
}
