/*
 * Shows a paged, filterable list of orders with a summary header, a sort spinner, a date range
 * chooser and a multi-select mode for batch actions. Each reload starts in onFilterChange: it
 * reads the drawer adapter for the document-list scene from MainActivity, caches its selections in
 * lastParams, and merges the drawer's string params, the date range and spinnerParams into a
 * ParamsBuilder for the presenter. The presenter answers through onLoad for page one and onMore
 * for later pages; both write into the same orders list the adapter holds. Deleting one order runs
 * long press, contract check, detail fetch (code 13), DeleteCheckActivity (code 25), then
 * presenter.delete on clickOrder.
 */
package net.zennelia.admin.module.finance.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solriro.common.datepicker.DatePickerDialog;
import com.solriro.common.datepicker.DateProperty;
import com.solriro.zennelia.common.utils.DateUtils;
import com.wansir.lib.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.callback.OnRxBusCallback;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.EnableHelper;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.dialog.LongClickData;
import net.zennelia.admin.dialog.LongClickDialog;
import net.zennelia.admin.dialog.OnLongClickDialogListener;
import net.zennelia.admin.event.OrderFilterChangeEvent;
import net.zennelia.admin.event.ReplenishmentOrderUpdate;
import net.zennelia.admin.module.analysis.SummaryActivity;
import net.zennelia.admin.module.declaration.GenerateDeclarationActivity;
import net.zennelia.admin.module.drawer.DrawerBaseActivity;
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter;
import net.zennelia.admin.module.drawer.data.DrawerDataHandle;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.finance.BaseFinanceSubFragment;
import net.zennelia.admin.module.finance.order.transfer.TransferOrderSummaryActivity;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.main.MainHelper;
import net.zennelia.admin.module.search.SearchActivity;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.module.setting.PrinterActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.PrintDialog;
import net.zennelia.admin.widget.RVScrollListener;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.daterangechooser.DateRangeUseViewTypeKt;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.lib.core.bean.DrawerFilterSelectedBean;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.OrderBean;
import net.zennelia.lib.core.bean.OrderResponse;
import net.zennelia.lib.core.bean.PrintResponse;
import net.zennelia.lib.core.bean.intent.DeleteCheckConfig;

import org.jetbrains.annotations.NotNull;

