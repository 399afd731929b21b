/*
 * Draws the rows as usual, then paints a copy of the current section's header over the top of the
 * list. The header is found by walking back from the first visible row to the nearest row whose
 * type the adapter marks as pinned. Its view comes from the adapter and is cached with its
 * position. It is measured, laid out and drawn by hand without being added as a child, so it takes
 * no touches.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the current section drawn at its top while the section's
 * rows scroll under it. Headers are the rows whose view type the adapter reports as pinned
 * (PinnedSectionListAdapter); other adapters scroll as in a plain ListView.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The cached header view and the position it was made for; both are reused while the same
     * section stays on top.
     */
    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Out-of-range positions count as not pinned, so callers may probe past the end.
        if (!(adapter instanceof PinnedSectionListAdapter) || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the header lands on top of them.
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        int header = first;
        while (header >= 0 && !isPinned(adapter, header)) {
            header--;
        }
        if (header < 0) {
            return;
        }
        // A header row that is first and still fully below the top padding shows itself, so no
        // copy is needed.
        if (header == first && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        if (header != pinnedPosition || pinnedView == null) {
            // When the section changes, the cached view goes back to the adapter as convertView.
            pinnedView = adapter.getView(header, pinnedView, this);
            pinnedPosition = header;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The width is fixed to the list's inner width; the height is left to the header's own
        // measure.
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        // The next section's header pushes the pinned one up as it arrives.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(adapter, first + i)) {
                int top = getChildAt(i).getTop();
                // A pinned height of 40 with the next header's top at 25 gives an offset of -15,
                // moving the copy 15 px up.
                if (top < pinnedView.getMeasuredHeight()) {
                    offset = top - pinnedView.getMeasuredHeight();
                }
                break;
            }
        }
        canvas.save();
        // Translated to sit inside the list's padding; save and restore keep the shift off later
        // drawing.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
