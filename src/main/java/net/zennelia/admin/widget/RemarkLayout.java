/*
 * Builds a vertical box in code with a heading and a text field, with setContent and getContent to
 * move text in and out.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennelia.admin.R;

/**
 * The remark box of checkout: a heading and a multi-line text field of at most 200 characters.
 */
public class RemarkLayout extends LinearLayout {

    private static final int MAX_LENGTH = 200;

    private final TextView headView;
    private final EditText editText;

    public RemarkLayout(Context context) {
        this(context, null);
    }

    public RemarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp on the left, top and right; none at the bottom.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, 0);
        headView = new TextView(context);
        headView.setText(R.string.Order_remark);
        editText = new EditText(context);
        // Text starts at the top left of the field, which is at least three lines tall.
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(3);
        // The filter also applies to text set by setContent, so longer content is cut to 200
        // characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addView(headView);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeadVisibility(int visibility) {
        headView.setVisibility(visibility);
    }

    public void setContent(String content) {
        editText.setText(content == null ? "" : content);
        // Moves the cursor to the end of the new text; null content becomes empty.
        editText.setSelection(editText.getText().length());
    }

    public String getContent() {
        // Never null; an empty field returns an empty string.
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }
}
