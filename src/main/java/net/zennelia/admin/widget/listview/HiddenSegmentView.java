/*
 * The constructor builds two tabs of equal width, and checkPosition is the only state they share.
 * A tap goes through setCheckPosition, which ignores the already checked tab, restyles both tabs
 * through refreshTabs and only then calls the listener. Tab 0 starts checked, and no callback is
 * made at construction.
 */
package net.zennelia.admin.widget.listview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennelia.admin.R;

/**
 * The two tabs above the account list: live company accounts (0) and archived ones (1). A tap on
 * the other tab checks it and tells the listener; it is shown only when archives exist.
 */
public class HiddenSegmentView extends LinearLayout {

    public interface CheckChangeListener {
        void check(int index);
    }

    /**
     * Index order matches the labels array, so index 0 is the first label's tab and index 1 the
     * second's.
     */
    private final TextView[] tabs = new TextView[2];
    private int checkPosition = 0;
    private CheckChangeListener checkChangeListener;

    public HiddenSegmentView(Context context) {
        this(context, null);
    }

    public HiddenSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] labels = {R.string.Login_Admin_number, R.string.Option_dataArchive};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(labels[i]);
            tab.setGravity(Gravity.CENTER);
            // 10 dp of vertical padding; at density 2 this is 20 px.
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, padding, 0, padding);
            // Taps always ask for the listener to be told, but tapping the tab that is already
            // checked changes nothing.
            tab.setOnClickListener(v -> setCheckPosition(index, true));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tab;
        }
        refreshTabs();
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckChangeListener(CheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    /**
     * Private, and its only caller passes notify as true.
     */
    private void setCheckPosition(int position, boolean notify) {
        if (position == checkPosition) {
            return;
        }
        // Position and look are updated before the callback, so a listener reading
        // getCheckPosition already sees the new index.
        checkPosition = position;
        refreshTabs();
        if (notify && checkChangeListener != null) {
            checkChangeListener.check(position);
        }
    }

    private void refreshTabs() {
        for (int i = 0; i < tabs.length; i++) {
            // The selected state lets a state-list background or text colour react; the checked
            // tab is also made bold.
            tabs[i].setSelected(i == checkPosition);
            tabs[i].setTypeface(null, i == checkPosition ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
