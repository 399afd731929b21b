/*
 * Adapts the TwinklingRefreshLayout library to the app's IRefreshLayout interface. Most methods
 * forward to the library, renaming where spellings differ, for example setEnableLoadMore to
 * setEnableLoadmore and finishLoadMore to finishLoadmore. setOnRefreshListener wraps the app
 * listener in a library adapter, so callbacks receive this layout, and routes each pulling-down
 * fraction to onPullDown, a hook left empty here for subclasses. Float refresh is switched on
 * during construction.
 */
package net.zennelia.admin.widget.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class RefreshLayout extends TwinklingRefreshLayout implements IRefreshLayout {
    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        setFloatRefresh(true);
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        super.setEnableLoadmore(enable);
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        super.setEnableRefresh(enable);
    }

    @Override
    public void setFootView(View footView) {
        // The given view must implement the library's IBottomView, or the cast throws
        // ClassCastException.
        super.setBottomView((IBottomView) footView);
    }

    @Override
    public void setTargetView(View targetView) {
        super.setTargetView(targetView);
    }

    @Override
    public void setHeadView(View headView) {
        // The given view must implement the library's IHeaderView, or the cast throws
        // ClassCastException.
        super.setHeaderView((IHeaderView) headView);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListenerAdapter listener) {
        // Null clears the library listener rather than wrapping a null listener.
        if (listener == null) {
            super.setOnRefreshListener(null);
            return;
        }
        // Refresh, load-more, finish and cancel events go to the app listener; the release and
        // pulling-up callbacks only run the library defaults.
        super.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onFinishLoadMore() {
                listener.onFinishLoadMore();
            }

            @Override
            public void onFinishRefresh() {
                listener.onFinishRefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                listener.onLoadMore(RefreshLayout.this);
            }

            @Override
            public void onLoadmoreCanceled() {
                listener.onLoadMoreCanceled();
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
            }

            @Override
            public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullUpReleasing(refreshLayout, fraction);
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                // The pull fraction is passed on to onPullDown, which RefreshContainer overrides
                // to show its label.
                RefreshLayout.this.onPullDown(fraction);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingUp(refreshLayout, fraction);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                listener.onRefresh(RefreshLayout.this);
            }

            @Override
            public void onRefreshCanceled() {
                listener.onRefreshCanceled();
            }
        });
    }

    /**
     * Empty hook for subclasses, called on each pulling-down step with the fraction reported by
     * the library.
     */
    public void onPullDown(float v) {

    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        // Turning auto load-more on also enables overscroll with zero height; turning it off
        // leaves the overscroll settings as they are.
        if (autoLoadMore) {
            setEnableOverScroll(true);
            setOverScrollHeight(0);
            super.setAutoLoadMore(true);
        } else {
            super.setAutoLoadMore(false);
        }
    }


    @Override
    public void startRefresh() {
        super.startRefresh();
    }

    @Override
    public void startLoadMore() {
        super.startLoadMore();
    }

    @Override
    public void finishRefreshing() {
        super.finishRefreshing();
    }

    @Override
    public void finishLoadMore() {
        super.finishLoadmore();
    }
}
