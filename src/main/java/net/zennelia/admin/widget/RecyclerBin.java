/*
 * A last-in, first-out pool of views: push and poll both work at the head of the deque, so obtain
 * returns the most recently recycled view.
 */
package net.zennelia.admin.widget;

import android.view.View;

import java.util.ArrayDeque;

/**
 * A pool of views to reuse: obtain hands back a recycled view or, when none is left, a new one
 * from makeView; Recycling returns a view to the pool.
 */
public abstract class RecyclerBin {
    private final ArrayDeque<View> views = new ArrayDeque<>();

    public abstract View makeView();

    public View obtain() {
        // poll returns null on an empty pool, which falls through to makeView.
        View view = views.poll();
        return view != null ? view : makeView();
    }

    public void Recycling(View view) {
        views.push(view);
    }
}
