// Stand-in for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout (not served by any registry).
// A layout that holds its target view (its first child, or the one set) with a header view above and a
// bottom view below it. Pulling the target down past the header height, or startRefresh(), refreshes:
// the listener's onRefresh runs until finishRefreshing(). Pulling up past the bottom height, startLoadMore(),
// or (with auto load-more) scrolling a RecyclerView target to its end, loads more until finishLoadmore().
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class TwinklingRefreshLayout extends RelativeLayout {

    /** A pull moves the header or bottom by this share of the finger's travel. */
    private static final float PULL_RATE = 0.5f;

    protected boolean isRefreshing;
    protected boolean isLoadingMore;

    protected float mHeadHeight;
    protected float mMaxHeadHeight;
    protected float mBottomHeight;
    protected float mMaxBottomHeight;
    protected int mOverScrollHeight;

    private final FrameLayout headerContainer;
    private final FrameLayout bottomContainer;
    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private View mChildView;
    private RefreshListenerAdapter refreshListener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    /**
     * enableOverScroll and mOverScrollHeight are stored but never read, so a fling past either end
     * does not bounce here as it does in the library.
     */
    private boolean enableOverScroll = true;
    private boolean floatRefresh;

    private final int touchSlop;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pulling;
    private float pulledDistance;

    private final RecyclerView.OnScrollListener autoLoadListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && autoLoadMore && enableLoadmore && !isLoadingMore && !isRefreshing
                    && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadHeight = DensityUtil.dp2px(context, 80f);
        mMaxHeadHeight = DensityUtil.dp2px(context, 120f);
        mBottomHeight = DensityUtil.dp2px(context, 60f);
        mMaxBottomHeight = DensityUtil.dp2px(context, 120f);
        mOverScrollHeight = DensityUtil.dp2px(context, 60f);

        headerContainer = new FrameLayout(context);
        LayoutParams headerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        headerParams.addRule(ALIGN_PARENT_TOP);
        addView(headerContainer, headerParams);

        bottomContainer = new FrameLayout(context);
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomContainer, bottomParams);

        setHeaderView(new ProgressLayout(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mChildView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerContainer && child != bottomContainer) {
                    setTargetView(child);
                    break;
                }
            }
        }
        // the header and bottom are drawn over the target
        headerContainer.bringToFront();
        bottomContainer.bringToFront();
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) {
            return;
        }
        headerContainer.removeAllViews();
        headerContainer.addView(headerView.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHeaderView = headerView;
    }

    public void setBottomView(IBottomView bottomView) {
        if (bottomView == null) {
            return;
        }
        bottomContainer.removeAllViews();
        bottomContainer.addView(bottomView.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBottomView = bottomView;
    }

    public void setTargetView(View targetView) {
        if (mChildView instanceof RecyclerView) {
            ((RecyclerView) mChildView).removeOnScrollListener(autoLoadListener);
        }
        mChildView = targetView;
        if (targetView instanceof RecyclerView) {
            ((RecyclerView) targetView).addOnScrollListener(autoLoadListener);
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    /** With float refresh the header is drawn over the target; without it the target moves down with it. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
        if (floatRefresh && mChildView != null) {
            mChildView.setTranslationY(0);
        }
    }

    public void setOverScrollHeight(float overScrollHeight) {
        this.mOverScrollHeight = (int) overScrollHeight;
    }

    public void startRefresh() {
        if (isRefreshing || isLoadingMore) {
            return;
        }
        isRefreshing = true;
        setHeaderHeight(mHeadHeight);
        if (mHeaderView != null) {
            mHeaderView.startAnim(mMaxHeadHeight, mHeadHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (isLoadingMore || isRefreshing) {
            return;
        }
        isLoadingMore = true;
        setBottomHeight(mBottomHeight);
        if (mBottomView != null) {
            mBottomView.startAnim(mMaxBottomHeight, mBottomHeight);
        }
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (!isRefreshing) {
            return;
        }
        isRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.onFinish();
        }
        setHeaderHeight(0);
        if (mHeaderView != null) {
            mHeaderView.reset();
        }
        if (refreshListener != null) {
            refreshListener.onFinishRefresh();
        }
    }

    public void finishLoadmore() {
        if (!isLoadingMore) {
            return;
        }
        isLoadingMore = false;
        if (mBottomView != null) {
            mBottomView.onFinish();
        }
        setBottomHeight(0);
        if (mBottomView != null) {
            mBottomView.reset();
        }
        if (refreshListener != null) {
            refreshListener.onFinishLoadMore();
        }
    }

    /**
     * Each height change, whether on release, start or finish, is applied at once here; the
     * library animates the header and bottom between heights instead.
     */
    private void setHeaderHeight(float height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = (int) height;
        headerContainer.setLayoutParams(params);
        if (mChildView != null && !floatRefresh) {
            mChildView.setTranslationY(height);
        }
    }

    private void setBottomHeight(float height) {
        ViewGroup.LayoutParams params = bottomContainer.getLayoutParams();
        params.height = (int) height;
        bottomContainer.setLayoutParams(params);
        if (mChildView != null) {
            mChildView.setTranslationY(-height);
        }
    }

    private boolean canPullDown() {
        return enableRefresh && !isRefreshing && !isLoadingMore
                && (mChildView == null || !mChildView.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return enableLoadmore && !isRefreshing && !isLoadingMore
                && mChildView != null && !mChildView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    pulling = 1;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && canPullUp()) {
                    pulling = -1;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) * PULL_RATE;
                if (pulling > 0) {
                    pulledDistance = Math.max(0, Math.min(mMaxHeadHeight, dy));
                    float fraction = pulledDistance / mHeadHeight;
                    setHeaderHeight(pulledDistance);
                    if (mHeaderView != null) {
                        mHeaderView.onPullingDown(fraction, mMaxHeadHeight, mHeadHeight);
                    }
                    if (refreshListener != null) {
                        refreshListener.onPullingDown(this, fraction);
                    }
                } else {
                    pulledDistance = Math.max(0, Math.min(mMaxBottomHeight, -dy));
                    float fraction = pulledDistance / mBottomHeight;
                    setBottomHeight(pulledDistance);
                    if (mBottomView != null) {
                        mBottomView.onPullingUp(fraction, mMaxBottomHeight, mBottomHeight);
                    }
                    if (refreshListener != null) {
                        refreshListener.onPullingUp(this, fraction);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = pulling;
                pulling = 0;
                release(direction, ev.getActionMasked() == MotionEvent.ACTION_UP);
                pulledDistance = 0;
                return true;
            default:
                return true;
        }
    }

    private void release(int direction, boolean up) {
        if (direction > 0) {
            float fraction = pulledDistance / mHeadHeight;
            if (mHeaderView != null) {
                mHeaderView.onPullReleasing(fraction, mMaxHeadHeight, mHeadHeight);
            }
            if (refreshListener != null) {
                refreshListener.onPullDownReleasing(this, fraction);
            }
            if (up && pulledDistance >= mHeadHeight) {
                startRefresh();
            } else {
                setHeaderHeight(0);
                if (mHeaderView != null) {
                    mHeaderView.reset();
                }
                if (refreshListener != null) {
                    refreshListener.onRefreshCanceled();
                }
            }
        } else {
            float fraction = pulledDistance / mBottomHeight;
            if (mBottomView != null) {
                mBottomView.onPullReleasing(fraction, mMaxBottomHeight, mBottomHeight);
            }
            if (refreshListener != null) {
                refreshListener.onPullUpReleasing(this, fraction);
            }
            if (up && pulledDistance >= mBottomHeight) {
                startLoadMore();
            } else {
                setBottomHeight(0);
                if (mBottomView != null) {
                    mBottomView.reset();
                }
                if (refreshListener != null) {
                    refreshListener.onLoadmoreCanceled();
                }
            }
        }
    }
}
