// StikkyHeaderListView: a header over the top of a list that scrolls away with the list down to a minimum
// height; an animator moves it.
package net.zennelia.admin.widget.stikky;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class StikkyHeaderListView extends StikkyHeader {

    private final ListView list;
    private AbsListView.OnScrollListener delegate;

    StikkyHeaderListView(ListView list, View header, int minHeightHeader, HeaderAnimator animator) {
        super(header, minHeightHeader, animator);
        this.list = list;
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (delegate != null) delegate.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                int offset;
                if (first == 0 && view.getChildCount() > 0) {
                    offset = view.getChildAt(0).getTop() - view.getPaddingTop();
                } else {
                    offset = Integer.MIN_VALUE / 2;
                }
                StikkyHeaderListView.this.animator.onScroll(offset);
                if (delegate != null) delegate.onScroll(view, first, visible, total);
            }
        });
        measureHeaderHeight(list);
    }

    @Override
    protected void onHeaderMeasured(int height) {
        padTop(list, height);
    }

    /** The list's own scroll listener, still told about every scroll. */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        delegate = listener;
    }
}
