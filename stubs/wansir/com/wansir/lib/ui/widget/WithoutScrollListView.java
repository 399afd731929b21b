// Stand-in for com.wansir.lib.ui.widget.WithoutScrollListView (the wansir utility library, not served by any
// registry). A ListView for use inside a scrolling parent: it measures all its rows, so it never scrolls itself.
package com.wansir.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WithoutScrollListView extends ListView {

    public WithoutScrollListView(Context context) {
        super(context);
    }

    public WithoutScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithoutScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
