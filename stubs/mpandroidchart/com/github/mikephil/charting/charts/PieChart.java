// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (library not served
// here): draws the slices of its PieDataSet as arcs in proportion to their values, with the hole,
// the transparent circle, the centre text, values (as percentages when asked) and entry labels;
// a tap selects the slice under it and shifts it out.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    private float radius() {
        float shift = mData == null ? 0f : dp(mData.getDataSet().getSelectionShift());
        float w = getWidth() - extraLeft - extraRight;
        float h = getHeight() - extraTop - extraBottom;
        return Math.max(0f, Math.min(w, h) / 2f - shift);
    }

    private float centerX() {
        return extraLeft + (getWidth() - extraLeft - extraRight) / 2f;
    }

    private float centerY() {
        return extraTop + (getHeight() - extraTop - extraBottom) / 2f;
    }

    private boolean isHighlighted(int index) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float radius = radius();
        float cx = centerX();
        float cy = centerY();
        float angle = rotationAngle;
        slicePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount() && sum > 0f; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / sum * 360f * mPhaseY;
            float shift = isHighlighted(i) ? dp(set.getSelectionShift()) : 0f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float ox = (float) Math.cos(mid) * shift;
            float oy = (float) Math.sin(mid) * shift;
            RectF oval = new RectF(cx - radius + ox, cy - radius + oy, cx + radius + ox, cy + radius + oy);
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + set.getSliceSpace() / 2f, Math.max(0f, sweep - set.getSliceSpace()), true, slicePaint);
            float labelRadius = radius * (drawHole ? (1f + holeRadiusPercent / 100f) / 2f : 0.7f);
            float lx = cx + (float) Math.cos(mid) * labelRadius;
            float ly = cy + (float) Math.sin(mid) * labelRadius;
            textPaint.setTextAlign(Paint.Align.CENTER);
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? Math.abs(e.getValue()) / sum * 100f : e.getValue();
                ValueFormatter formatter = set.getValueFormatter();
                String text = formatter != null ? formatter.getPieLabel(value, e) : String.valueOf(value);
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(text, lx, ly, textPaint);
            }
            if (drawEntryLabels && e.getLabel() != null) {
                textPaint.setColor(entryLabelColor);
                textPaint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(e.getLabel(), lx, ly + dp(entryLabelTextSize), textPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            // Both circles are drawn whenever the hole is on; the library draws the transparent
            // ring only when its radius is larger than the hole's.
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, slicePaint);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, slicePaint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            // The centre text is drawn as one plain line, so spans and line breaks in the
            // CharSequence are lost; the library lays it out with StaticLayout, keeping its
            // styling and wrapping it inside the hole.
            canvas.drawText(centerText.toString(), cx, cy + dp(4f), textPaint);
        }
        textPaint.setTextSize(dp(10f));
    }

    /** The slice under the point: its index as x, its value as y; null outside the pie. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float dx = x - centerX();
        float dy = y - centerY();
        if (Math.sqrt(dx * dx + dy * dy) > radius()) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float start = 0f;
        for (int i = 0; i < set.getEntryCount() && sum > 0f; i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / sum * 360f;
            if (relative >= start && relative < start + sweep) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float angle = rotationAngle;
        int index = (int) high.getX();
        for (int i = 0; i < index && i < set.getEntryCount(); i++) {
            angle += Math.abs(set.getEntryForIndex(i).getValue()) / sum * 360f;
        }
        if (index < set.getEntryCount()) {
            angle += Math.abs(set.getEntryForIndex(index).getValue()) / sum * 180f;
        }
        double rad = Math.toRadians(angle);
        // The marker sits at three quarters of the radius whatever the hole setting; the library
        // places it in the middle of the ring when the hole is drawn, and at 0.64 of the radius
        // otherwise.
        float r = radius() * 0.75f;
        return new float[]{centerX() + (float) Math.cos(rad) * r, centerY() + (float) Math.sin(rad) * r};
    }
}
