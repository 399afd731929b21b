/*
 * setSwipeFeresh stores the refresh layout and installs a scroll listener, then checks once right
 * away. After that every scroll recomputes whether the list is at its top and enables or disables
 * the refresh layout to match. The installed listener replaces any OnScrollListener set on this
 * list before, and setting another one later stops these updates.
 */
package net.zennelia.admin.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A list inside a pull-to-refresh: the refresh may start only while the list is scrolled to its
 * top, so scrolling the list back up does not trigger it.
 */
public class HiddenHeadListView extends ListView {

    /**
     * Null until setSwipeFeresh is called; until then updateRefreshEnabled does nothing.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    public HiddenHeadListView(Context context) {
        super(context);
    }

    public HiddenHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiddenHeadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwipeFeresh(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateRefreshEnabled();
            }
        });
        updateRefreshEnabled();
    }

    private void updateRefreshEnabled() {
        if (swipeRefreshLayout == null) {
            return;
        }
        View first = getChildAt(0);
        // Example: an empty list counts as at the top. A first child at top 0 with padding 0
        // counts as at the top, while the same child scrolled 5 px up (top -5) does not.
        boolean atTop = getChildCount() == 0 || (getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop());
        swipeRefreshLayout.setEnabled(atTop);
    }
}
