/*
 * Declared abstract though none of its methods is, so it must be subclassed. Only onRefresh and
 * onLoadMore are given the layout that called them.
 */
package net.zennelia.admin.widget.refreshLayout;

/**
 * Refresh and load-more callbacks of a RefreshLayout; override the ones needed, the rest do
 * nothing.
 */
public abstract class OnRefreshListenerAdapter {

    public void onRefresh(RefreshLayout refreshLayout) {
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }

    public void onRefreshCanceled() {
    }

    public void onLoadMoreCanceled() {
    }
}
