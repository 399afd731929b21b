/*
 * Shows the per-product goods summary of either outgoing or incoming transfer orders for a date
 * range chosen by the caller. Companion starts the activity with the direction and the range as
 * intent extras. onCreate reads them, wires the date chooser and the scroll listener to load, and
 * fetches page 1. load builds the query from the filters, the date range, the direction and the
 * page; on success it stores the page and the last flag and hands the rows to the adapter with the
 * refresh flag. The loading and isLast fields keep the scroll listener from firing extra requests.
 */
package net.zennelia.admin.module.finance.order.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.daterangechooser.DateRangeData;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.TransferOrderProductResponseBean;

/**
 * The goods of the transfer orders in the order list's date range (order/view_goods): shipped,
 * unshipped and stock quantity per product, page by page as the list is scrolled.
 */
public class TransferOrderSummaryActivity extends BaseActivity {

    /**
     * A static instance of the nested Companion class, so callers start this screen with
     * TransferOrderSummaryActivity.Companion.getInstance(...).
     */
    public static final Companion Companion = new Companion();

    @BindView(R.id.dk_toolbar) DKToolbar mDKToolbar;
    @BindView(R.id.date_range_chooser) DateRangeChooser dateRangeChooser;
    @BindView(R.id.title_view) TransferOrderProductTitleView titleView;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    private TransferOrderAdapter adapter;
    /**
     * Its getParams() supplies the filter part of every request.
     */
    private TransferOrderFiltersAdapter filtersAdapter;
    private boolean isTransferOut;
    /**
     * The page of the last successful load; load(false) asks for page + 1.
     */
    private int page = 1;
    /**
     * Set from each successful response. While it is true the scroll listener asks for no more
     * pages, until a later response says otherwise.
     */
    private boolean isLast;
    /**
     * Set at the start of every load and cleared in onFinish, so the scroll listener does not
     * start another request while one is in flight.
     */
    private boolean loading;

    public static class Companion {
        /**
         * Returns nothing; it builds the intent with the direction and the date range as extras
         * and starts the activity at once.
         */
        public void getInstance(Context context, boolean isTransferOut, DateRangeData dateRangeData) {
            Intent intent = new Intent(context, TransferOrderSummaryActivity.class);
            intent.putExtra("is_transfer_out", isTransferOut);
            intent.putExtra("date_range_data", dateRangeData);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_order_summary;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means incoming transfers (false).
        isTransferOut = getIntent().getBooleanExtra("is_transfer_out", false);
        // A missing range leaves the chooser on its own default range.
        DateRangeData dateRangeData = (DateRangeData) getIntent().getSerializableExtra("date_range_data");
        if (dateRangeData != null) {
            dateRangeChooser.setDateRangeData(dateRangeData);
        }
        // Any new range reloads from page 1. load reads the dates back from the chooser, so the
        // callback's own arguments are not needed.
        dateRangeChooser.setOnDateRangeChooseListener((type, startTime, endTime) -> load(true));
        mDKToolbar.setTitle(getString(R.string.Order_fullSummary));
        mDKToolbar.setLeftIconListener(v -> finish());
        titleView.setTitle(false, isTransferOut);
        filtersAdapter = new TransferOrderFiltersAdapter(this);
        adapter = new TransferOrderAdapter(this, isTransferOut);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot scroll further down. The
                // callback fires on every scroll event, so the isLast and loading checks are what
                // stop a flood of requests at the bottom.
                if (!view.canScrollVertically(1) && !isLast && !loading) {
                    load(false);
                }
            }
        });
        // The first load runs after the adapter and the listeners are in place, so the first
        // response has somewhere to go.
        load(true);
    }

    private void load(final boolean refresh) {
        loading = true;
        // A refresh asks for page 1, otherwise for the page after the last one; for example, after
        // page 2 this asks for page 3. page itself changes only when the response arrives.
        final int pageIndex = refresh ? 1 : page + 1;
        ParamsBuilder builder = new ParamsBuilder();
        // The filters go in first, then the chooser's date range, then the order type and the
        // page.
        builder.append(filtersAdapter.getParams());
        dateRangeChooser.getReqParams(builder);
        // The same order types the order list's filter treats as transfers.
        if (isTransferOut) {
            builder.put("order_type", "7");
        } else {
            // Incoming transfers need both order_type 2 and trans_id 1.
            builder.put("order_type", "2");
            builder.put("trans_id", "1");
        }
        builder.put("page", pageIndex);
        Zennelia.getInstance().order().getTransferProductList(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<TransferOrderProductResponseBean>(this) {
                    @Override
                    public void onResponse(TransferOrderProductResponseBean response) {
                        // The page is committed only on success, so a failed next-page load leaves
                        // page as it was and the next scroll to the bottom retries the same page.
                        page = pageIndex;
                        isLast = response.is_last() == 1;
                        // The refresh flag is passed through so the adapter knows whether these
                        // rows start a new load from page 1.
                        adapter.addTransferOrderList(response.getList(), refresh);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // loading is cleared in onFinish rather than in onResponse, so clearing it
                        // does not depend on a response being handled.
                        loading = false;
                    }
                });
    }
}
