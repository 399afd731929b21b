/*
 * Lays out a grid of adapter views in which the header row and header column stay fixed while the
 * body scrolls in both directions. rebuild creates every cell at once from the adapter and keeps
 * it in cells, where array index 0 holds the adapter's -1 header and index i holds adapter index
 * i-1; widths and heights hold the size of each column and row. Drags change the private scrollX
 * and scrollY, and onLayout turns them into cell positions. The observer rebuilds the whole grid
 * on every adapter change.
 */
package net.zennelia.admin.widget.tablefixhead;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.zennelia.admin.widget.tablefixhead.adapters.TableAdapter;

/**
 * A table whose first row (row -1) and first column (column -1) stay in place while the body
 * scrolls under them in both directions. Cells come from a TableAdapter; all of them are built
 * when the data changes.
 */
public class TableFixHeaders extends ViewGroup {

    private TableAdapter adapter;
    /**
     * Indexed [row][column], with 0 the header; rebuild sizes it to the adapter's rows+1 by
     * columns+1.
     */
    private View[][] cells = new View[0][0];
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    /**
     * Body scroll in pixels, kept between 0 and content size minus view size by clampScroll; the
     * View's own scroll position is never moved, because scrollTo is overridden without calling
     * super.
     */
    private int scrollX;
    private int scrollY;
    /**
     * Pointer position of the last down or move, shared by onInterceptTouchEvent and onTouchEvent
     * to measure each drag step.
     */
    private float lastX;
    private float lastY;

    /**
     * A change and an invalidation are handled alike: all cells are thrown away and built again.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public TableFixHeaders(Context context) {
        super(context);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TableAdapter adapter) {
        // Detaches from the old adapter first, so its later notifications no longer rebuild this
        // table.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // New data starts at the top-left corner.
        scrollX = 0;
        scrollY = 0;
        rebuild();
    }

    private void rebuild() {
        // Every old view is removed; no cell is reused.
        removeAllViews();
        if (adapter == null) {
            cells = new View[0][0];
            widths = new int[0];
            heights = new int[0];
            requestLayout();
            return;
        }
        // The +1 adds the header row and column: an adapter with 3 rows and 2 columns gives a 4 by
        // 3 grid, and widths[0] comes from getWidth(-1).
        int rows = adapter.getRowCount() + 1;
        int columns = adapter.getColumnCount() + 1;
        cells = new View[rows][columns];
        widths = new int[columns];
        heights = new int[rows];
        for (int c = 0; c < columns; c++) {
            widths[c] = adapter.getWidth(c - 1);
        }
        for (int r = 0; r < rows; r++) {
            heights[r] = adapter.getHeight(r - 1);
        }
        // Body first, then the fixed column and row, then the corner, so headers draw on top.
        for (int r = 1; r < rows; r++) {
            for (int c = 1; c < columns; c++) {
                addCell(r, c);
            }
        }
        for (int r = 1; r < rows; r++) {
            addCell(r, 0);
        }
        for (int c = 1; c < columns; c++) {
            addCell(0, c);
        }
        if (rows > 0 && columns > 0) {
            addCell(0, 0);
        }
        // Re-clamps because the new content may be smaller than the old scroll reached.
        clampScroll();
        requestLayout();
    }

    private void addCell(int r, int c) {
        // No view is passed in to convert, so the adapter builds a fresh view for every cell.
        View view = adapter.getView(r - 1, c - 1, null, this);
        cells[r][c] = view;
        addView(view);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Values out of range are pulled back by clampScroll, so scrollTo(-50, 9999) ends at 0 and
        // the largest allowed y.
        scrollX = x;
        scrollY = y;
        clampScroll();
        requestLayout();
    }

    private int total(int[] sizes) {
        int sum = 0;
        for (int size : sizes) sum += size;
        return sum;
    }

    private void clampScroll() {
        // The largest scroll is content minus view size, never below 0: widths totaling 500 in a
        // 300-wide view allow scrollX from 0 to 200, and content narrower than the view allows
        // none.
        int maxX = Math.max(0, total(widths) - getWidth());
        int maxY = Math.max(0, total(heights) - getHeight());
        scrollX = Math.max(0, Math.min(scrollX, maxX));
        scrollY = Math.max(0, Math.min(scrollY, maxY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                View view = cells[r][c];
                if (view != null) {
                    // Every cell gets exactly its column width and row height, whatever size the
                    // cell view would choose for itself.
                    view.measure(MeasureSpec.makeMeasureSpec(widths[c], MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heights[r], MeasureSpec.EXACTLY));
                }
            }
        }
        // The summed content size, limited by what the parent's spec allows.
        int width = resolveSize(total(widths), widthMeasureSpec);
        int height = resolveSize(total(heights), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The view's size can change between scrollTo and layout, so the scroll is clamped again
        // here.
        clampScroll();
        int top = 0;
        for (int row = 0; row < cells.length; row++) {
            int left = 0;
            // Row 0 stays at the top; other rows move up by scrollY. With heights 40, 50, 50 and
            // scrollY 30, row 2 starts at 90 and is placed at 60. Body cells pushed under the
            // header row stay hidden because the headers were added later and draw on top.
            int y = row == 0 ? 0 : top - scrollY;
            for (int column = 0; column < cells[row].length; column++) {
                // Column 0 stays at the left, so header row cells move only sideways, header
                // column cells only up and down, and the corner not at all.
                int x = column == 0 ? 0 : left - scrollX;
                View view = cells[row][column];
                if (view != null) {
                    view.layout(x, y, x + widths[column], y + heights[row]);
                }
                left += widths[column];
            }
            top += heights[row];
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is recorded but the event is not taken, so a child can still receive a
        // tap.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Moving more than 8 pixels on either axis from the down point takes the gesture from
            // the child; later events then reach onTouchEvent, measured from that recorded down
            // position.
            return Math.abs(ev.getX() - lastX) > 8 || Math.abs(ev.getY() - lastY) > 8;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true keeps the move events coming when the touch lands on empty space
                // or on a cell that does not handle touches.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Content follows the finger: moving from x 200 to 180 adds 20 to scrollX;
                // scrollTo clamps and requests a layout.
                scrollTo(scrollX + (int) (lastX - event.getX()), scrollY + (int) (lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                // Up, cancel and all other actions get the default handling.
                return super.onTouchEvent(event);
        }
    }
}
