/*
 * The screen starts and stops the bottom load-more indicator around a next-page request.
 */
package net.zennelia.admin.base.callback;

import net.zennelia.admin.base.IView;

/**
 * A list screen that loads the next page on pull-up: the indicator runs while the request is
 * under way.
 */
public interface IPullUpRefreshView extends IView {

    void pullUpToRefresh();

    void endPullUpToRefresh();
}
