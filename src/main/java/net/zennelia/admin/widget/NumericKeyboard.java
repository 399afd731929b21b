/*
 * Builds a grid of digit TextViews in code from the rows table and reports taps through the
 * OnNumberClick listener.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The digit keys of the app-lock PIN screen: rows 1-3, 4-6, 7-9 and 0. A key press hands its
 * digit to the listener.
 */
public class NumericKeyboard extends LinearLayout {

    public interface OnNumberClick {
        void onNumberReturn(int number);
    }

    private OnNumberClick onNumberClick;

    public NumericKeyboard(Context context) {
        this(context, null);
    }

    public NumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // -1 marks a blank cell. It gets no text and no click listener but still takes a column,
        // so 0 sits in the middle of the last row.
        int[][] rows = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {-1, 0, -1}};
        // 16 dp, truncated to whole pixels.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (final int digit : row) {
                TextView key = new TextView(context);
                key.setGravity(Gravity.CENTER);
                // The one-argument setTextSize uses sp units.
                key.setTextSize(24);
                key.setPadding(0, padding, 0, padding);
                if (digit >= 0) {
                    key.setText(String.valueOf(digit));
                    // The listener is read at tap time, so it may be set after the keys are built;
                    // with none set, a tap does nothing.
                    key.setOnClickListener(v -> {
                        if (onNumberClick != null) {
                            onNumberClick.onNumberReturn(digit);
                        }
                    });
                }
                // Zero width with weight 1 gives each row three equal columns.
                line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnNumberClick(OnNumberClick onNumberClick) {
        this.onNumberClick = onNumberClick;
    }
}
