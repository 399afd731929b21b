/*
 * Down and move events call scrollTo with the finger's y. It turns y into a fraction of this
 * view's height, jumps the RecyclerView to the matching item and, when the adapter provides
 * titles, moves a bubble next to the finger. Up and cancel events only hide the bubble. Nothing
 * reacts until setRecyclerView has been given a list with an adapter.
 */
package net.zennelia.admin.widget.fastscroll;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A drag strip beside a RecyclerView: dragging along it scrolls the list to the same proportion
 * and shows the section title of that position (from a SectionTitleProvider adapter) in a bubble.
 */
public class FastScroller extends FrameLayout {

    /**
     * The only child: pinned to the top-right corner, moved vertically with setY, and INVISIBLE
     * while no drag is under way.
     */
    private final TextView bubble;
    private RecyclerView recyclerView;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubble = new TextView(context);
        bubble.setGravity(Gravity.CENTER);
        // 48 dp converted to pixels; at density 2 this is 96 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        bubble.setVisibility(View.INVISIBLE);
        addView(bubble, new LayoutParams(size, size, Gravity.END | Gravity.TOP));
        // The default colour goes through setBubbleColor, so it gets the same oval background as
        // later changes.
        setBubbleColor(0xff2979ff);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setBubbleTextAppearance(int style) {
        TextViewCompat.setTextAppearance(bubble, style);
    }

    public void setBubbleColor(int color) {
        // A new drawable is built on each call and replaces the previous one.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        bubble.setBackground(background);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a list or adapter, touches get FrameLayout's default handling.
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The list stays at the position it was last scrolled to.
                bubble.setVisibility(View.INVISIBLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * A private overload taking a float: it scrolls the RecyclerView, not this view's own content.
     */
    private void scrollTo(float y) {
        int count = recyclerView.getAdapter().getItemCount();
        // Guards against dividing by a zero height and against count - 1 becoming -1 in the clamp
        // below.
        if (count == 0 || getHeight() == 0) {
            return;
        }
        // Example: height 400, y 100 and 50 items give proportion 0.25 and position 12. y at 400
        // gives 50, which the min on the next line lowers to 49.
        float proportion = Math.max(0f, Math.min(1f, y / getHeight()));
        int position = Math.min(count - 1, (int) (proportion * count));
        recyclerView.scrollToPosition(position);
        if (recyclerView.getAdapter() instanceof SectionTitleProvider) {
            bubble.setText(((SectionTitleProvider) recyclerView.getAdapter()).getSectionTitle(position));
            bubble.setVisibility(View.VISIBLE);
            // Centres the bubble on the finger, clamped so that it stays fully inside the strip at
            // both ends.
            bubble.setY(Math.max(0, Math.min(getHeight() - bubble.getHeight(), y - bubble.getHeight() / 2f)));
        }
    }
}
