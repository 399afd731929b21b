/*
 * A load-more footer for the TwinklingRefreshLayout library: a ProgressBar that sizes itself to a
 * centered 34dp square and returns itself as the view to show. Every pull, release, reset and
 * finish callback has an empty body, so the bar's look does not follow the drag state.
 */
package net.zennelia.admin.widget.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class LoadingMoreView extends ProgressBar implements IBottomView {
    public LoadingMoreView(Context context) {
        this(context, null);
    }

    public LoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 34dp is converted to pixels for the screen density and used as both width and height.
        int dp34 = DensityUtil.dp2px(context, 34f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp34, dp34);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxHeadHeight, float headHeight) {
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void onFinish() {

    }
}
