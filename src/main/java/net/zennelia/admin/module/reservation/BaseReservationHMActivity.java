/*
 * Shared base for paged reservation list screens. It wires a toolbar, a RecyclerView holding the
 * subclass adapter, and a RefreshContainer whose pull and load-more callbacks call refresh(mode).
 * Query parameters arrive as a sticky EVENT_RESERVATION_FILTER_PARAMS map kept in mParams. refresh
 * writes the container's pager index into that map under "page". Results come back through
 * setDataAndRefresh, which picks the RefreshUtils path by mode.
 */
package net.zennelia.admin.module.reservation;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.IPresenter;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.refreshLayout.RefreshUtils;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public abstract class BaseReservationHMActivity<T extends IPresenter> extends MvpBaseActivity<T> {
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_container)
    RefreshContainer mRefreshContainer;
    /**
     * Built once by getAdapter() in initView and handed to RefreshUtils on every data update.
     */
    protected BasePageMRecyclerBaseAdapter mAdapter;
    /**
     * Null until the sticky filter event arrives; refresh stops early while it is null.
     */
    protected Map<String, String> mParams;
    public static final int MORE_REFRESH = 1;    //加载更多
    public static final int PULL_REFRESH = 0;    //下拉刷新
    protected String action;
    /**
     * Read by onLoadMore: when true, a load-more gesture only stops the spinners and fetches
     * nothing.
     */
    protected boolean mIsLastPage;

    public static void loadNextPage(BaseReservationHMActivity activity) {
        activity.loadMore();
    }

    @Override
    public void showProgress(boolean show) {

    }

    public Map<String, String> getParam() {
        return mParams;
    }


    private void loadMore() {
        refresh(MORE_REFRESH);
    }

    public void btnLeft() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing before initView lets a sticky params event reach onReceiveStickyEvent before
        // startRefresh triggers the first refresh.
        receiveEvent();
        initData();
        initView();
    }

    @Override
    public void hideProgress() {
        // Both animations are ended because the caller may be finishing either a pull refresh or a
        // load-more.
        finishRefreshing();
        finishLoadMore();
    }

    @Override
    public void onReceiveStickyEvent(int code,BaseEventSticky stickyEvent) {
        super.onReceiveStickyEvent(code,stickyEvent);
        if (code == Event.EVENT_RESERVATION_FILTER_PARAMS) {
            // The event's map is stored as is, so later "page" writes from refresh go into that
            // same map object.
            mParams = (Map<String, String>) stickyEvent.getData();
        }
    }

    public void refresh(int mode) {
        // With no filter params there is nothing to query, so the spinners are stopped rather than
        // left spinning.
        if (mParams == null) {
            hideProgress();
            return;
        }
        // The page number comes from the container's pager state. For example, onRefresh resets
        // the index first, so a pull refresh always writes the reset value here.
        mParams.put("page", String.valueOf(mRefreshContainer.getRefreshConfig().getPagerIndex()));
    }


    public void finishRefreshing() {
        mRefreshContainer.finishRefreshing();
    }


    public void finishLoadMore() {
        mRefreshContainer.finishLoadmore();
    }

    public void initData() {
        action = getIntent().getAction();
    }

    public void initView() {
        mDKToolbar.setTitle(getToolBarTitle());
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLeft();
            }
        });
        mAdapter = getAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseReservationHMActivity.this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LineDivider(BaseReservationHMActivity.this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        mRefreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                super.onLoadMore(refreshlayout);
                // Load-more goes through the static loadNextPage, which calls
                // refresh(MORE_REFRESH) on this activity.
                if (!mIsLastPage) loadNextPage(BaseReservationHMActivity.this);
                else hideProgress();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                super.onRefresh(refreshlayout);
                // Resetting the pager index before refresh makes the "page" written there the
                // first page again.
                if (mRefreshContainer != null) {
                    mRefreshContainer.getRefreshConfig().resetPagerIndex();
                    refresh(PULL_REFRESH);
                }
            }
        });
        // This is called after the listener is set, so the refresh it starts is handled by the
        // callbacks above.
        mRefreshContainer.startRefresh();

    }


    public <E> void setDataAndRefresh(int mode, List<E> more, List<E> all) {
        // Any mode other than PULL_REFRESH or MORE_REFRESH leaves the list unchanged.
        if (mode == PULL_REFRESH) {
            RefreshUtils.refreshRecyclerView(mRefreshContainer.getRefreshConfig(),
                    mRefreshContainer,
                    more,
                    all,
                    mAdapter);
        } else if (mode == MORE_REFRESH) {
            RefreshUtils.loadMoreRecyclerView(mRefreshContainer.getRefreshConfig(),
                    mRefreshContainer,
                    more,
                    all,
                    mAdapter);
        }
    }

    /**
     * Called once from initView; the returned adapter is reused for every page.
     */
    public abstract BasePageMRecyclerBaseAdapter getAdapter();

    public abstract String getToolBarTitle();

}
