// Stand-in for com.lcodecore.tkrefreshlayout.IBottomView (TwinklingRefreshLayout, not served by any registry):
// the view a TwinklingRefreshLayout shows below its target while it is pulled up and loading more.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** fraction = pulled distance / bottom height. */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading more has started. */
    void startAnim(float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading more has finished. */
    void onFinish();

    void reset();
}
