// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarLineChartBase (library not
// served here): a chart with an x axis and left/right y axes. It fits the axes to the data (or to
// the limits set on them), draws labels, grid lines, the zero line and the legend, and finds the
// value nearest to a tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground;
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    protected final RectF content = new RectF();
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    /**
     * Zoom, pinch and drag flags are only stored, since this stub has no such gestures, unlike
     * MPAndroidChart.
     */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public boolean isScaleXEnabled() {
        return scaleEnabled;
    }

    /** The x range the data needs; bars widen it by half a bar on each side. */
    protected float[] dataXRange() {
        return new float[]{mData.getXMin(), mData.getXMax()};
    }

    /** Fits the axes to the data and works out the drawing area. */
    protected void prepare() {
        float[] xr = dataXRange();
        xAxis.calculate(xr[0], xr[1]);
        // Both y axes are fitted to all data sets, and yToPixel places every value by the left
        // axis alone. MPAndroidChart fits each axis to the sets that depend on it and scales those
        // sets by that axis.
        axisLeft.calculate(mData.getYMin(), mData.getYMax());
        axisRight.calculate(mData.getYMin(), mData.getYMax());
        // A fixed 32dp holds each y axis's labels, while MPAndroidChart measures the widest label,
        // so longer labels can run past the view edge here.
        float label = dp(32f);
        content.set(extraLeft + (axisLeft.isEnabled() ? label : dp(8f)),
                extraTop + dp(8f) + (getLegend().isEnabled() && getLegend().getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? dp(16f) : 0f),
                getWidth() - extraRight - (axisRight.isEnabled() ? label : dp(8f)),
                getHeight() - extraBottom - (xAxis.isEnabled() ? dp(16f) : 0f)
                        - (getLegend().isEnabled() && getLegend().getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM ? dp(16f) : 0f));
    }

    protected float xToPixel(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return content.left + (x - xAxis.getAxisMinimum()) / range * content.width();
    }

    protected float yToPixel(float y) {
        float range = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        return content.bottom - (y - axisLeft.getAxisMinimum()) / range * content.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        prepare();
        if (drawGridBackground) {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(0.5f));
        if (xAxis.isEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Every position but TOP draws the labels below the content, while MPAndroidChart also
            // draws its both-sided and inside positions as named.
            float labelY = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top - dp(4f) : content.bottom + dp(12f);
            for (float v : xAxis.getLabelValues()) {
                float px = xToPixel(v);
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(v, xAxis), px, labelY, textPaint);
                if (xAxis.isDrawGridLinesEnabled()) {
                    linePaint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, content.top, px, content.bottom, linePaint);
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                linePaint.setColor(Color.GRAY);
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
            }
        }
        drawYAxis(canvas, axisLeft, content.left - dp(4f), Paint.Align.RIGHT, content.left);
        drawYAxis(canvas, axisRight, content.right + dp(4f), Paint.Align.LEFT, content.right);
        drawData(canvas);
        drawLegend(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float labelX, Paint.Align align, float lineX) {
        if (!axis.isEnabled()) {
            return;
        }
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(align);
        for (float v : axis.getLabelValues()) {
            float py = yToPixel(v);
            canvas.drawText(axis.getValueFormatter().getAxisLabel(v, axis), labelX, py + dp(3f), textPaint);
            if (axis.isDrawGridLinesEnabled()) {
                linePaint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, py, content.right, py, linePaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint.setColor(Color.GRAY);
            canvas.drawLine(lineX, content.top, lineX, content.bottom, linePaint);
        }
        if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() <= 0f && axis.getAxisMaximum() >= 0f) {
            linePaint.setColor(axis.getZeroLineColor());
            float py = yToPixel(0f);
            canvas.drawLine(content.left, py, content.right, py, linePaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        Legend legend = getLegend();
        if (!legend.isEnabled()) {
            return;
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? content.left : content.centerX();
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? content.top - dp(12f) : getHeight() - extraBottom - dp(4f);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            linePaint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.LINE) {
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(dp(2f));
                canvas.drawLine(x, y - dp(4f), x + dp(12f), y - dp(4f), linePaint);
            } else if (legend.getForm() != Legend.LegendForm.NONE && legend.getForm() != Legend.LegendForm.EMPTY) {
                linePaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, y - dp(8f), x + dp(8f), y, linePaint);
            }
            x += dp(16f);
            String label = set.getLabel() == null ? "" : set.getLabel();
            textPaint.setColor(legend.getTextColor());
            canvas.drawText(label, x, y, textPaint);
            x += textPaint.measureText(label) + dp(12f);
        }
    }

    /** Draws the series inside the content area. */
    protected abstract void drawData(Canvas canvas);

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || getWidth() == 0) {
            return null;
        }
        prepare();
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        int index = 0;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = xToPixel(e.getX()) - x;
                float dy = yToPixel(e.getY()) - y;
                float distance = dx * dx + dy * dy;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), index);
                }
            }
            index++;
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        return new float[]{xToPixel(high.getX()), yToPixel(high.getY() * mPhaseY)};
    }
}
