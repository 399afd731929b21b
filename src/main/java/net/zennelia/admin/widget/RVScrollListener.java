/*
 * Turns RecyclerView scroll states into one hide call when motion starts and one show call when it
 * ends.
 */
package net.zennelia.admin.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells a floating view to hide while the list scrolls and to show again once it stops.
 */
public class RVScrollListener extends RecyclerView.OnScrollListener {

    public interface HideAndShowListener {
        void hide();

        void show();
    }

    private final HideAndShowListener listener;
    private boolean hidden;

    public RVScrollListener(HideAndShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // The hidden flag turns repeated states, such as dragging and then settling, into single
        // calls.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (hidden) {
                hidden = false;
                listener.show();
            }
        } else if (!hidden) {
            hidden = true;
            // The listener is called without a null check, so one must be given.
            listener.hide();
        }
    }
}
