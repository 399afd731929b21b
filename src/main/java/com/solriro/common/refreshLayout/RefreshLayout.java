// RefreshLayout: the layout handed to its listener.
package com.solriro.common.refreshLayout;

/**
 * Marks layouts that OnRefreshListenerAdapter passes on rather than replacing with null.
 */
public interface RefreshLayout extends net.zennelia.admin.widget.refreshLayout.IRefreshLayout {
}
