// DatePickerDialog: it shows the day or range it was given and hands it to the listener
// on confirm; it offers no calendar of its own.
package com.solriro.common.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DatePickerDialog extends Dialog {

    public interface OnDateChoiceListener {
        void dateChoice(DateProperty dateProperty);
    }

    /**
     * Null until setListener is called; confirm then does nothing.
     */
    private OnDateChoiceListener listener;
    /**
     * Starts as an empty range, so the label is blank until setProperty is called.
     */
    private DateProperty property = new DateProperty(null, null);
    private String exceedTip;
    private int recentType;
    private boolean leftClick;
    /**
     * Null until onCreate builds it; updateLabel returns early before then, so setProperty may be
     * called before the dialog is shown.
     */
    private TextView label;

    public DatePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is built in code: a text label above one confirm button.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        label = new TextView(getContext());
        Button confirm = new Button(getContext());
        // Uses the platform's button1 id and ok string, so no layout or string resource of its own
        // is needed.
        confirm.setId(android.R.id.button1);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the held DateProperty itself, not a copy, so the listener's changes to it
                // show in getProperty.
                listener.dateChoice(property);
            }
        });
        layout.addView(label);
        layout.addView(confirm);
        setContentView(layout);
        // Fills the label with whatever setProperty stored before the dialog was built.
        updateLabel();
    }

    private void updateLabel() {
        if (label == null) {
            return;
        }
        // The label reads start ~ end in yyyy-MM-dd. With no end, only the start shows; with no
        // start but an end, the text begins with the separator.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String text = property.getStartDate() == null ? "" : format.format(property.getStartDate());
        if (property.getEndDate() != null) {
            text += " ~ " + format.format(property.getEndDate());
        }
        label.setText(text);
    }

    public void setListener(OnDateChoiceListener listener) {
        this.listener = listener;
    }

    public void setProperty(DateProperty property) {
        // Replaces the held object and refreshes the label at once if the dialog is already built.
        this.property = property;
        updateLabel();
    }

    public DateProperty getProperty() {
        return property;
    }

    /**
     * Message shown when a range exceeds what the picker allows.
     */
    public void setExceedTip(String exceedTip) {
        this.exceedTip = exceedTip;
    }

    /**
     * Which shortcut ranges the picker offers.
     */
    public void setRecentType(int recentType) {
        this.recentType = recentType;
    }

    /**
     * true opens the picker on the start day.
     */
    public void leftClick(boolean leftClick) {
        this.leftClick = leftClick;
    }
}
