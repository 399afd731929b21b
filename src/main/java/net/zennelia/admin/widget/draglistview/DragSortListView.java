// DragSortListView: A plain replacement: a long press picks a row up, moving the finger reports drag(from,
// to) as it passes rows, and lifting it reports drop(from, to); the listeners reorder the data. No floating
// row is drawn.
package net.zennelia.admin.widget.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * All drag state lives in dragFrom and dragTo. A long press sets them, and touch events are then
 * taken over until ACTION_UP or ACTION_CANCEL puts dragFrom back to INVALID_POSITION.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /**
     * Combines the three callbacks so that one object can be passed to setDragSortListener.
     */
    public interface DragSortListener extends DropListener, DragListener, RemoveListener {
    }

    private DropListener dropListener;
    private DragListener dragListener;
    private RemoveListener removeListener;
    private boolean dragEnabled = true;
    /**
     * Data index of the picked row, with headers subtracted. INVALID_POSITION means no drag is
     * active, and onTouchEvent checks it to decide whether to take over.
     */
    private int dragFrom = INVALID_POSITION;
    /**
     * Starts equal to dragFrom, so the first drag callback's from is the picked row.
     */
    private int dragTo = INVALID_POSITION;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returning true consumes the long press. Returning false while dragging is disabled
        // leaves the press to the list's normal handling.
        setOnItemLongClickListener((parent, view, position, id) -> {
            if (!dragEnabled) {
                return false;
            }
            // Example: with one header, a long press on list position 3 gives dragFrom 2.
            dragFrom = position - getHeaderViewsCount();
            dragTo = dragFrom;
            return true;
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setDragSortListener(DragSortListener listener) {
        setDropListener(listener);
        setDragListener(listener);
        setRemoveListener(listener);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
        // Turning dragging off also ends a drag in progress, so later touches go back to normal
        // list scrolling.
        if (!enabled) {
            dragFrom = INVALID_POSITION;
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** Removes the row at which through the remove listener. */
    public void removeItem(int which) {
        if (removeListener != null) {
            removeListener.remove(which);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag active, the list scrolls and clicks as usual.
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // Returns INVALID_POSITION when the finger is not over a row, and then dragTo
                // keeps its last value.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION) {
                    int to = position - getHeaderViewsCount();
                    // The count is reduced by headers and footers. Example: an adapter count of 12
                    // with one header and one footer allows only targets 0 to 9.
                    if (to != dragTo && to >= 0 && getAdapter() != null
                            && to < getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                        if (dragListener != null) {
                            // Each call reports a step from the previous target to the new one. A
                            // fast move from row 2 to row 5 in one event gives drag(2, 5), while a
                            // slow one gives drag(2, 3), drag(3, 4) and drag(4, 5).
                            dragListener.drag(dragTo, to);
                        }
                        dragTo = to;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                int from = dragFrom;
                int to = dragTo;
                // Cleared before the callback, so the view is back in normal mode whatever the
                // listener does.
                dragFrom = INVALID_POSITION;
                // Called even when the row never moved, for example drop(2, 2). It is skipped if
                // either index is negative.
                if (dropListener != null && from >= 0 && to >= 0) {
                    dropListener.drop(from, to);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag without any drop callback.
                dragFrom = INVALID_POSITION;
                return true;
            // Other actions are consumed while dragging, so the list does not scroll under the
            // finger.
            default:
                return true;
        }
    }
}
