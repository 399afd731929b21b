/*
 * Shows the debt history of one customer or supplier as a paged, pull-to-refresh list of orders,
 * headed by the current debt and, in some cases, an editable initial debt. The activity is the
 * view of DebtHistoryPresenter: onRefresh and loadMore request data with the shop and customer
 * ids, and results come back through onLoad, which replaces the list, and onMore, which appends a
 * page. Tapping an order opens its detail. A long press can start deletion, which first passes
 * through DeleteCheckActivity and only then hands the remembered order to the presenter. Other
 * screens trigger a reload by posting EVENT_DEBT_HISTORY_REFRESH.
 */
package net.zennelia.admin.module.customer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.dialog.IOnItemClickListener;
import net.zennelia.admin.dialog.LongClickData;
import net.zennelia.admin.dialog.LongClickDialog;
import net.zennelia.admin.dialog.OnLongClickDialogListener;
import net.zennelia.admin.module.customer.adapter.CustomerDebtHistoryDataAdapter;
import net.zennelia.admin.module.customer.presenter.DebtHistoryPresenter;
import net.zennelia.admin.module.finance.flow.FlowDetailActivity;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Order;

import org.jetbrains.annotations.NotNull;

/**
 * 行为流水记录
 */
public class CustomerDebtHistoryActivity extends MvpBaseActivity<DebtHistoryPresenter> implements DebtHistoryPresenter.DebtHistoryView, SwipeRefreshLayout.OnRefreshListener, IOnItemClickListener<Order> {
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.rl_shop)
    RelativeLayout rlShop;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_debt)
    TextView tvDebt;
    @BindView(R.id.tv_initial_debt)
    TextView tvInitialDebt;
    @BindView(R.id.rl_initial)
    RelativeLayout rlInitial;

    private CustomerDebtHistoryDataAdapter adapter;
    /**
     * The same list instance is shared with the adapter; onLoad replaces its contents and onMore
     * appends to them.
     */
    private List<Order> data;
    private long shopId;
    private long customerId;
    private boolean isSupplier;
    /**
     * Taken from the last load or page; when true, the scroll listener stops asking for more.
     */
    private boolean isLast;
    private LongClickDialog longClickDialog;
    ArrayList<LongClickData> longClickData = new ArrayList<>();
    /**
     * Order chosen by the last long press, kept until DeleteCheckActivity returns so
     * onActivityResult can pass it to delete.
     */
    private Order select;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_debt_history;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the delete check started from the long-press menu, and only a
        // confirmed result deletes the remembered order; results for request 70 from
        // FlowDetailActivity are not handled.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            mPresenter.delete(select);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        initToolbar();
        longClickDialog = new LongClickDialog(mContext);

        // Missing extras default to -1 for both ids and false for supplier; these values go
        // unchanged into every load, page and delete request.
        shopId = getIntent().getLongExtra("shop_id", -1);
        customerId = getIntent().getLongExtra("customer_id", -1);
        isSupplier = getIntent().getBooleanExtra("is_supplier", false);

        String shopName = getIntent().getStringExtra("shop_name");
        if (TextUtils.isEmpty(shopName)) {
            rlShop.setVisibility(View.GONE);
        } else {
            tvShopName.setText(shopName);
        }
        // The initial-debt row stays visible only when shopId is 0, plugin 193 is enabled and the
        // user is admin; failing any one of these hides it.
        boolean pluginCostAdjust = DataManager.getInstance().isPluginEnable(193);
        boolean admin = DataManager.getInstance().getEnvironment().isAdmin();
        if (shopId != 0 || !pluginCostAdjust || !admin) {
            rlInitial.setVisibility(View.GONE);
        }

        initViews();

        // The first load runs 100 ms after onCreate, queued on the swipe layout rather than called
        // inline.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceiveEvent(int eventCode, BaseEvent event) {
        super.onReceiveEvent(eventCode, event);
        switch (eventCode) {
            case Event.EVENT_DEBT_HISTORY_REFRESH:
                if (mPresenter != null) {
                    // Reloads from the first page with the same ids a pull-to-refresh would use.
                    mPresenter.load(shopId, customerId);
                }
                break;
        }
    }

    private void initToolbar() {
        // The recalculate action stays hidden until onLoad reports showRight.
        mDKToolbar.setRightTextVisible(false);
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecalculatedClick();
            }
        });
    }

    private void initViews() {
        swipeLayout.setOnRefreshListener(this);
        data = new ArrayList<>();
        adapter = new CustomerDebtHistoryDataAdapter(this, data, isSupplier);
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Requests the next page once the last loaded row is on screen, e.g. 20 rows with
                // row 12 first and 8 visible gives 20 >= 20. It does not fire after the last page
                // or while a refresh runs, but can fire on every scroll callback until one of
                // those holds.
                if (!isLast && firstVisibleItem + visibleItemCount >= data.size() && !swipeLayout.isRefreshing()) {
                    //end
                    loadMore();
                }
            }
        });
        RxViewUtils.clicks(tvInitialDebt).subscribe(new OnRxViewCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                Intent intent = new Intent(CustomerDebtHistoryActivity.this, UpdateInitialDebtActivity.class);
                // The initial debt currently displayed is passed as the starting value to edit.
                intent.putExtra("pre_debt", tvInitialDebt.getText().toString());
                intent.putExtra("customer_id", customerId);
                startActivity(intent);
            }
        });
        RxViewUtils.clicks(tvDebt).subscribe(new OnRxViewCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                Intent intent = new Intent(CustomerDebtHistoryActivity.this, DebtDetailActivity.class);
                intent.putExtra("customer_id", Long.valueOf(customerId));
                intent.putExtra("is_supplier", isSupplier);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            mPresenter.load(shopId, customerId);
        }
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onLoad(List<Order> data, double debt, String debtInit, boolean isLast, boolean showRight, BigDecimal preDebtDetail) {
        // Replaces all rows with the first page. The title follows the sign of debt: zero or more
        // selects the arrears title and a negative value the reverse one, so -12.5 picks the
        // second. The amount is formatted with the price precision.
        this.data.clear();
        this.data.addAll(data);
        adapter.setData(this.data);
        this.isLast = isLast;
        mDKToolbar.setTitle(debt >= 0 ? R.string.Client_arrears_arrears : R.string.Client_arrears_meArrearsHe);
        tvDebt.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(debt), PrecisionAndStrategy.getPRICE()));
        tvInitialDebt.setText(debtInit);
        mDKToolbar.setRightTextVisible(showRight);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMore(List<Order> data, boolean isLast) {
        // Appends the page without clearing, so rows from earlier pages keep their order.
        this.data.addAll(data);
        this.isLast = isLast;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataChange() {
        // Any change reported by the presenter reloads the list from the first page.
        onRefresh();
    }

    @Override
    public void onDataDelete(Order order) {
        // Removes only the matching row from the local list instead of reloading everything.
        data.remove(order);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void endPullToRefresh() {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void pullToRefresh() {
        swipeLayout.setRefreshing(true);
    }

    private void loadMore() {
        mPresenter.more(shopId, customerId);
    }

    public void onRecalculatedClick() {
        // No request is sent until the user presses the confirm button; cancelling leaves the data
        // as it is.
        new AlertDialog.Builder(this).setTitle(R.string.Client_arrears_arrearsAleart).setNegativeButton(R.string.Cancel, null).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mPresenter.recalculated(customerId);
            }
        }).show();
    }

    @Override
    public void onIClick(View view, Order order, int position) {
        // Orders without a document number open the flow detail screen by id and number; orders
        // with one open the web order view instead.
        if (TextUtils.isEmpty(order.getDocSn())) {
            Intent intent = new Intent(mContext, FlowDetailActivity.class);
            intent.putExtra("DOC_ID", order.getId());
            intent.putExtra("DOC_NUMBER", order.getNumber());
            startActivityForResult(intent, 70);
        } else {
            startActivity(NWebActivity.viewOrder(this, order));
        }
    }

    @Override
    public void onILongClick(View view, Order order, int position) {
        // The delete menu appears only when the environment type is not 0; otherwise a long press
        // does nothing.
        if (DataManager.getInstance().getEnvironment().getType() != 0) {
            select = order;
            longClickData.clear();
            longClickData.add(new LongClickData("delete", getString(R.string.Login_Admin_delete)));
            longClickDialog.showDialog(view, longClickData, new OnLongClickDialogListener() {
                @Override
                public void onClick(@NotNull String string) {
                    // Deletion first goes through DeleteCheckActivity, titled with the order
                    // number; its RESULT_OK under request 0 triggers the actual delete in
                    // onActivityResult.
                    Intent intent = new Intent(CustomerDebtHistoryActivity.this, DeleteCheckActivity.class);
                    intent.putExtra("title", select.getNumber());
                    intent.setAction("delete_order");
                    startActivityForResult(intent, 0);
                }
            });
        }
    }
}
