/*
 * Shows the order history of one customer or supplier as a paged list, with a header row of
 * totals, a date-range chooser and a filter drawer keyed by the supplier or client document scene.
 * onCreate reads the intent extras, seeds the drawer filter with the customer id, builds the views
 * and loads the filter config, whose listener starts the first refresh. Each refresh or page
 * request merges the drawer params with the date params and hands them to the presenter, and
 * results come back through onLoad and onMore into the shared orders list. A single order is
 * deleted by long press: the press stores it in select and asks for its detail, then onDetailLoad
 * opens a confirmation screen, and a positive result for request 25 deletes it. Batch delete runs
 * through the toolbar menu, the multi-select edit mode, a confirmation screen for request 100 and
 * batchDeleteClick, using the restore value chosen beforehand.
 */
package net.zennelia.admin.module.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.wansir.lib.logger.Logger;
import com.wansir.lib.ui.widget.IconTextView;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.EnableHelper;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.dialog.LongClickData;
import net.zennelia.admin.dialog.LongClickDialog;
import net.zennelia.admin.dialog.OnLongClickDialogListener;
import net.zennelia.admin.module.analysis.SummaryActivity;
import net.zennelia.admin.module.customer.presenter.TradeHistoryPresenter;
import net.zennelia.admin.module.drawer.DrawerBaseActivity;
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter;
import net.zennelia.admin.module.drawer.data.DrawerDataHandle;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.finance.order.OrderAdapter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.main.MainHelper;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.DialogByListUtils;
import net.zennelia.admin.widget.DialogListItemListenerImp;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.TimePickerView;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.daterangechooser.DateRangeUseViewTypeKt;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.DrawerFilterSelectedBean;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.OrderBean;
import net.zennelia.lib.core.bean.intent.DeleteCheckConfig;

import org.jetbrains.annotations.NotNull;

public class TradeHistoryActivity extends DrawerBaseActivity<TradeHistoryPresenter> implements TradeHistoryPresenter.TradeHistoryView, TimePickerView.OnTimeSelectListener, DateRangeChooseListener, OrderAdapter.OnOrderClickListener {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    /**
     * Total order count from the last full load; it is passed to both the adapter and the floating
     * count view.
     */
    private int listNum = 0;

