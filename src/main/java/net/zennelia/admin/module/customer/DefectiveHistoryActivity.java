/*
 * Shows a supplier's defective goods in a ListView that pages on scroll, and hands loading to
 * DefectiveHistoryPresenter. A refresh calls load, whose onLoad replaces the rows and the totals.
 * Reaching the bottom calls more, whose onMore appends rows. The isLast flag gates paging: it
 * starts true, so nothing pages before the first load, and it is set true again while a page is in
 * flight. The search icon opens SearchActivity for the same supplier.
 */
package net.zennelia.admin.module.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.constant.Action;
import net.zennelia.admin.module.customer.presenter.DefectiveHistoryPresenter;
import net.zennelia.admin.module.search.SearchActivity;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.DefectiveGoods;
import net.zennelia.lib.core.bean.DefectiveHistoryResponse;

/**
 * A supplier's defective goods: per goods the quantity reported defective against the quantity
 * sold, with the totals on top (extras customer_id = the supplier).
 */
public class DefectiveHistoryActivity extends MvpBaseActivity<DefectiveHistoryPresenter>
        implements DefectiveHistoryPresenter.DefectiveHistoryView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.tv_total_defective)
    TextView tvTotalDefective;
    @BindView(R.id.tv_total_sale)
    TextView tvTotalSale;
    @BindView(R.id.tv_total_rate)
    TextView tvTotalRate;

    /**
     * Shared with the adapter; onLoad and onMore change it in place and then notify.
     */
    private final List<DefectiveGoods> data = new ArrayList<>();
    private long supplierId;
    /**
     * Also serves as the in-flight guard: onScroll sets it before requesting more, and the
     * presenter's answer writes the real value back.
     */
    private boolean isLast = true;
    private BaseAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_defective_history;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves -1, which is then used in every request and in the search.
        supplierId = getIntent().getLongExtra("customer_id", -1);
        mDKToolbar.setLeftIconListener(v -> finish());
        // The search of these goods (SearchActivity's defective history branch reads the supplier from "json").
        mDKToolbar.setRightIconResource(R.mipmap.ic_search_white);
        mDKToolbar.setRightIconListener(v -> {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.setAction(Action.DEFECTIVE_HISTORY_SEARCH);
            // The JSON is built by hand, with the id written as a string, for example
            // {"supplier_id":"42"}.
            intent.putExtra("json", "{\"supplier_id\":\"" + supplierId + "\"}");
            startActivity(intent);
        });
        swipeLayout.setOnRefreshListener(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public DefectiveGoods getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses recycled rows; all four fields are set again for every position.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_defective_history, parent, false);
                }
                DefectiveGoods goods = data.get(position);
                ((TextView) convertView.findViewById(R.id.tv_item_ref)).setText(goods.getItemRef());
                ((TextView) convertView.findViewById(R.id.tv_defective_quantity)).setText(goods.getDefectiveQuantity());
                ((TextView) convertView.findViewById(R.id.tv_sale_quantity)).setText(goods.getSaleQuantity());
                ((TextView) convertView.findViewById(R.id.tv_defective_rate)).setText(goods.getDefectiveRate());
                return convertView;
            }
        };
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row becomes visible. For example, with first 10, visible 5
                // and total 15, 10 + 5 reaches 15. It is skipped while a refresh is showing so a
                // page does not race a reload.
                if (!isLast && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !swipeLayout.isRefreshing()) {
                    // Set before the request because onScroll keeps firing while the bottom is
                    // visible; without this, each call would request the same page again.
                    isLast = true;
                    // An empty map means no extra filters; only the supplier narrows the list.
                    mPresenter.more(supplierId, new HashMap<>());
                }
            }
        });
        // Posted so the first load starts after the layout is attached and the refresh indicator
        // can be shown.
        swipeLayout.post(this::onRefresh);
    }

    @Override
    public void onRefresh() {
        mPresenter.load(supplierId, new HashMap<>());
    }

    @Override
    public void onLoad(List<DefectiveGoods> list, DefectiveHistoryResponse.TotalData totalData, boolean isLast, int allSupplierNum) {
        this.isLast = isLast;
        // A reload replaces the rows. Totals are updated only when the response has them,
        // otherwise the previous totals stay.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        if (totalData != null) {
            tvTotalDefective.setText(totalData.getTotalDefectiveQuantity());
            tvTotalSale.setText(totalData.getTotalSaleQuantity());
            tvTotalRate.setText(totalData.getTotalDefectiveRate());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMore(List<DefectiveGoods> list, boolean isLast) {
        // Appends after the existing rows; a null page adds nothing, but isLast is still updated.
        this.isLast = isLast;
        if (list != null) {
            data.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void pullToRefresh() {
        // Called by the presenter around a request; it drives the same indicator the scroll
        // listener checks.
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void endPullToRefresh() {
        swipeLayout.setRefreshing(false);
    }
}
