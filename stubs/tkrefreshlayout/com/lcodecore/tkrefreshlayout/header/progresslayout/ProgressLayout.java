// Stand-in for com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout (TwinklingRefreshLayout, not
// served by any registry): a header with a spinner that grows in as it is pulled and spins while refreshing.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class ProgressLayout extends FrameLayout implements IHeaderView {

    private final ProgressBar progressBar;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context);
        // The bar is indeterminate, so it spins while being pulled as well, unlike the library's
        // circle, which only starts spinning once the refresh starts.
        progressBar.setIndeterminate(true);
        int size = DensityUtil.dp2px(context, 40f);
        LayoutParams params = new LayoutParams(size, size, Gravity.CENTER);
        addView(progressBar, params);
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        float scale = Math.min(1f, fraction);
        progressBar.setVisibility(VISIBLE);
        progressBar.setScaleX(scale);
        progressBar.setScaleY(scale);
        progressBar.setAlpha(scale);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        onPullingDown(fraction, maxHeadHeight, headHeight);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        progressBar.setVisibility(VISIBLE);
        progressBar.setScaleX(1f);
        progressBar.setScaleY(1f);
        progressBar.setAlpha(1f);
    }

    @Override
    public void onFinish() {
        reset();
    }

    @Override
    public void reset() {
        progressBar.setVisibility(INVISIBLE);
        progressBar.setScaleX(0f);
        progressBar.setScaleY(0f);
    }
}