public class OrderFragment extends BaseFinanceSubFragment<OrderPresenter>
                                   implements OrderPresenter.OrderView, OrderAdapter.OnOrderClickListener, DateRangeChooseListener {

    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.checkBox)
    protected CheckBox checkBox;
    @BindView(R.id.layout_select_bottom)
    FrameLayout bottomEditLayout;
    @BindView(R.id.swipe_layout)
    RefreshContainer mRefreshContainer;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    TextView empty;
    /**
     * Floating day-report button; initViews and onFilterChange hide it for foreign builds or when
     * the day report is off, and the scroll listener slides it sideways.
     */
    @BindView(R.id.img_floating)
    ImageView floatingImageView;

    private View btnDetail;
    /**
     * head is the header row inflated in onCreateView and added to the adapter in setupListView;
     * headContent is its summary block, hidden when headHide is set or in multi-select mode.
     */
    private View headContent, head;
    private Spinner mSpinner;
    private FrameLayout spinnerLayout;
    private OrderAdapter adapter;
    /**
     * Order last long-pressed; onActivityResult (code 25) and deleteOrderSuccess both act on it,
     * so it must stay set until the delete flow ends.
     */
    private Order clickOrder;
    private DatePickerDialog batchUpdateCreateTimeDialog;

    private AppCompatTextView totalNumTextView;
    private TextView vat, turnover, taxTitle, tvTotalMoney;

    private DateRangeChooser dateRangeChooser;
    private LinearLayout clientVipTotalLayout;
    private TextView filterTitle;
    /**
     * Created once in setupListView and passed to OrderAdapter; onLoad and onMore change it in
     * place, so the adapter keeps seeing the same instance.
     */
    private List<Order> orders;
    /**
     * Last-page flag from the latest onLoad or onMore; when true, pull-up only closes the
     * load-more indicator.
     */
    private boolean isLast;
    /**
     * Total count from the latest onLoad; print() shows it in the confirm dialog title.
     */
    private int listNum = 0;
    private LongClickDialog longClickDialog;
    /**
     * Set by changeEditMode; onFilterChange ORs it into headHide, so reloads in multi-select mode
     * keep the summary hidden.
     */
    private boolean isMultiEditModeSearch = false;
    /**
     * Sort keys "order" and "isasc" written by spinnerChanged; empty means default order. Filter,
     * load-more, batch operations and search all send them.
     */
    private HashMap<String, String> spinnerParams = new HashMap<>();
    private boolean headHide;
    private boolean buttonHide;
    /**
     * Whether the refresh container's float view was visible when multi-select began;
     * changeFloatView uses it to restore the view on exit only if it had been shown.
     */
    private boolean floatShow;
    private boolean onlyReturnOrder;
    /**
     * Drawer selections by key, such as "order_type"; stays null until onFilterChange finds a
     * drawer adapter, and every isShow* check returns false while it is null.
     */
    private Map<String, DrawerFilterSelectedBean> lastParams;
    /**
     * Pair from MainHelper.onlySaleOrPurchaseOrder; if either flag is true, onLoad shows the
     * product-money label, and onHeadClick puts the pair into its intent.
     */
    private Tuple2<Boolean, Boolean> onlySaleOrPurchaseOrder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header is inflated after the base view so it exists before onViewCreated runs
        // initViews and setupListView adds it to the adapter.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initHeader(inflater, container);
        return rootView;
    }

    private void initHeader(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the adapter places this view as its first row, not the
        // container.
        head = inflater.inflate(R.layout.layout_order_summary, container, false);
        filterTitle = head.findViewById(R.id.tv_filter_title);
        dateRangeChooser = head.findViewById(R.id.date_chooser);
        headContent = head.findViewById(R.id.head_content);
        clientVipTotalLayout = head.findViewById(R.id.layout_client_vip_total);
        totalNumTextView = head.findViewById(R.id.total_num);
        vat = head.findViewById(R.id.tv_vat);
        taxTitle = head.findViewById(R.id.tv_tax_title);
        turnover = head.findViewById(R.id.tv_turnover);
        btnDetail = head.findViewById(R.id.btn_detail);
        mSpinner = head.findViewById(R.id.spinner);
        spinnerLayout = head.findViewById(R.id.spinner_layout);
        tvTotalMoney = head.findViewById(R.id.tv_total_money);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        longClickDialog = new LongClickDialog(mContext);
        initViews();

        RxBus.getDefault().toObservable().subscribe(new OnRxBusCallback<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription goes to addDisposable so its lifetime follows the fragment's
                // disposable handling.
                addDisposable(d);
            }

            @Override
            public void onResponse(Object o) {
                if (o instanceof OrderFilterChangeEvent){
                    if(mRefreshContainer != null){
                        // startRefresh fires the refresh listener's onRefresh, which calls
                        // onFilterChange to reload page one.
                        mRefreshContainer.startRefresh();
                    }
                }else if (o instanceof ReplenishmentOrderUpdate){
                    // Replenishment updates reload after 1000 ms; the runnable checks
                    // mRefreshContainer again because the view may be gone by then.
                    mRefreshContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mRefreshContainer != null){
                                mRefreshContainer.startRefresh();
                            }
                        }
                    }, 1000);

                }
            }
        });

        // Initial load with the current drawer filters, date range and default sort.
        onFilterChange();
    }

    @NotNull
    @Override
    public String title() {
        return ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_bills);
    }

    private void initViews() {
        mRefreshContainer.initFloatView();
        dateRangeChooser.setViewType(DateRangeUseViewTypeKt.VIEW_ORDER_FRAGMENT);
        dateRangeChooser.setOnDateRangeChooseListener(this);
        setupListView();
        // Spinner positions 0 to 5 follow getSpinnerList and must match the cases in
        // spinnerChanged.
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(getContext(), R.layout.tiem_spinner, R.id.text, getSpinnerList());
        mSpinner.setAdapter(mAdapter);
        // 56 dp becomes pixels for this screen, for example 168 px at density 3.0, so the
        // drop-down opens below the spinner row.
        mSpinner.setDropDownVerticalOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()));
        mSpinner.setSelection(0);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // spinnerParams is rewritten before the refresh so the reload uses the new sort.
                spinnerChanged(position);
                mRefreshContainer.startRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Select-all toggle: nothing happens while the list is empty; otherwise it flips the
        // adapter's flag, copies it onto every loaded order, redraws and updates the count.
        checkBox.setOnClickListener(v -> {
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
        // Same visibility rule as at the end of onFilterChange, which applies it again on each
        // reload.
        if (AppTypeUtils.isForeign() || !(DataManager.getInstance().getEnvironment().isShowDayReport())) {
            floatingImageView.setVisibility(View.GONE);
        } else {
            floatingImageView.setVisibility(View.VISIBLE);
        }
        floatingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the browser page that the H5 config returns for the code
                // "business_day_news".
                FlutterJumpHelper.jumpBrowser(mContext, DataCenterManager.INSTANCE.getH5ConfigArray().getH5UrlByCode("business_day_news"));
            }
        });
    }

    @SuppressLint("StringFormatMatches")
    private void updateSelectNum() {
        // The count comes from adapter.getShowCheckNum; the checkbox mirrors the adapter's
        // all-select flag so select-all and single taps agree.
        tvSelectNum.setText(String.format(getString(R.string.format_models), adapter.getShowCheckNum()));
        checkBox.setChecked(adapter.isAllSelect());
    }

    private void onFilterChange() {
        // Reloads need the host activity to reach the drawer adapter, so a detached fragment does
        // nothing.
        if (getLifecycleActivity() == null) {
            return;
        }
        BaseDrawerAdapter baseDrawerAdapter = getCurrentAdapter();
        // Without a drawer adapter or its saved params nothing is requested, and the else branch
        // only stops the refresh indicators so they don't spin forever.
        if (baseDrawerAdapter != null && baseDrawerAdapter.getLastParams() != null) {
            // lastParams holds the bean form of the drawer choices for the isShow* checks; the
            // request itself is built from getLastParams' string form.
            this.lastParams = baseDrawerAdapter.getRealParams();
            // The summary is hidden when MainHelper says the filter calls for it or while in
            // multi-select mode.
            headHide = MainHelper.checkHideOrderSummary(lastParams) || isMultiEditModeSearch ;
            buttonHide = !MainHelper.checkShowSummary(lastParams);
            onlyReturnOrder = MainHelper.onlyReturnOrder(lastParams);
            onlySaleOrPurchaseOrder = MainHelper.onlySaleOrPurchaseOrder(lastParams);
            ParamsBuilder paramsBuilder = processDateParams(getLastParams());
            // Sort keys are added last, on top of the filter and date keys.
            paramsBuilder.append(spinnerParams);
            mPresenter.filter(paramsBuilder);
            Logger.d("OrderFilterAdapter onFilterChange");
            filterTitle.setText(baseDrawerAdapter.getTitle());
        } else {
            endPullToRefresh();
        }
        if (AppTypeUtils.isForeign() || !(DataManager.getInstance().getEnvironment().isShowDayReport())) {
            floatingImageView.setVisibility(View.GONE);
        } else {
            floatingImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回上一次筛选条件
     */
    public Map<String, String> getLastParams() {
        // Built from the drawer's stored selection for the DOCUMENT_LIST scene, not from the
        // lastParams field.
        return DrawerDataHandle.appendParamsStr(SceneProtocol.DOCUMENT_LIST.getBiKey());
    }

    private ParamsBuilder processDateParams(Map<String, String> map) {
        // Copies the given map, then lets the date chooser add its range keys. Only filter and
        // load-more append spinnerParams; the summary, print and declaration callers don't.
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.append(map);
        dateRangeChooser.getReqParams(paramsBuilder);
        return paramsBuilder;
    }

    @Override
    public void onChange(int type, Date startTime, Date endTime) {
        // type and the dates are not read; processDateParams queries dateRangeChooser again, so
        // any range change becomes a full reload.
        onFilterChange();
    }

    private void setupListView() {
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Summary details open only while the button is shown and the document-price
                // permission is granted.
                if(btnDetail.isShown() && ConfigCenterManager.INSTANCE.getPermission().isShowDocPrice()) {
                    onHeadClick();
                }
            }
        });
        // Must run before any onLoad or onMore, since both write into this list and the adapter
        // shares it.
        orders = new ArrayList<>();
        adapter = new OrderAdapter(getContext(), orders, this);
        // The header takes adapter position 0, which is why changeEditMode calls
        // notifyItemChanged(0).
        adapter.addHeader(head);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LineDivider(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new RVScrollListener(new RVScrollListener.HideAndShowListener() {
            @Override
            public void hide() {
                // Slides the button right by its own width so it leaves the screen; show() returns
                // it to 0.
                floatingImageView.animate().translationX(floatingImageView.getWidth()).setInterpolator(new AccelerateInterpolator(0.5f));
            }

            @Override
            public void show() {
                floatingImageView.animate().translationX(0).setInterpolator(new DecelerateInterpolator(0.2f));
            }
        }));
        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        mRefreshContainer.setTargetView(recyclerView);
        mRefreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Logger.v("onCheckedChanged4:refreshLayout:" + refreshlayout);
                // Pull-down reloads page one with the current filters.
                onFilterChange();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (!isLast) {
                    // Load-more builds the same filter, date range and sort as the refresh so the
                    // next page continues the same query.
                    ParamsBuilder paramsBuilder = processDateParams(getLastParams());
                    paramsBuilder.append(spinnerParams);
                    mPresenter.more(paramsBuilder);
                } else {
                    endPullUpToRefresh();
                }
            }
        });
    }

    public void onHeadClick() {
        BaseDrawerAdapter baseDrawerAdapter = getCurrentAdapter();
        if (baseDrawerAdapter != null) {
            Map<String, DrawerFilterSelectedBean> lastParams = baseDrawerAdapter.getRealParams();
            // Transfer-order filters open the transfer summary with an out/in flag and the date
            // range, then stop.
            if (MainHelper.isTransferOrder(lastParams)) {
                TransferOrderSummaryActivity.Companion.getInstance(mContext, MainHelper.isTransferOutOrder(lastParams), dateRangeChooser.getDateRangeData());
                return;
            }
            Intent intent = new Intent(getContext(), SummaryActivity.class);
            // Date range is added but not the sort keys; the statistics screen gets this builder's
            // params.
            ParamsBuilder paramsBuilder = processDateParams(getLastParams());
            String paramsStr = GsonUtils.getInstance().beanToJson(paramsBuilder.build());
            Logger.e("paramsStr:" + paramsStr);
            intent.putExtra("params", paramsStr);
            intent.putExtra("summary_sale_purchase_order", onlySaleOrPurchaseOrder);
            intent.putExtra("from_order_list", true);
            intent.putExtra("shop", baseDrawerAdapter.getSubTitle());
            String title = baseDrawerAdapter.getTitle();
            if (dateRangeChooser.getType() == DateRangeChooser.CUSTOM_DATES) {
                intent.putExtra("title", baseDrawerAdapter.getTitle());
                intent.putExtra("title_2", dateRangeChooser.getDateTitle());
            } else {
                title = baseDrawerAdapter.getTitle();
                intent.putExtra("title", baseDrawerAdapter.getTitle());
            }

            // Opens the full statistics screen through FlutterJumpHelper with the drawer title and
            // the built params.
            FlutterJumpHelper.jumpCompleteStatistics(mContext, mContext.getString(R.string.Order_fullSummary), title, "", paramsBuilder.build());
        }
    }

    private View generateClientView(OrderResponse.ClientVipTotal clientVipTotal) {
        // One row per VIP total: label plus colon, then quantity and price formatted with the
        // quantity and price precision, falling back to zero.
        View view = View.inflate(mContext, R.layout.layout_client_vip_total, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(clientVipTotal.getLabel() + ":");
        TextView tvNum = view.findViewById(R.id.tv_num);
        tvNum.setText(PrecisionStrategyHelper.stringToString(clientVipTotal.getTotalQuantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        ((TextView) view.findViewById(R.id.tv_price)).setText(PrecisionStrategyHelper.stringToString(clientVipTotal.getTotalPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        return view;
    }

    private ArrayList<String> getSpinnerList() {
        // Entry order defines positions: 0 default, 1 and 2 by goods quantity, 3 and 4 by total
        // price, 5 by last edit.
        ArrayList<String> spinnerList = new ArrayList<>();
        spinnerList.add(getString(R.string.Sort_tradeDefault));
        spinnerList.add(getString(R.string.Sort_tradeNumMax));
        spinnerList.add(getString(R.string.Sort_tradeNumMin));
        spinnerList.add(getString(R.string.Sort_tradeMax));
        spinnerList.add(getString(R.string.Sort_tradeMin));
        spinnerList.add(getString(R.string.recently_edit));
        return spinnerList;
    }

    private void spinnerChanged(int pos) {
        // Clearing first means position 0 sends no sort keys. Positions 1 and 3, the "Max" labels,
        // send isasc "0"; 2 and 4, the "Min" labels, send "1". For example, position 4 gives
        // order=total_price and isasc=1.
        spinnerParams.clear();
        switch (pos) {
            case 0:
                break;
            case 1:
                spinnerParams.put("order", "goods_quantity");
                spinnerParams.put("isasc", "0");
                break;
            case 2:
                spinnerParams.put("order", "goods_quantity");
                spinnerParams.put("isasc", "1");
                break;
            case 3:
                spinnerParams.put("order", "total_price");
                spinnerParams.put("isasc", "0");
                break;
            case 4:
                spinnerParams.put("order", "total_price");
                spinnerParams.put("isasc", "1");
                break;
            case 5:
                spinnerParams.put("order", "utime");
                spinnerParams.put("isasc", "0");
                break;
        }
    }

    @NotNull
    @Override
    public String getDeleteMark() {
        // Same string as the action set on the DeleteCheckActivity intent in onDetailLoad.
        return "delete_order";
    }

    @NotNull
    @Override
    public String getDeleteTip() {
        return ConstantKeyManager.INSTANCE.getKeyText(R.string.format_order_delete_tip);
    }

    @NotNull
    @Override
    public String getMCDeleteTip() {
        return ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_batchDeleteOrderTips);
    }

    @Override
    public int getResultSize() {
        // Counts what the adapter holds; 0 before setupListView has created it.
        if (adapter != null) {
            return adapter.getOrders().size();
        }
        return 0;
    }

    @Override
    public void changeEditMode(boolean isCurrentDataMultiSearch) {
        // Entering multi-select hides the date chooser, sort spinner, VIP totals and summary, and
        // shows the bottom edit bar; leaving shows them again, except headContent stays hidden
        // when headHide is set.
        this.isMultiEditModeSearch = isCurrentDataMultiSearch;
        changeFloatView(isCurrentDataMultiSearch);
        bottomEditLayout.setVisibility(isCurrentDataMultiSearch ? View.VISIBLE : View.GONE);
        headContent.setVisibility(isCurrentDataMultiSearch || headHide ? View.GONE : View.VISIBLE);
        dateRangeChooser.setVisibility(isCurrentDataMultiSearch ? View.GONE : View.VISIBLE);
        spinnerLayout.setVisibility(isCurrentDataMultiSearch ? View.GONE : View.VISIBLE);
        clientVipTotalLayout.setVisibility(isCurrentDataMultiSearch  ?  View.GONE : View.VISIBLE);
        // The filter title background switches colour with the mode so the header row looks
        // different while selecting.
        filterTitle.setBackgroundColor(getResources().getColor(isCurrentDataMultiSearch ? R.color.white_f5 : R.color.black_37));
        // Row 0 is the header, so this redraws the header with its new visibility before the whole
        // list redraws in the new mode.
        adapter.notifyItemChanged(0);
        adapter.setMultiSelectMode(isCurrentDataMultiSearch);
        adapter.notifyDataSetChanged();
        if (!isCurrentDataMultiSearch) {
            // Leaving multi-select drops any selection so the next entry starts at zero.
            clearAdapterMultiSelect();
        }
    }

    private void changeFloatView(boolean show) {
        if (show) {
            // The float view's state is saved only when entering; on leaving, the saved value
            // decides whether to show it again.
            floatShow = mRefreshContainer.getFloatShow();
        }
        if (floatShow) {
            if (show) {
                mRefreshContainer.hideFloatView();
            } else {
                mRefreshContainer.showFloatView();
            }
        }
    }

    private void clearAdapterMultiSelect() {
        checkBox.setChecked(false);
        adapter.setAllSelect(false);
        updateSelectNum();
    }

    @Override
    public boolean isShowBatchUpdateCreateTime() {
        ConfigCenterManager manager = ConfigCenterManager.INSTANCE;
        // All three must hold: modify permission, permission to update document create time, and
        // an order-type filter that allows it.
        return manager.getPermission().isModifyEnable() && manager.getPermission().isUpdateDocCTimeEnable() && isBatchUpdateCreateTimeOrderTypeEnable();
    }

    @Override
    public boolean isShowBatchDeleteSaleOrderUnShipProduct() {
        // Needs plugin 248 enabled and a loaded filter.
        if(!DataManager.getInstance().isPluginEnable(248)) {
            return false;
        }
        if(lastParams == null) {
            return false;
        }
        // With no order_type entry or no options, the result is true; any option other than
        // sale_order or retail_order makes it false. For example, [sale_order, retail_order] gives
        // true and [sale_order, return_order] gives false.
        DrawerFilterSelectedBean selectedBean = lastParams.get("order_type");
        if(selectedBean != null) {
            List<String> selectOrderTypes = selectedBean.getOptions();
            if (!selectOrderTypes.isEmpty()){
                for (String selectOrderType : selectOrderTypes) {
                    if (!selectOrderType.equals("sale_order") && !selectOrderType.equals("retail_order")) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean isShowSupplierDeclaration() {
        // Needs plugin 210 enabled and permission to access supplier info.
        return DataManager.getInstance().isPluginEnable(210) && ConfigCenterManager.INSTANCE.getPermission().isAllowAccessSupplierInfo();
    }

    @Override
    public boolean isShowBatchCompletePreSale() {
        if(lastParams == null) {
            return false;
        }
        // True only when exactly one order type is chosen and it is presell_order or prebuy_order;
        // two types, even both of these, give false.
        DrawerFilterSelectedBean selectedBean = lastParams.get("order_type");
        if(selectedBean != null) {
            List<String> selectOrderType = selectedBean.getOptions();
            if (selectOrderType.size() == 1) {
                if(selectOrderType.get(0).equals("presell_order") || selectOrderType.get(0).equals("prebuy_order")) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isBatchUpdateCreateTimeOrderTypeEnable() {
        if(lastParams == null) {
            return false;
        }
        // True only when order_type exists, is not all-selected, has a choice, and contains
        // neither payment_order nor inventory_order. For example, [sale_order] gives true and
        // [sale_order, payment_order] gives false.
        DrawerFilterSelectedBean selectedBean = lastParams.get("order_type");
        if(selectedBean != null) {
            if(!selectedBean.isAllSelected()) {
                if(selectedBean.hasOptionsSelected()) {
                    List<String> selectOrderType = selectedBean.getOptions();
                    if (!selectOrderType.contains("payment_order") && !selectOrderType.contains("inventory_order")) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isShowBatch() {
        if(lastParams == null) {
            return false;
        }
        // Inventory orders never offer batch actions.
        if (MainHelper.selectInventoryOrder(lastParams)) {
            return false;
        }
        // In foreign builds every chosen type must be sale, retail, return, purchase or purchase
        // return; an empty choice passes. The base class then makes the final call.
        if(AppTypeUtils.isForeign()) {
            DrawerFilterSelectedBean selectedBean = lastParams.get("order_type");
            if (selectedBean != null) {
                List<String> selectOrderType = selectedBean.getOptions();
                if (!selectOrderType.isEmpty()) {
                    for(String type : selectOrderType) {
                        if (!type.equals("sale_order") && !type.equals("retail_order") && !type.equals("return_order") && !type.equals("purchase_order") && !type.equals("purchase_return_order")) {
                            return false;
                        }
                    }
                }
            }
        }
        return super.isShowBatch();
    }

    private BaseDrawerAdapter getCurrentAdapter() {
        // Casts the host to MainActivity; any other host would throw ClassCastException here.
        return ((MainActivity) getLifecycleActivity()).getAdapter(SceneProtocol.DOCUMENT_LIST.getBiKey());
    }

    @Override
    public void onMore(List<Order> orders, boolean isLast) {
        // Incoming orders follow the current select-all state. Equal orders are replaced at their
        // index and new ones appended, so with [A, B] and incoming [B2, C], where B2 equals B, the
        // list becomes [A, B2, C].
        this.isLast = isLast;
        for (Order order : orders) {
            order.setChecked(adapter.isAllSelect());
            if (!this.orders.contains(order)) {
                this.orders.add(order);
            } else {
                int index = this.orders.indexOf(order);
                this.orders.remove(index);
                this.orders.add(index, order);
            }
        }
        adapter.setData(this.orders);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoad(List<Order> orders, boolean isLast, String quantity, String goodsQuantity, String totalTax, String value, int totalQuantity, List<OrderResponse.ClientVipTotal> clientVipTotalList) {
        // The float view shows the full result count, not the page size.
        mRefreshContainer.setFloatNum(totalQuantity);

        StringBuilder totalNum = new StringBuilder();
        // 总笔数(总数量)
        if(quantity.equals(goodsQuantity)) {
            totalNum.append(PrecisionStrategyHelper.stringToString(quantity, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        } else {
            totalNum.append(PrecisionStrategyHelper.stringToString(quantity, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
            totalNum.append("(")
                    .append(PrecisionStrategyHelper.stringToString(goodsQuantity, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true))
                    .append(")");
        }
        totalNumTextView.setText(totalNum.toString());
        taxTitle.setText(getString(R.string.TAX) + ":");
        // 总税额
        vat.setText(totalTax);
        // 总金额
        turnover.setText(PrecisionStrategyHelper.stringToString(value, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        // Turnover is hidden when the filter picks purchase or factory orders and purchasing is
        // disabled.
        if(lastParams != null && MainHelper.selectPurchaseOrFactoryOrder(lastParams) && !DataManager.getInstance().getEnvironment().purchaseEnable()) {
            turnover.setVisibility(View.GONE);
        } else {
            turnover.setVisibility(View.VISIBLE);
        }

        // Here orders is the incoming page, not the field. The button turns INVISIBLE, keeping its
        // space, when the summary button is hidden or the page is empty.
        btnDetail.setVisibility((buttonHide || (orders != null && orders.isEmpty())) ? View.INVISIBLE : View.VISIBLE);

        // Return-only, sale-only or purchase-only filters use the product-money label; the rest
        // use the turnover label.
        tvTotalMoney.setText((onlyReturnOrder || onlySaleOrPurchaseOrder._1 || onlySaleOrPurchaseOrder._2) ? R.string.Client_product_allMoney_comma : R.string.Option_staff_Turnover_comma);
        headContent.setVisibility(headHide ? View.GONE : View.VISIBLE);
        clientVipTotalLayout.removeAllViews();
        // Stored for the print dialog and passed to the adapter, which gets the same total.
        this.listNum = totalQuantity;
        adapter.setTotalNum(totalQuantity);
        this.isLast = isLast;
        // The shared list is cleared and refilled in place; under select-all, the new orders
        // arrive already checked.
        if (this.orders != null) {
            this.orders.clear();
            if (adapter.isAllSelect() && orders != null) {
                for (Order order : orders) {
                    order.setChecked(true);
                }
            }
            if (orders != null) {
                this.orders.addAll(orders);
            }
            adapter.setData(this.orders);
            adapter.resetShowShopId();
            adapter.notifyDataSetChanged();
            // The empty view follows the list after the refill.
            empty.setVisibility(this.orders.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void pullToRefresh() {

    }

    @Override
    public void pullUpToRefresh() {

    }

    @Override
    public void endPullToRefresh() {
        // Closes both indicators, because onFilterChange also ends here when there is no filter to
        // send.
        mRefreshContainer.finishRefreshing();
        mRefreshContainer.finishLoadMore();
    }

    @Override
    public void endPullUpToRefresh() {
        mRefreshContainer.finishLoadMore();
    }

    @Override
    public void onOrderClick(Order data, boolean isMultiSelect) {
        // In multi-select a tap only changes the checked state, so only the count is refreshed;
        // otherwise the order opens in a web view with request code 39.
        if (isMultiSelect) {
            updateSelectNum();
        } else {
            Intent intent = NWebActivity.viewOrder(getContext(), data);
            startActivityForResult(intent, 39);
        }
    }

    @Override
    public void onLongClick(View view, Order data, int position) {
        // Kept for the delete flow, which finishes in onActivityResult; the option list is cleared
        // and rebuilt so each press shows only "delete".
        this.clickOrder = data;
        longClickData.clear();
        longClickData.add(new LongClickData("delete", getString(R.string.Login_Admin_delete)));

        longClickDialog.showDialog(view, longClickData, new OnLongClickDialogListener() {
            @Override
            public void onClick(@NotNull String key) {
                switch (key) {
                    case "delete":
                        // Orders bound by an electronic contract stop here with a warning; others
                        // fetch details with code 13, which onDetailLoad handles.
                        if(checkElectronicContract(data)) {
                            mPresenter.getOrderDetail(data.getId(), 13);
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onDetailLoad(OrderBean bean, int requestCode) {
        switch (requestCode) {
            case 13:
                // Opens the delete check with the order number as title and coupon-warning flags
                // from the loaded detail; the result returns under code 25.
                Intent intent = new Intent(getContext(), DeleteCheckActivity.class);
                intent.putExtra("title", bean.getNumber());
                intent.setAction("delete_order");
                intent.putExtra("delete_check_config", new DeleteCheckConfig(EnableHelper.INSTANCE.isReturnUsedCouponWarningEnable(bean), EnableHelper.INSTANCE.isReturnGiveCouponWarningEnable(bean)));
                startActivityForResult(intent, 25);
                break;
        }
    }


    @Override
    public void deleteOrderSuccess() {
        // Removes by equals on the long-pressed order; no reload is made.
        orders.remove(clickOrder);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getMultiEditNum() {
        return adapter.getShowCheckNum();
    }

    private void batchDelete() {
        BaseDrawerAdapter baseDrawerAdapter = getCurrentAdapter();
        if (baseDrawerAdapter != null) {
            ParamsBuilder paramsBuilder = processDateParams(getLastParams());
            // Paging keys are removed so only the filter and date range are sent; the title joins
            // the drawer title and date title with "·".
            paramsBuilder.remove("page");
            paramsBuilder.remove("page_num");
            FlutterJumpHelper.jumpBatchDeleteUnShip(mContext, baseDrawerAdapter.getTitle() + "·" + dateRangeChooser.getDateTitle(), paramsBuilder.build());
        }
    }

    private void batchUpdateCreateTime(String createTime, int hasPayment) {
        ParamsBuilder params = buildBatchOperationParams();
        params.put("ctime", createTime);
        // hasPayment is 1 when the user asked to sync payment create times too, otherwise 0.
        params.put("is_update_payment", hasPayment);
        mPresenter.batchUpdateCreateTime(params);
    }

    @Override
    public void batchDeleteSaleOrderUnShipProduct() {
        // Admins, or users allowed to edit orders, go ahead; others get a dialog naming the
        // missing permission.
        if(DataManager.getInstance().getEnvironment().isAdmin()) {
            batchDelete();
        } else if(ConfigCenterManager.INSTANCE.getPermission().isAllowEditOrder()) {
            batchDelete();
        } else {
            String message = getString(R.string.no_following_permissions) + " \n" + getString(R.string.Option_manage_orderEdit);
            new android.app.AlertDialog.Builder(mContext).setMessage(message).setPositiveButton(R.string.Public_okay, null).show();
        }
    }

    @Override
    public void batchCompletePreSale() {
        BaseDrawerAdapter baseDrawerAdapter = getCurrentAdapter();
        if (baseDrawerAdapter != null) {
            // Same params as batchDelete, without paging keys, but for completing pre-sale orders.
            ParamsBuilder paramsBuilder = processDateParams(getLastParams());
            paramsBuilder.remove("page");
            paramsBuilder.remove("page_num");
            FlutterJumpHelper.jumpBatchCompletePreSale(mContext, baseDrawerAdapter.getTitle() + "·" + dateRangeChooser.getDateTitle(), paramsBuilder.build());
        }
    }


    @SuppressLint("StringFormatMatches")
    @Override
    public void print() {
        // Needs an attached activity to build the dialog; the confirm button opens printer
        // selection with code 24.
        if (getLifecycleActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getLifecycleActivity())
                .setTitle(String.format(getString(R.string.print_tip), listNum))
                .setNegativeButton(R.string.Option_pay_cancel, null)
                .setPositiveButton(R.string.Option_nowPrint, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getContext(), PrinterActivity.class);
                        intent.putExtra("print_type", "print_type_order_batch");
                        startActivityForResult(intent, 24);
                    }
                }).show();
    }

    @Override
    public void search() {
        Intent intent = new Intent(getLifecycleActivity(), SearchActivity.class);
        intent.setAction("order.search");
        // Sort and drawer filter are passed as JSON only when the host is a DrawerBaseActivity;
        // otherwise the search opens without them.
        if(getContext() instanceof DrawerBaseActivity) {
            DrawerBaseActivity activity = (DrawerBaseActivity)getContext();
            intent.putExtra("search_sort_params", GsonUtils.getInstance().beanToJson(spinnerParams));
            intent.putExtra("search_filter_params", GsonUtils.getInstance().beanToJson(activity.getCurrentParams()));
            intent.putExtra("search_filter_title", activity.getShowTitle());
        }
        startActivity(intent);
    }

    @Override
    public void batchDeleteClick(int restoreInventory) {
        ParamsBuilder params = buildBatchOperationParams();
        // restoreInventory is sent as a string next to the batch filter.
        params.put("restore", String.valueOf(restoreInventory));
        mPresenter.batchOrderDelete(params);
    }


    private ParamsBuilder buildBatchOperationParams() {
        BaseDrawerAdapter baseDrawerAdapter = getCurrentAdapter();
        // The filter map bundles the drawer's string params, date range, sort, select_all as 1 or
        // 0, and the checked ids; with no drawer adapter it stays empty.
        Map<String, Object> filterMap = new HashMap<>();
        if (baseDrawerAdapter != null) {
            Map<String, String> paramsMap = DrawerDataHandle.appendParamsStr(SceneProtocol.DOCUMENT_LIST.getBiKey());
            dateRangeChooser.getReqParams(paramsMap);
            filterMap.putAll(paramsMap);
            filterMap.putAll(spinnerParams);
            filterMap.put("select_all", adapter.isAllSelect() ? 1 : 0);
            filterMap.put("ids", adapter.getCheckList());
        }
        Map<String, String> params = new HashMap<>();
        params.put("filter", GsonUtils.getInstance().beanToJson(filterMap));
        // quantity is the number of checked orders the adapter reports, sent beside the JSON
        // filter.
        params.put("quantity", String.valueOf(adapter.getShowCheckNum()));
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.append(params);
        return paramsBuilder;
    }

    public boolean checkElectronicContract(Order order) {
        // Returns true when the contract allows the operation; otherwise it shows the warning and
        // returns false so the caller stops.
        if(order.isSupportOperationByContract() ) {
            return true;
        } else {
            showElectronicContractWarning();
            return false;
        }
    }

    public void showElectronicContractWarning() {
        new android.app.AlertDialog.Builder(mContext)
                .setTitle(R.string.Client_clientAleart).setMessage(R.string.this_order_has_e_contract)
                .setPositiveButton(R.string.public_Iknow, null)
                .show();
    }


    @Override
    public void onPrintSuccess(ParamsBuilder paramsBuilder, String sn, PrintResponse.Result result) {
        // A nonzero next-print count opens a dialog that calls printList again with the same
        // printer and params for the next batch; zero or null means printing is done.
        if (result != null && result.getNextPrintTimes() != 0) {
            new PrintDialog(getContext(), result.getNextPrintTimes(), result.getTime(), new PrintDialog.OnPrintNextListener() {
                @Override
                public void onNext(int nextPrintTimes) {
                    mPresenter.printList(sn, paramsBuilder, nextPrintTimes);
                }
            }).show();
        } else {
            toast(getString(R.string.Client_print_printSuccess));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Printer chosen: without result data the list is printed with no serial,
                // otherwise with the returned printer_sn, using filter and date params without
                // sort.
                case 24:
                    if (data == null) {
                        ParamsBuilder paramsBuilder = processDateParams(getLastParams());
                        mPresenter.printList(null, paramsBuilder, 0);
                        return;
                    }
                    mPresenter.printList(data.getStringExtra("printer_sn"), processDateParams(getLastParams()), 0);
                    break;
                case 25:
                    if (data != null) {
                        // The delete check returns the confirmed coupon settings, and these are
                        // used to delete clickOrder.
                        DeleteCheckConfig deleteCheckConfig = (DeleteCheckConfig) data.getSerializableExtra("delete_check_config");
                        mPresenter.delete(clickOrder.getId(), deleteCheckConfig);
                    }
                    break;

            }
        }
    }


    @Override
    public void onBatchDeleteSuccess() {
        // Other screens get the batch-delete event, then the list reloads with the current filter.
        RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_BATCH_DELETE_SUCCESS));
        onFilterChange();
    }

    @Override
    public void onBatchDeleteFail(String errorMessage) {
        new android.app.AlertDialog.Builder(mContext).setMessage(errorMessage).setPositiveButton(R.string.public_okay, null).show();
    }


    private void initBatchUpdateCreateTimeDialog() {
        // The dialog is made once and reused, with the choice listener bound at creation.
        if (batchUpdateCreateTimeDialog == null) {
            batchUpdateCreateTimeDialog = new DatePickerDialog(mContext);
            batchUpdateCreateTimeDialog.setListener(batchUpdateCreateTimeChoiceListener);
        }
    }

    @Override
    public void onBatchUpdateCreateTimeSuccess() {
        // Posts a BaseEvent with code 180, then reloads.
        RxBus.getDefault().post(new BaseEvent<>(180));
        onFilterChange();
    }

    @Override
    public void onBatchUpdateCreateTimeFail(String errorMessage) {
        new android.app.AlertDialog.Builder(mContext).setMessage(errorMessage).setPositiveButton(R.string.public_okay, null).show();
    }

    @Override
    public void batchUpdateCreateTimeClick() {
        // Opens only when the update is allowed and at least one order is checked.
        if (isShowBatchUpdateCreateTime() && adapter != null && adapter.getShowCheckNum() != 0) {
            showBatchUpdateCreateTimeDialog(new Date());
        }
    }


    private void showBatchUpdateCreateTimeDialog(Date date) {
        initBatchUpdateCreateTimeDialog();
        // Starts at the given date with no end date; recent type 4 is set on every show.
        DateProperty property = new DateProperty(date, null);
        batchUpdateCreateTimeDialog.setProperty(property);
        batchUpdateCreateTimeDialog.setRecentType(4);
        batchUpdateCreateTimeDialog.show();
    }

    /**
     * Reused option list for the long-press dialog; onLongClick clears it each time.
     */
    ArrayList<LongClickData> longClickData = new ArrayList<>();

    DatePickerDialog.OnDateChoiceListener batchUpdateCreateTimeChoiceListener = new DatePickerDialog.OnDateChoiceListener() {
        @Override
        public void dateChoice(DateProperty property) {
            // Closes the picker, formats the chosen start date with DateUtils, then asks for
            // confirmation.
            batchUpdateCreateTimeDialog.dismiss();
            String createTime = DateUtils.formatDate(property.getStartDate(), false);
            showBatchUpdateCreateTimeTips(createTime);
        }
    };

    private void showBatchUpdateCreateTimeTips(String createTime) {
        String message = ConstantKeyManager.INSTANCE.getKeyText(R.string.batch_edit_create_time_tips) + createTime;
        // If config syncs payment times with document time, a second dialog asks about payments;
        // otherwise the update runs with 0.
        new AlertDialog.Builder(mContext).setMessage(message).setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ConfigCenterManager.INSTANCE.getConfig().isUpdatePaymentCTimeIfDocCTimeChange()) {
                    showBatchUpdateCreateTimeConfirmDialog(createTime);
                } else {
                    batchUpdateCreateTime(createTime, 0);
                }

            }
        }).setNegativeButton(R.string.public_cancel, null)
                .show();
    }

    private void showBatchUpdateCreateTimeConfirmDialog(String createTime) {
        // "No need" sends 0, "need" sends 1, and the neutral cancel sends nothing.
        new AlertDialog.Builder(mContext).setMessage(R.string.sync_modify_payment_create_time)
                .setNegativeButton(R.string.no_need, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        batchUpdateCreateTime(createTime, 0);
                    }
                })
                .setPositiveButton(R.string.need, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        batchUpdateCreateTime(createTime, 1);
                    }
                }).setNeutralButton(R.string.public_cancel, null).show();
    }

    @Override
    public void declaration() {
        // Allowed filters open the declaration screen with filter and date params and a
        // "title·date" heading; otherwise a dialog asks the user to change the filter.
        if(isEnableDeclaration()) {
            BaseDrawerAdapter baseDrawerAdapter = getCurrentAdapter();
            if (baseDrawerAdapter != null) {
                Intent intent = new Intent(mContext, GenerateDeclarationActivity.class);
                ParamsBuilder paramsBuilder = processDateParams(getLastParams());
                intent.putExtra("params", GsonUtils.getInstance().beanToJson(paramsBuilder.build()));
                intent.putExtra("title", baseDrawerAdapter.getTitle() + "·" + dateRangeChooser.getDateTitle());
                startActivity(intent);
            }
        } else {
            new AlertDialog.Builder(mContext).setTitle(R.string.please_change_the_filter).setMessage(R.string.to_use_a_vendor_statement_first_select).setPositiveButton(R.string.Public_okay, null).create().show();
        }

    }

    private boolean isEnableDeclaration() {
        boolean supplierEnable = DataManager.getInstance().isPluginEnable(210);
        Map<String, String> filter = getLastParams();
        // Needs supplier-info permission, plugin 210 and a non-null filter map; MainHelper then
        // decides.
        if (ConfigCenterManager.INSTANCE.getPermission().isAllowAccessSupplierInfo() && supplierEnable && filter != null) {
            return MainHelper.isEnableDeclaration();
        } else {
            return false;
        }
    }
}
