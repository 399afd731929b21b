// StikkyHeaderScrollView: a header over the top of a scroll view that scrolls away with its content down to a
// minimum height; an animator moves it.
package net.zennelia.admin.widget.stikky;

import android.view.View;
import android.widget.ScrollView;

public class StikkyHeaderScrollView extends StikkyHeader {

    private final ScrollView scrollView;

    StikkyHeaderScrollView(final ScrollView scrollView, View header, int minHeightHeader, HeaderAnimator animator) {
        super(header, minHeightHeader, animator);
        this.scrollView = scrollView;
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                () -> StikkyHeaderScrollView.this.animator.onScroll(-scrollView.getScrollY()));
        measureHeaderHeight(scrollView);
    }

    @Override
    protected void onHeaderMeasured(int height) {
        padTop(scrollView, height);
    }
}
