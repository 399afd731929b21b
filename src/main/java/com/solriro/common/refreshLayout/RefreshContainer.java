// RefreshContainer: the app's RefreshContainer.
package com.solriro.common.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds only the RefreshLayout type to the base container, so OnRefreshListenerAdapter passes it on
 * to onRefresh and onLoadMore instead of null.
 */
public class RefreshContainer extends net.zennelia.admin.widget.refreshLayout.RefreshContainer implements RefreshLayout {

    public RefreshContainer(Context context) {
        super(context);
    }

    public RefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
