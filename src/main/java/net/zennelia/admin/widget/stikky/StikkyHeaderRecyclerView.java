// StikkyHeaderRecyclerView: a header over the top of a list that scrolls away with the list down to a minimum
// height; an animator moves it.
package net.zennelia.admin.widget.stikky;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StikkyHeaderRecyclerView extends StikkyHeader {

    private final RecyclerView list;
    private int scrolledY;

    StikkyHeaderRecyclerView(RecyclerView list, View header, int minHeightHeader, HeaderAnimator animator) {
        super(header, minHeightHeader, animator);
        this.list = list;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolledY = Math.max(0, scrolledY + dy);
                StikkyHeaderRecyclerView.this.animator.onScroll(-scrolledY);
            }
        });
        measureHeaderHeight(list);
    }

    @Override
    protected void onHeaderMeasured(int height) {
        padTop(list, height);
    }

    /** Back to the top: the header shows in full again. */
    public void reset() {
        scrolledY = 0;
        animator.onScroll(0);
    }
}
