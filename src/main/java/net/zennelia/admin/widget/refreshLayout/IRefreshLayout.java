/*
 * List screens use this to turn refresh and load-more on or off, to give the header, footer and
 * target views, and to start and finish each action, with the callbacks coming back through
 * OnRefreshListenerAdapter.
 */
package net.zennelia.admin.widget.refreshLayout;

import android.view.View;

/**
 * What the app's lists ask of a pull-to-refresh layout, whatever library draws it.
 */
public interface IRefreshLayout {

    void setEnableLoadMore(boolean enable);

    void setEnableRefresh(boolean enable);

    void setFootView(View footView);

    void setTargetView(View targetView);

    void setHeadView(View headView);

    void setOnRefreshListener(OnRefreshListenerAdapter listener);

    void setAutoLoadMore(boolean autoLoadMore);

    void startRefresh();

    void startLoadMore();

    void finishRefreshing();

    void finishLoadMore();
}
