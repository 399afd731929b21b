/*
 * Marker popup for a line chart that shows the month and up to two dataset values at the
 * highlighted x position. refreshContent writes the month, hides both rows, then fills rows in
 * dataset order with each dataset's entry at that x, before the MarkerView base call lays out the
 * view. formatValue shows either a rounded count with a unit or a formatted amount, depending on
 * the constructor flag. getOffset places the popup centred above the point.
 */
package net.zennelia.admin.module.customer;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;

public class CustomerTradeTrendMarkerView extends MarkerView {
    private final TextView month;
    private final TextView firstRow;
    private final TextView secondRow;
    private final boolean showAmount;
    /**
     * Adds grouping separators and at most two decimals, so 1234.5 is shown as "1,234.5".
     */
    private final DecimalFormat amountFormat = new DecimalFormat("#,##0.##");

    public CustomerTradeTrendMarkerView(Context context, boolean showAmount) {
        super(context, R.layout.view_customer_trade_trend_marker);
        this.showAmount = showAmount;
        month = findViewById(R.id.trade_trend_marker_month);
        firstRow = findViewById(R.id.trade_trend_marker_first_row);
        secondRow = findViewById(R.id.trade_trend_marker_second_row);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlighted) {
        // The x value counts from zero, so x=0 is shown as month 1.
        month.setText(String.valueOf(((int) entry.getX()) + 1));
        // Both rows are hidden first so a row from an earlier highlight does not stay visible when
        // fewer datasets have a value here.
        firstRow.setVisibility(View.GONE);
        secondRow.setVisibility(View.GONE);

        Chart chart = getChartView();
        if (chart instanceof LineChart) {
            LineData lineData = ((LineChart) chart).getData();
            if (lineData != null) {
                int row = 0;
                for (IDataSet<?> dataSet : lineData.getDataSets()) {
                    // A dataset with no entry at this x takes no row, and only its first entry is
                    // used.
                    List<? extends Entry> valueEntries = dataSet.getEntriesForXValue(entry.getX());
                    if (!valueEntries.isEmpty()) {
                        bindRow(row, dataSet, valueEntries.get(0));
                        row++;
                    }
                }
            }
        }

        super.refreshContent(entry, highlighted);
    }

    private void bindRow(int row, IDataSet<? extends Entry> dataSet, Entry entry) {
        // Values past the second row are dropped.
        if (row > 1) {
            return;
        }
        TextView target = row == 0 ? firstRow : secondRow;
        String label = dataSet.getLabel();
        SpannableStringBuilder content = new SpannableStringBuilder(label)
                .append("  ")
                .append(formatValue(entry));
        // The label takes the dataset colour and the value is shown in white.
        content.setSpan(new ForegroundColorSpan(dataSet.getColor()), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(Color.WHITE), label.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setText(content);
        target.setVisibility(View.VISIBLE);
    }

    private String formatValue(Entry entry) {
        if (!showAmount) {
            // Count mode rounds y, so 3.6 is shown as 4 followed by the count unit text.
            return Math.round(entry.getY()) + ConstantKeyManager.INSTANCE.getKeyText(R.string.public_count);
        }
        Object data = entry.getData();
        // An exact BigDecimal stored on the entry is preferred over the float y value.
        if (data instanceof BigDecimal) {
            return amountFormat.format((BigDecimal) data);
        }
        return amountFormat.format(entry.getY());
    }

    @Override
    public MPPointF getOffset() {
        // Moves the popup left by half its width and up by its full height so it sits centred
        // above the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
