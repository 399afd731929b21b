/*
 * Shows paged statistics rows for one SKU of a customer and shop, with count, amount and row
 * totals above a list. onCreate reads the ids, optional extra parameters and the hide-price flag
 * from the launching intent. It then wires the refresh container so that both pull-to-refresh and
 * load-more call the presenter's load with the container's current page index, and starts a
 * refresh. The presenter answers through loaded, which advances that page index, merges the rows
 * into mItems and rebuilds the list adapter. mReset is the signal shared between onRefresh and
 * loaded that the next response starts a fresh list.
 */
package net.zennelia.admin.module.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.customer.adapter.SkuDetailAdapter;
import net.zennelia.admin.module.customer.presenter.GoodsHistoryStatisticsPresenter;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.HistorySkuDetailGoods;

public class GoodsHistoryStatisticsActivity extends MvpBaseActivity<GoodsHistoryStatisticsPresenter> implements GoodsHistoryStatisticsPresenter.GoodsHistoryStatisticsView {

    @BindView(R.id.tv_total_count)
    TextView tvCount;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_total_row)
    TextView tvRow;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.refresh_container)
    RefreshContainer mRefreshContainer;
    @BindView(R.id.tv_total_count_name)
    TextView tvTotalCountName;
    @BindView(R.id.tv_total_price_name)
    TextView tvTotalPriceName;
    @BindView(R.id.tv_unsold)
    TextView tvUnsold;
    @BindView(R.id.tv_sold)
    TextView tvSold;
    @BindView(R.id.tv_reservation)
    TextView tvReservation;

    private long clientId;
    private long shopId;
    private String skuId;
    private String addId;
    /**
     * Extra request parameters sent with every load; stays an empty map when the intent carries no
     * params string.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * Set from each response; once true, load-more stops calling the presenter and only closes the
     * indicators.
     */
    private boolean mIsLast;
    private final List<HistorySkuDetailGoods> mItems = new ArrayList<>();
    /**
     * Raised by onRefresh and consumed by the next loaded call, which empties mItems before adding
     * the new rows.
     */
    private boolean mReset;

    /**
     * Read from a top-level intent extra, not from the goods_info bundle, and defaults to false.
     */
    private boolean hidePrice;
    
    private String itemRef;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_history_statistics;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the toolbar title and the first load, since both use the fields it
        // fills.
        initData();
        mDKToolbar.setTitle(itemRef);
        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        mRefreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // On the last page the presenter is not called, so endPullToRefresh is needed here
                // to stop the load-more indicator.
                if(!mIsLast)
                {
                    mPresenter.load(clientId, shopId , skuId, mRefreshContainer.getRefreshConfig().getPagerIndex(),addId, mParams);
                }else
                {
                    endPullToRefresh();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page index is reset before the request so the first page is fetched, and the
                // flag makes the reply replace the list instead of extending it.
                mRefreshContainer.getRefreshConfig().resetPagerIndex();
                mReset = true;
                mPresenter.load(clientId, shopId , skuId, mRefreshContainer.getRefreshConfig().getPagerIndex(), addId, mParams);
            }
        });
        // Triggers onRefresh for the initial load, so mReset is already set when the first
        // response arrives.
        mRefreshContainer.startRefresh();

        // With prices hidden, the count label is hidden and its text moves into the price label's
        // slot; likewise sold and unsold are hidden and the reservation slot takes the unsold
        // label's text.
        if(hidePrice){
            tvTotalCountName.setVisibility(View.INVISIBLE);
            tvTotalPriceName.setText(tvTotalCountName.getText().toString());
            tvSold.setVisibility(View.INVISIBLE);
            tvUnsold.setVisibility(View.INVISIBLE);
            tvReservation.setText(tvUnsold.getText().toString());
        }
    }

    @Override
    public void loaded(List<HistorySkuDetailGoods> historySkuDetail, String row, String total_num, String total_amount, boolean isLast) {
        mIsLast = isLast;
        // Advanced per response, not per request: after onRefresh resets the index, the reply
        // moves it on, so the next onLoadMore asks for the following page.
        mRefreshContainer.getRefreshConfig().incrementAndGetPagerIndex();
        // When hidePrice is set, tvTotalPrice shows the total count in place of the amount.
        tvCount.setText(hidePrice ? "" : String.valueOf(total_num));
        tvTotalPrice.setText(hidePrice ? String.valueOf(total_num) : String.valueOf(total_amount));
        tvRow.setText(String.valueOf(row));
        // Each response installs a new adapter built from all rows loaded since the last refresh.
        if (mReset) {
            mItems.clear();
            mReset = false;
        }
        mItems.addAll(historySkuDetail);
        // The adapter gets a copy, so later changes to mItems reach the screen only when the next
        // response builds a new adapter.
        SkuDetailAdapter adapter = new SkuDetailAdapter(new ArrayList<>(mItems),hidePrice);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LineDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        Bundle dataBundle = getIntent().getBundleExtra("goods_info");
        clientId = dataBundle.getLong("client_id");
        shopId = dataBundle.getLong("shop_id");
        skuId = dataBundle.getString("sku_id");
        itemRef = dataBundle.getString("item_ref");
        addId = dataBundle.getString("add_id");
        hidePrice = getIntent().getBooleanExtra("hide_price",false);
        String params = dataBundle.getString("params");
        // An empty or missing params string leaves mParams as the empty map; otherwise the string
        // is parsed as a JSON object of string keys to string values.
        if (!TextUtils.isEmpty(params)) {
            mParams = GsonUtils.getInstance().jsonToBean(params,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
        }
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void endPullToRefresh() {
        // Both indicators are stopped so that one call serves to end a refresh and a load-more
        // alike.
        mRefreshContainer.finishRefreshing();
        mRefreshContainer.finishLoadMore();
    }
}