    @BindView(R.id.list)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_container)
    RefreshContainer refreshContainer;

    private OrderAdapter adapter;
    private List<Order> orders;
    /**
     * True once the last page has arrived; onLoadMore checks it and stops paging instead of asking
     * for more.
     */
    private boolean isLast;
    private RelativeLayout headContainerLayout;
    private TextView value1;
    private TextView value2;
    private TextView title1;
    private TextView title2;
    private TextView value3;
    private TextView title3;
    /**
     * Records whether the floating view was showing when edit mode began, so leaving edit mode
     * brings it back only in that case.
     */
    private boolean floatShow;

    /**
     * Entering edit mode captures the current float visibility and hides the view if it was shown.
     * Leaving edit mode reuses the captured value without reading it again, so a float that was
     * already hidden on entry stays hidden on exit.
     */
    private void changeFloatView(boolean editMode) {
        if (editMode)
            floatShow = refreshContainer.getFloatShow();
        if (floatShow) {
            if (editMode) {
                refreshContainer.hideFloatView();
            } else {
                refreshContainer.showFloatView();
            }
        }
    }


    private TextView tvFilterTitle;


    /**
     * The shop id defaults to 0 and the customer id to -1 when the extras are missing; getJsonData
     * and toSummaryActivity leave out a customer id of -1.
     */
    private long shopId;
    private long customerId;
    private boolean isSupplier;
    /**
     * Set only when the screen is opened with the "from_replenish" action; the filter listener
     * then preselects the replenishment client order filter before the first load.
     */
    private boolean fromReplenish;
    /**
     * Order picked by the last long press; its number titles the delete confirmation, and it is
     * the order deleted when request 25 returns.
     */
    private Order select;

    private LongClickDialog longClickDialog;
    @BindView(R.id.checkBox)
    protected CheckBox checkBox;
    @BindView(R.id.btn_del)
    Button deleteButton;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.btn_cancel)
    Button cancelButton;
    @BindView(R.id.multi_edit_layout)
    LinearLayout multiEditLayout;
    @BindView(R.id.layout_select_bottom)
    FrameLayout bottomEditLayout;
    private DateRangeChooser dateRangeChooser;
    private IconTextView btDetail;
    /**
     * Mirrors whether multi-select edit mode is on; it is written only by changeEditMode.
     */
    private boolean isMultiEditModeSearch;


    // restore flag sent with the batch delete request
    private int restore = 1;

    /**
     * Set from the batch dialog choice before the confirmation screen opens, so that
     * onActivityResult for request 100 sends the chosen value.
     */
    private void setRestore(int restore) {
        this.restore = restore;
    }

    /**
     * Both flags are recomputed in fresh from the last drawer selection, before the load starts.
     * They choose the header amount label and the detail button visibility, and the
     * sale-or-purchase pair is also passed to the summary screen.
     */
    private boolean returnOrder = false;
    private Tuple2<Boolean, Boolean> saleOrPurchaseOrder = Tuple2.create(false, false);

    /**
     * The sale-or-purchase-only case takes precedence over the return-only case. For example, with
     * both tuple values false, returnOrder true and isSupplier true, the label is the returned
     * purchased goods amount string with a colon appended.
     */
    private String getTotalMoneyRes() {
        if (saleOrPurchaseOrder._1 || saleOrPurchaseOrder._2) {
            return getString(R.string.Client_product_allMoney_comma);
        }
        if (returnOrder) {
            int msg = this.isSupplier ? R.string.order_returned_purchased_goods_amount : R.string.order_returned_goods_amount;
            return getString(msg) + ":";
        } else {
            return getString(R.string.Option_staff_Turnover_comma);
        }
    }

    /**
     * Drawer scene key shared by filter creation, refreshData, getAdapter and appendParamsStr, so
     * supplier and client histories keep separate filter state.
     */
    private String getCurrentKey() {
        return isSupplier ? SceneProtocol.SUPPLIER_DOCUMENT.getBiKey() : SceneProtocol.CLIENT_DOCUMENT.getBiKey();
    }

    @Override
    public void alert(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.Option_QR_sure, null)
                .show();
    }

    @Override
    public void drawerClosed() {
        if (isParamsFilter()) {
            refreshContainer.startRefresh();
        }
    }

    @Override
    public void endPullToRefresh() {
        hideRefreshing();
        hideLoadingMore();
    }

    /**
     * Runs from the refresh listener's onRefresh. The order flags are read from getLastParams()
     * before load is called, so onLoad labels the totals for the same filter that the request
     * used.
     */
    public void fresh() {

        Map<String, String> params = getCurrentParams();
        params = processDateParams(params);

        if (mPresenter != null) {
            returnOrder = MainHelper.onlyReturnOrder(getLastParams());
            saleOrPurchaseOrder = MainHelper.onlySaleOrPurchaseOrder(getLastParams());
            mPresenter.load(shopId, customerId, params);
        }
    }

    /**
     * Adds the chooser's current date range to the params under the "date_type" key. Loading,
     * paging, printing, sharing and the summary all pass through this method so that they share
     * one date filter.
     */
    public Map<String, String> processDateParams(Map<String, String> params) {
        return dateRangeChooser.getReqParams(params, "date_type");
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_trade_history;
    }

    public void hideLoadingMore() {
        refreshContainer.finishLoadmore();
    }

    public void hideRefreshing() {
        refreshContainer.finishRefreshing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 25:
                    if (data != null) {
                        DeleteCheckConfig config = (DeleteCheckConfig) data.getSerializableExtra("delete_check_config");
                        mPresenter.delete(select, config);
                    }
                    break;

                case 100:
                    batchDeleteClick(restore);
                    break;
            }
        }
    }

    @Override
    public void onBatchDeleteSuccess() {
        refreshContainer.startRefresh();
        changeEditMode(false);
    }

    @Override
    public void onChange(int type, @Nullable Date startDate, @Nullable Date endDate) {
        refreshContainer.startRefresh();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        longClickDialog = new LongClickDialog(mContext);

        shopId = getIntent().getLongExtra("shop_id", 0);
        customerId = getIntent().getLongExtra("customer_id", -1);
        isSupplier = getIntent().getBooleanExtra("is_supplier", false);
        fromReplenish = "from_replenish".equals(getIntent().getAction());

        initDrawerLayout();

        refreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        orders = new ArrayList<>();
        adapter = new OrderAdapter(mContext, orders, this);

        adapter.setFromTradeHistory(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LineDivider(mContext, RecyclerView.VERTICAL));
        refreshContainer.setTargetView(recyclerView);

        initViews();
        create(getCurrentKey(), onGetFilterListener);
    }

    /**
     * Runs once the drawer filter config has loaded. On the replenish path the replenishment
     * client order filter is chosen and the drawer data is refreshed first, and the list loads
     * only after that second callback, so the first load already uses the filter.
     */
    DrawerBaseActivity.OnGetFilterListener onGetFilterListener = new DrawerBaseActivity.OnGetFilterListener() {
        @Override
        public void onSuccess() {
            if (fromReplenish) {
                MainHelper.chooseReplenishmentClientOrder();
                refreshData(getCurrentKey(), new DrawerBaseActivity.OnGetFilterListener() {
                    @Override
                    public void onSuccess() {
                        refreshContainer.startRefresh();
                    }
                });
            } else {
                refreshContainer.startRefresh();
            }
        }
    };

    @Override
    public void onDataDelete(Order order) {
        this.orders.remove(order);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetailLoad(OrderBean order, int requestCode) {
        Intent intent = new Intent(this, DeleteCheckActivity.class);
        intent.putExtra("title", select.getNumber());
        intent.setAction("delete_order");

        boolean returnUsedCoupon = EnableHelper.INSTANCE.isReturnUsedCouponWarningEnable(order);
        boolean returnGiveCoupon = EnableHelper.INSTANCE.isReturnGiveCouponWarningEnable(order);
        DeleteCheckConfig config = new DeleteCheckConfig(returnUsedCoupon, returnGiveCoupon);
        intent.putExtra("delete_check_config", config);
        startActivityForResult(intent, 25);
    }

    @Override
    public void onLoad(final List<Order> list, boolean isLast, String totalAmount, String totalPay, String totalQuantity, int listNum) {
        title3.setText(getTotalMoneyRes());

        mDKToolbar.setRightSecondIconEnable(!list.isEmpty());
        refreshContainer.setFloatNum(listNum);
        this.isLast = isLast;

        value1.setText(PrecisionStrategyHelper.stringToString(totalQuantity, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        value2.setText(PrecisionStrategyHelper.stringToString(totalPay, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        value3.setText(PrecisionStrategyHelper.stringToString(totalAmount, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));

        this.listNum = listNum;
        adapter.setTotalNum(listNum);

        if (this.orders != null) {
            orders.clear();
            if (adapter.isAllSelect()) {
                for (Order order : list) {
                    order.setChecked(true);
                }
            }
            orders.addAll(list);
            adapter.setData(orders);
            adapter.resetShowShopId();
            adapter.notifyDataSetChanged();
        }

        tvFilterTitle.setText(getShowTitle());

        if (isSupplier && !DataManager.getInstance().getEnvironment().purchaseEnable()) {
            btDetail.setVisibility(View.INVISIBLE);
        } else {
            btDetail.setVisibility(!this.returnOrder && this.orders.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Seeds the drawer filter with client_id so that every drawer param set belongs to this
     * customer; a missing extra yields the string "-1".
     */
    private void initDrawerLayout() {
        showBottomTab(false);
        Map<String, String> params = new HashMap<>(1);
        params.put("client_id", String.valueOf(customerId));
        setFilter(params);
    }

    /**
     * Reused across long presses and cleared each time, so the dialog only ever lists the delete
     * entry.
     */
    ArrayList<LongClickData> longClickData = new ArrayList<>();

    @Override
    public void onLongClick(final View view, final Order order, int position) {
        longClickData.clear();
        // Delete is offered only for orders at a position above -1 and when the environment type
        // is not 0.
        if (position > -1) {
            if (DataManager.getInstance().getEnvironment().getType() != 0) {
                select = order;
                longClickData.add(new LongClickData("delete", getString(R.string.Login_Admin_delete)));
                longClickDialog.showDialog(view, longClickData, new OnLongClickDialogListener() {
                    @Override
                    public void onClick(@NotNull String data) {
                        mPresenter.getOrderDetail(select.getId(), 13);
                    }
                });
            }
        }
    }

    @Override
    public void onMore(List<Order> list, boolean isLast) {
        this.isLast = isLast;
        for (Order order : list) {
            if (!orders.contains(order)) {
                orders.add(order);
            }else {
                int index = orders.indexOf(order);
                orders.remove(index);
                orders.add(index, order);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderClick(Order order, boolean isSelect) {
        if (isSelect) {
            updateSelectNum();
        } else {
            //to web
            Intent intent = NWebActivity.viewOrder(mContext, order);
            startActivityForResult(intent, 39);

        }
    }


    @Override
    public void onReceiveEvent(int eventKey, @NonNull BaseEvent event) {
        super.onReceiveEvent(eventKey, event);
        if (eventKey == Event.EVENT_FILTER_SEARCH_REFRESH) {
            refreshContainer.startRefresh();
        }
    }

    @Override
    public void onTimeSelect(Calendar start, Calendar end) {
        refreshContainer.startRefresh();
    }

    @Override
    public void pullToRefresh() {
    }


    private void initToolBar() {

        mDKToolbar.setRightSecondIconMoreResource();
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerStateChange();
            }
        });

        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDKToolbar.setRightSecondIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreOptions();
            }
        });
        mDKToolbar.setRightSecondIconVisible(true);

    }

    @SuppressLint("CheckResult")
    private void initViews() {

        refreshContainer.initFloatView();
        initToolBar();

        View headView = getLayoutInflater().inflate(R.layout.item_activity_relevant_head, recyclerView, false);
        headContainerLayout = headView.findViewById(R.id.layout_head_container);
        title1 = headView.findViewById(R.id.title1);
        title2 = headView.findViewById(R.id.title2);
        title3 = headView.findViewById(R.id.title3);

        value1 = headView.findViewById(R.id.value1);
        value2 = headView.findViewById(R.id.value2);
        value3 = headView.findViewById(R.id.value3);

        btDetail = headView.findViewById(R.id.btn_detail);
        dateRangeChooser = headView.findViewById(R.id.dateRange_chooser);
        dateRangeChooser.setViewType(DateRangeUseViewTypeKt.VIEW_TRADE_HISTORY_ACTIVITY);
        dateRangeChooser.setOnDateRangeChooseListener(this);
        if (isSupplier && !DataManager.getInstance().getEnvironment().purchaseEnable()) {
            value2.setVisibility(View.INVISIBLE);
            value3.setVisibility(View.INVISIBLE);

        } else {
            value2.setVisibility(View.VISIBLE);
            value3.setVisibility(View.VISIBLE);
        }
        adapter.addHeader(headView);

        // The consume record title is used only for clients when plugin 165 is enabled; every
        // other case shows the trade history title.
        String title = isSupplier || !DataManager.getInstance().isPluginEnable(165) ? getString(R.string.Client_tradeHistory) : getString(R.string.Customer_consume_record);
        mDKToolbar.setTitle(title);

        tvFilterTitle = headView.findViewById(R.id.tv_filter_title);

        title1.setText(getString(R.string.Option_number) + ":");
        title2.setText(getString(R.string.Client_trade_payed) + ":");

        refreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // On the last page the load-more spinner is ended at once, because no request
                // would be made to end it later.
                if (!isLast) {
                    loadMore();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                fresh();
            }
        });


        // From here the orders field points to a new list; onLoad hands whatever list the field
        // holds to the adapter through setData.
        orders = new ArrayList<>();
        RxViewUtils.clicks(btDetail).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                toSummaryActivity();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batchDelete();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEditMode(false);
            }
        });
        // 切换全选
        checkBox.setOnClickListener(v -> {
            // An empty list ignores the tap. Otherwise the adapter's flag is flipped and copied
            // onto every loaded order, so each row's check state matches the flag.
            if (orders.size() == 0) {
                return;
            }
            adapter.setAllSelect(!adapter.isAllSelect());
            for (Order order : orders) {
                order.setChecked(adapter.isAllSelect());
            }
            adapter.notifyDataSetChanged();
            updateSelectNum();
        });
    }

    /**
     * Uses the same merged params as fresh, but asks the presenter for the next page, which
     * arrives in onMore.
     */
    private void loadMore() {
        Map<String, String> params = getCurrentParams();
        params = processDateParams(params);
        mPresenter.more(shopId, customerId, params);
    }

    private void moreOptions() {
        // Print and share are removed in the isEfolix environment. Batch delete survives for
        // suppliers only in the foreign build, and only while each selected order type is purchase
        // or purchase return. For clients it always survives in the domestic build, and in the
        // foreign build only while each type is sale, retail or return. An absent or empty order
        // type selection keeps batch in both foreign cases. For example, a foreign client filter
        // of [sale_order, purchase_order] removes batch at purchase_order.
        PopupMenu popupMenu = new PopupMenu(this, mDKToolbar.getMIvRightSecond());
        popupMenu.inflate(R.menu.customer_trade_history_item);
        if (DataManager.getInstance().getEnvironment().isEfolix()) {
            popupMenu.getMenu().removeItem(R.id.action_print);
            popupMenu.getMenu().removeItem(R.id.action_share);
        }
        if (isSupplier) {
            // batch delete stays only when every selected order type is a purchase or purchase return
            if (AppTypeUtils.isForeign()) {
                DrawerFilterSelectedBean bean = getLastParams().get("order_type");
                if (bean != null) {
                    List<String> options = bean.getOptions();
                    if (!options.isEmpty()) {
                        for (String option : options) {
                            if (!option.equals("purchase_order") &&
                                    !option.equals("purchase_return_order")) {
                                popupMenu.getMenu().removeItem(R.id.action_batch);
                                break;
                            }
                        }
                    }
                }
            } else {
                popupMenu.getMenu().removeItem(R.id.action_batch);
            }
        } else {
            if (AppTypeUtils.isForeign()) {
                DrawerFilterSelectedBean bean = getLastParams().get("order_type");
                if (bean != null) {
                    List<String> options = bean.getOptions();
                    if (!options.isEmpty()) {
                        for (String option : options) {
                            if (!option.equals("sale_order") &&
                                    !option.equals("retail_order") &&
                                    !option.equals("return_order")) {
                                popupMenu.getMenu().removeItem(R.id.action_batch);
                                break;
                            }
                        }
                    }
                }
            }
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_print:
                        print();
                        break;

                    case R.id.action_share:
                        share();
                        break;

                    case R.id.action_batch:
                        changeEditMode(true);
                        break;
                }
                // Returning false lets the popup handle the click in its default way after the
                // action has run.
                return false;
            }
        });
        popupMenu.show();
    }

    private void print() {
        // A fast double tap is ignored so that only one template chooser opens; the chooser gets
        // the current filter as JSON.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        Intent intent = new Intent(this, PrintTemplateChooseActivity.class);
        intent.setAction("transaction.history.print");
        intent.putExtra("json", getJsonData().toString());
        startActivity(intent);
    }

    private void share() {
        // Same as print except for the action string, which tells the chooser to share instead of
        // print.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(this, PrintTemplateChooseActivity.class);
        intent.setAction("transaction.history.share");
        intent.putExtra("json", getJsonData().toString());
        startActivity(intent);
    }


    private JsonObject getJsonData() {
        // shop_id and client_id are added as numbers unless they are -1. After that, every drawer
        // and date param is added as a string, and a param with the same key replaces the earlier
        // property.
        JsonObject jsonObject = new JsonObject();
        if (shopId != -1) {
            jsonObject.addProperty("shop_id", shopId);
        }
        if (customerId != -1) {
            jsonObject.addProperty("client_id", customerId);
        }
        Map<String, String> params = getCurrentParams();
        params = processDateParams(params);
        for (Map.Entry<String, String> kv : params.entrySet()) {
            jsonObject.addProperty(kv.getKey(), kv.getValue());
        }
        return jsonObject;
    }

    private void toSummaryActivity() {
        // Sends the summary the merged filter plus shop_id, client_id (skipped when -1) and an
        // order type of "2" for suppliers or "1" for clients. date_type is renamed to type, so
        // {date_type: X} becomes {type: X}; if no date type was set, type maps to null.
        Intent intent = new Intent(this, SummaryActivity.class);
        Map<String, String> params = getCurrentParams();
        params = processDateParams(params);
        intent.putExtra("summary_sale_purchase_order", saleOrPurchaseOrder);
        intent.putExtra("from_order_list", false);
        params.put("shop_id", String.valueOf(shopId));
        if (customerId != -1) {
            params.put("client_id", String.valueOf(customerId));
        }
        params.put("order_type", isSupplier ? "2" : "1");
        String dateType = params.get("date_type");
        params.remove("date_type");
        params.put("type", dateType); //参数转换
        String paramsStr = GsonUtils.getInstance().beanToJson(params);
        Logger.e("paramsStr:" + paramsStr);
        intent.putExtra("params", paramsStr);
        String title = getShowTitle();
        // CUSTOM_DATES keeps the date as a separate title_2; otherwise the date is joined to the title
        // with a middle dot. The title passed to the statistics screen is always the plain filter
        // title.
        if (dateRangeChooser.getType() == DateRangeChooser.CUSTOM_DATES) {
            intent.putExtra("title", getShowTitle());
            intent.putExtra("title_2", dateRangeChooser.getDateTitle());
        } else {
            String title2 = getShowTitle();

            intent.putExtra("title", getShowTitle() + "\u00b7" + dateRangeChooser.getDateTitle());
            title = title2;
        }

        FlutterJumpHelper.jumpCompleteStatistics(mContext, this.mContext.getString(R.string.Order_fullSummary), title, "", params);
    }

    private void batchDelete() {
        // Does nothing on a fast double tap or when no row is checked. The foreign build first
        // asks whether stock is returned: choice 0 sets restore to 1, choice 1 sets it to 0, and
        // cancel only closes the dialog. The domestic build goes straight to confirmation, keeping
        // the last restore value or the default of 1.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (adapter.getShowCheckNum() == 0) {
            return;
        }

        if (AppTypeUtils.isForeign()) {
            String[] menu = new String[]{getString(R.string.Ordet_returnBack), getString(R.string.Ordet_notReturnBack), getString(R.string.Option_pay_cancel)};
            DialogByListUtils.showDialogByList(mContext, getString(R.string.Client_clientAleart), String.format(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_batchDeleteOrderTips), adapter.getShowCheckNum()), Arrays.asList(menu), new DialogListItemListenerImp() {
                @Override
                public void onClickListItem(int which, @NotNull String item, @Nullable AlertDialog dialog) {
                    Intent intent = new Intent(mContext, DeleteCheckActivity.class);
                    intent.setAction("delete_order");
                    intent.putExtra("BATCH", true);
                    intent.putExtra("title", String.valueOf(adapter.getShowCheckNum()));

                    switch (which) {
                        case 0:
                            setRestore(1);
                            startActivityForResult(intent, 100);
                            break;
                        case 1:
                            setRestore(0);
                            startActivityForResult(intent, 100);
                            break;
                        default:
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            break;
                    }
                }
            });
        } else {
            Intent intent = new Intent(mContext, DeleteCheckActivity.class);
            intent.putExtra("BATCH", true);
            intent.putExtra("title", String.valueOf(adapter.getShowCheckNum()));
            intent.setAction("delete_order");
            startActivityForResult(intent, 100);
        }

    }

    /**
     * The filter JSON holds the drawer and date params plus select_all and the checked ids, but
     * only when the scene's drawer adapter exists; otherwise the filter is an empty map. restore,
     * quantity and client_id are sent as separate string params beside it.
     */
    private void batchDeleteClick(int restore) {
        ParamsBuilder builder = new ParamsBuilder();

        BaseDrawerAdapter drawerAdapter = getAdapter(getCurrentKey());

        Map<String, Object> reqParams = new HashMap<>();
        if (drawerAdapter != null) {
            Map<String, String> params = DrawerDataHandle.appendParamsStr(getCurrentKey());
            dateRangeChooser.getReqParams(params, "date_type");
            reqParams.putAll(params);

            reqParams.put("select_all", adapter.isAllSelect() ? 1 : 0);
            reqParams.put("ids", adapter.getCheckList());
        }

        Map<String, String> params = new HashMap<>();

        params.put("filter", GsonUtils.getInstance().beanToJson(reqParams));
        params.put("restore", String.valueOf(restore));
        params.put("quantity", String.valueOf(adapter.getShowCheckNum()));
        params.put("client_id", String.valueOf(customerId));

        builder.append(params);

        mPresenter.batchOrderDelete(builder);
    }

    /**
     * Unchecks the select-all box and clears the adapter flag, then redraws the count text.
     */
    private void clearAdapterMultiSelect() {
        checkBox.setChecked(false);
        adapter.setAllSelect(false);
        updateSelectNum();
    }

    /**
     * Edit mode shows the selection bars, hides the header totals and date chooser, and recolors
     * the filter title. Row 0 is the header, so it is notified on its own before the full redraw.
     * Leaving edit mode clears the selection. The drawer is disabled while editing so that the
     * filter cannot change under a selection.
     */
    private void changeEditMode(boolean isMultiEditModeSearch) {
        this.isMultiEditModeSearch = isMultiEditModeSearch;
        //是否显示浮动View
        changeFloatView(isMultiEditModeSearch);

        multiEditLayout.setVisibility(isMultiEditModeSearch ? View.VISIBLE : View.GONE);
        bottomEditLayout.setVisibility(isMultiEditModeSearch ? View.VISIBLE : View.GONE);

        headContainerLayout.setVisibility(isMultiEditModeSearch ? View.GONE : View.VISIBLE);
        dateRangeChooser.setVisibility(!isMultiEditModeSearch ? View.VISIBLE : View.GONE);
        tvFilterTitle.setBackgroundColor(getResources().getColor(isMultiEditModeSearch ? R.color.white_f5 : R.color.primary_pressed));
        tvFilterTitle.setTextColor(getResources().getColor(isMultiEditModeSearch ? R.color.gray9b : R.color.white));
        adapter.notifyItemChanged(0);
        adapter.setMultiSelectMode(isMultiEditModeSearch);
        adapter.notifyDataSetChanged();
        if (!isMultiEditModeSearch) {
            clearAdapterMultiSelect();
        }
        setDrawerEnable(!isMultiEditModeSearch);
    }

    @SuppressLint("StringFormatMatches")
    private void updateSelectNum() {
        tvSelectNum.setText(String.format(getString(R.string.format_models), adapter.getShowCheckNum()));
        checkBox.setChecked(adapter.isAllSelect());
    }

}
