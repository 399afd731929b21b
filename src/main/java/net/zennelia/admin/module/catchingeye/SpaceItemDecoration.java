/*
 * Gives every RecyclerView item the same gap on all four sides and draws nothing in it.
 */
package net.zennelia.admin.module.catchingeye;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An even gap of space px around every item, with no colour (SpacingDecoration paints its gaps).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item adds space on every side, so two neighbours sit 2 × space apart and the outer
        // edge gets space alone: space 8 gives 16 between items and 8 at the edges.
        outRect.set(space, space, space, space);
    }
}
