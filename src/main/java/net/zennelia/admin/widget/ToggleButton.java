/*
 * A TextView that keeps its selected state in step with taps, so selector backgrounds and colours
 * switch with it.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button that switches between selected and not selected on each tap (its background
 * and text colours follow the selected state).
 */
public class ToggleButton extends AppCompatTextView {

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        // Passing textViewStyle as the default style gives it the theme's ordinary TextView look.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A TextView is not clickable by default; without this, taps would never reach
        // performClick.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        setSelected(!isSelected());
        return super.performClick();
    }

    /** Checked is the selected state. */
    public void setChecked(boolean checked) {
        setSelected(checked);
    }
}
