/*
 * Starts limited to two lines and installs its own click listener, which flips between that limit
 * and no limit through setExpanded. setExpanded stores the flag, changes the maximum number of
 * lines and then calls the listener's onExpand or onShrink. isExpanded and getExpandState report
 * the same flag, as a boolean or as one of the two constants.
 */
package net.zennelia.admin.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that a tap expands to all its lines or shrinks back to its collapsed lines, telling its
 * listener which happened.
 */
public class ExpandableTextView extends AppCompatTextView {

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private static final int COLLAPSED_LINES = 2;

    private OnExpandListener expandListener;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        // A view keeps a single click listener, so a later setOnClickListener from outside
        // replaces this one and taps then no longer toggle.
        setOnClickListener(v -> setExpanded(!expanded));
    }

    public void setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** STATE_EXPAND or STATE_SHRINK. */
    public int getExpandState() {
        return expanded ? STATE_EXPAND : STATE_SHRINK;
    }

    /**
     * Notifies even when the state does not change: setExpanded(false) on a collapsed view still
     * calls onShrink.
     */
    public void setExpanded(boolean expand) {
        expanded = expand;
        // Integer.MAX_VALUE lifts the line limit, so a five-line text shows all five lines, and
        // collapsing brings it back to two.
        setMaxLines(expand ? Integer.MAX_VALUE : COLLAPSED_LINES);
        if (expandListener != null) {
            if (expand) {
                expandListener.onExpand(this);
            } else {
                expandListener.onShrink(this);
            }
        }
    }
}
