// OnRefreshListenerAdapter: the app's listener, handing the module's RefreshLayout to onRefresh and
// onLoadMore.
package com.solriro.common.refreshLayout;

public abstract class OnRefreshListenerAdapter extends net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter {

    /**
     * Empty by default, so a subclass overrides only the callbacks it needs.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public final void onRefresh(net.zennelia.admin.widget.refreshLayout.RefreshLayout refreshLayout) {
        // Gets null when the layout does not implement this package's RefreshLayout, so overrides
        // must allow null; because this method is final, subclasses cannot override the base-typed
        // form to skip the conversion.
        onRefresh(refreshLayout instanceof RefreshLayout ? (RefreshLayout) refreshLayout : null);
    }

    @Override
    public final void onLoadMore(net.zennelia.admin.widget.refreshLayout.RefreshLayout refreshLayout) {
        onLoadMore(refreshLayout instanceof RefreshLayout ? (RefreshLayout) refreshLayout : null);
    }
}
