/*
 * The screen starts and stops the top refresh indicator around a reload request.
 */
package net.zennelia.admin.base.callback;

import net.zennelia.admin.base.IView;

/**
 * A list screen with pull-to-refresh: the indicator runs while a refresh request is under way.
 */
public interface IPullRefreshView extends IView {

    void pullToRefresh();

    void endPullToRefresh();
}
