package net.zennelia.admin.module.analysis;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.analysis.adapter.RelevantOrderDataAdapter;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.OrderResponse;

/**
 * The documents behind one not-shipped SKU of PreviewActivity (extras sku_id, shop_id,
 * start_date, end_date); a tap opens the document.
 */
public class RelevantOrderActivity extends MvpBaseActivity<RelevantOrderPresenter>
        implements RelevantOrderPresenter.RelevantOrderView {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.list)
    ListView list;

    private final List<Order> orders = new ArrayList<>();
    private RelevantOrderDataAdapter adapter;
    private int page = 1;
    private boolean last;
    private boolean loading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_relevant_order;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDKToolbar.setTitle(getString(R.string.relevant_order));
        mDKToolbar.setLeftIconListener(v -> finish());
        adapter = new RelevantOrderDataAdapter(this, orders);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(NWebActivity.viewOrder(this, adapter.getItem(position))));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!last && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    page++;
                    load();
                }
            }
        });
        load();
    }

    private void load() {
        loading = true;
        ParamsBuilder builder = new ParamsBuilder()
                .put("sku_id", getIntent().getStringExtra("sku_id"))
                .put("page", page);
        long shopId = getIntent().getLongExtra("shop_id", -1);
        if (shopId != -1) {
            builder.put("shop_id", shopId);
        }
        if (getIntent().hasExtra("start_date")) {
            builder.put("sday", getIntent().getStringExtra("start_date"));
        }
        if (getIntent().hasExtra("end_date")) {
            builder.put("eday", getIntent().getStringExtra("end_date"));
        }
        mPresenter.load(builder.build(), page == 1);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // The request has ended without onSuccess: its page did not arrive, so the next scroll
        // asks for it again.
        if (loading) {
            loading = false;
            page--;
        }
    }

    @Override
    public void onSuccess(OrderResponse response, boolean firstPage) {
        loading = false;
        if (firstPage) {
            orders.clear();
        }
        if (response.list != null) {
            orders.addAll(response.list);
        }
        last = response.is_last == 1;
        adapter.notifyDataSetChanged();
    }
}
