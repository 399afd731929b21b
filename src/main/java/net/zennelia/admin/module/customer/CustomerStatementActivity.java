/*
 * Shows one client's orders so the user can pick some and create a statement from them. onCreate
 * reads the client from intent extras, puts client_id into the drawer filter, builds the toolbar,
 * header and list, then asks for the scene filter; once that loads, a refresh runs fresh(), and
 * the presenter answers through loadSuccess. Every request is built by processDateParams from the
 * drawer filter, the spinner sort and the date range. Selection lives in the adapter as an
 * all-select flag plus a check map, and updateSelectNum turns those into the count that
 * createStatement sends.
 */
package net.zennelia.admin.module.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.JsonUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.customer.adapter.CustomerStatementAdapter;
import net.zennelia.admin.module.customer.presenter.CustomerStatementPresenter;
import net.zennelia.admin.module.customer.presenter.CustomerStatementView;
import net.zennelia.admin.module.drawer.DrawerBaseActivity;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.SpanUtils;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.OrderResponse;
import net.zennelia.lib.core.bean.TotalSummary;

import org.jetbrains.annotations.NotNull;

public class CustomerStatementActivity extends DrawerBaseActivity<CustomerStatementPresenter> implements CustomerStatementView, DateRangeChooseListener {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    @BindView(R.id.list)
    ListView list;

    @BindView(R.id.generate_bills)
    TextView tvGenerateBill;

    @BindView(R.id.preview)
    TextView tvPreview;

    @BindView(R.id.refresh_container)
    RefreshContainer mRefreshContainer;

    @BindView(R.id.select_all)
    CheckBox checkBox;

    @BindView(R.id.tv_select_all)
    TextView selectAllTextView;

    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;

    private TextView mTvFilterTitle;
    DateRangeChooser dateRangeChooser;

    private TextView tvNum;
    private TextView tvPrice;


    private CustomerStatementAdapter statementAdapter;

    /**
     * Falls back to -1 when the extra is missing, and is then sent as the string "-1".
     */
    private Long customerId;
    private String customerName;
    private long customerClientGroupId;
    /**
     * Sort parameters merged into every list request, defaulting to order_by=ctime.
     */
    private HashMap<String, String> spinnerParams = new HashMap<>();
    /**
     * Same list instance the adapter shows, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Order> data = new ArrayList<>();

    /**
     * Order count reported by the last response, used as the base for the selection count.
     */
    private int totalNum = 0;
    private int selectNum = 0;

    private boolean isLast;
    private boolean isSupplier;

    private Spinner mSpinner;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_base_content_statement;
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.customerId = getIntent().getLongExtra("customer_id", -1);
        this.customerName = getIntent().getStringExtra("customer_name");
        this.customerClientGroupId = getIntent().getLongExtra("customer_client_group_id", -1);
        this.isSupplier = getIntent().getBooleanExtra("is_supplier", false);

        // initView has to run before create, because the filter listener starts a refresh that
        // needs the refresh listener and header views already set up.
        initDrawerLayout();
        initView();
        //设置自动请求远程的场景值
        create(SceneProtocol.CLIENT_STATEMENT.getBiKey(), onGetFilterListener);
        // Matches spinner position 0 so the first load is already sorted.
        spinnerParams.put("order_by", "ctime");
        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON);

        registerForContextMenu(list);
        // With totalNum still 0, this shows a count of 0 and disables the generate and preview
        // buttons.
        updateSelectNum();
    }

    @Override
    public void onDestroy() {
        unregisterForContextMenu(list);
        super.onDestroy();
    }

    /**
     * Hides the bottom tab and seeds the drawer filter with this client.
     */
    private void initDrawerLayout() {
        showBottomTab(false);
        Map<String, String> params = new HashMap<>(1);
        params.put("client_id", String.valueOf(customerId));
        setFilter(params);
    }

    private void initView() {
        mRefreshContainer.initFloatView();
        //title、返回
        initToolBar();
        //headView
        initHeadView();

        mRefreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Once the last page has arrived, the load-more gesture is ended at once instead
                // of sending another request.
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
        initList();
        initClick();
    }

    private void initToolBar() {
        mDKToolbar.setRightSecondIconVisible(false);
        mDKToolbar.setTitle(isSupplier ? getString(R.string.public_select) + getString(R.string.Client_purchaseOrder) : getString(R.string.choose_default_order));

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

    }

    /**
     * Every checkbox change in a row recounts the selection and refreshes the footer.
     */
    private void initList() {
        statementAdapter = new CustomerStatementAdapter(this, data);
        statementAdapter.fromSelected(true);
        list.setAdapter(statementAdapter);
        statementAdapter.setListener(new CustomerStatementAdapter.OnItemClickListener() {
            @Override
            public void onCheckChange() {
                updateSelectNum();
            }
        });
    }

    /**
     * throttleFirst drops any further taps within 300 ms of the first, so a double tap cannot send
     * two create requests. The checkbox and its label both flip the adapter's all-select state;
     * updateSelectNum then sets the checkbox explicitly.
     */
    @SuppressLint("CheckResult")
    private void initClick() {
        RxView.clicks(checkBox).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(empty -> {
            updateUi(!statementAdapter.isAllSelect());
        });
        RxView.clicks(selectAllTextView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(empty -> {
            updateUi(!statementAdapter.isAllSelect());
        });
        RxView.clicks(tvGenerateBill).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(empty -> {
            createStatement();
        });
        tvPreview.setVisibility(View.GONE);
        RxView.clicks(tvPreview).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(empty -> {

        });
    }

    /**
     * The header becomes list position 0, so adapter rows start at position 1.
     */
    private void initHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.item_activity_statement_head, list, false);
        list.addHeaderView(headView);

        mTvFilterTitle = headView.findViewById(R.id.tv_filter_title);

        dateRangeChooser = headView.findViewById(R.id.dateRange_chooser);
        dateRangeChooser.setViewType(13);
        dateRangeChooser.setTimeIntervalEnable(false);
        dateRangeChooser.setOnDateRangeChooseListener(this);

        tvNum = headView.findViewById(R.id.tv_num);
        tvPrice = headView.findViewById(R.id.tv_price);
        mSpinner = headView.findViewById(R.id.spinner);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.tiem_spinner, R.id.text, getSpinnerList());
        mSpinner.setAdapter(arrayAdapter);
        // 56 dp is converted to pixels for the current screen, for example 168 px at density 3.
        mSpinner.setDropDownVerticalOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()));
        mSpinner.setSelection(0);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The sort is changed first so that the refresh started next already uses it.
                spinnerChanged(position);
                mRefreshContainer.startRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The order must match the positions handled in spinnerChanged (0 to 6).
     */
    private ArrayList<String> getSpinnerList() {
        final ArrayList<String> spinnerList = new ArrayList<>();
        spinnerList.add(getString(R.string.Sort_tradeDefault));
        spinnerList.add(getString(R.string.Sort_tradeNumMax));
        spinnerList.add(getString(R.string.Sort_tradeNumMin));
        spinnerList.add(getString(R.string.Sort_tradeMax));
        spinnerList.add(getString(R.string.Sort_tradeMin));
        spinnerList.add(getString(R.string.Sort_createTime_asc));
        spinnerList.add(getString(R.string.Sort_createTime_desc));
        return spinnerList;
    }

    /**
     * Builds the same parameters as fresh; paging is left to the presenter's more().
     */
    private void loadMore() {
        Map<String, String> params = processDateParams(getCurrentParams());
        if (mPresenter != null) {
            mPresenter.more(params);
        }
    }

    @Override
    public void drawerClosed() {
        // Refreshes only when isParamsFilter reports true, so closing an unchanged drawer sends no
        // request.
        if (isParamsFilter()) {
            mRefreshContainer.startRefresh();
        }
    }

    public void fresh() {
        Map<String, String> params = processDateParams(getCurrentParams());
        if (mPresenter != null) {
            mPresenter.load(params);
        }
    }

    /**
     * Sets or clears all-select for every row, then recounts.
     */
    private void updateUi(boolean isAllSelect) {
        statementAdapter.setAllSelect(isAllSelect);
        updateSelectNum();
    }

    /**
     * Sends quantity as the computed count, and range "1" only when that count equals totalNum.
     * The filter JSON repeats the list query with page=1, the all-select flag and the check-map
     * keys. Example: 20 orders, all-select on, 3 keys in the map gives quantity 17, range "0",
     * select_all "1", and those 3 ids.
     */
    private void createStatement() {
        if (mPresenter != null) {
            ParamsBuilder paramsBuilder = new ParamsBuilder();
            paramsBuilder.put("client_id", String.valueOf(customerId));
            paramsBuilder.put("quantity", String.valueOf(selectNum));
            paramsBuilder.put("range", totalNum == selectNum ? "1" : "0");

            Map<String, String> params = processDateParams(getCurrentParams());
            HashMap<String, Object> filter = new HashMap<>();
            params.put("page", "1");
            params.put("select_all", statementAdapter.isAllSelect() ? "1" : "0");
            filter.putAll(params);
            filter.put("ids", statementAdapter.getCheckMap().keySet());

            paramsBuilder.put("filter", JsonUtils.toJson(filter));
            // address_id and shop_id are copied only when the drawer filter holds a non-empty
            // value.
            String addId = params.get("client_add_id");
            if (!TextUtils.isEmpty(addId)) {
                paramsBuilder.put("address_id", addId);
            }

            String shopId = params.get("shop_id");
            if (!TextUtils.isEmpty(shopId)) {
                paramsBuilder.put("shop_id", shopId);
            } else {
                // Falls back to the first shop; if that lookup throws, for example on an empty
                // shop list, the error is printed and shop_id is left out.
                try {
                    paramsBuilder.put("shop_id", DataManager.getInstance().getShops().get(0).getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The date range is added to the outer parameters as well as to the filter JSON.
            dateRangeChooser.getReqParams(paramsBuilder, "type");
            mPresenter.createStatement(paramsBuilder.build());
        }
    }

    /**
     * With all-select on, the check map is counted against the total: totalNum 20 and 3 map
     * entries give 17. With it off, the count is just the map size.
     */
    private void updateSelectNum() {
        if (statementAdapter.isAllSelect()) {
            selectNum = totalNum - statementAdapter.getCheckMap().size();
        } else {
            selectNum = statementAdapter.getCheckMap().size();
        }
        // Fills the count into the format string and colours the number blue.
        tvSelectNum.setText(SpanUtils.setForeground(String.format(getString(R.string.format_order), String.valueOf(selectNum)), String.valueOf(selectNum), ContextCompat.getColor(this, R.color.blue_normal)));
        // Shows as fully selected either when all-select is on with no entries in the map, or when
        // every order has been checked by hand.
        boolean isSelectAll = (statementAdapter.isAllSelect() && statementAdapter.getCheckMap().size() == 0) || (!statementAdapter.isAllSelect() && statementAdapter.getCheckMap().size() == totalNum);
        // An empty list never shows as fully selected.
        if (totalNum == 0) {
            isSelectAll = false;
        }
        checkBox.setChecked(isSelectAll);
        // Both actions are disabled until at least one order is selected.
        tvGenerateBill.setEnabled(selectNum > 0);
        tvPreview.setEnabled(selectNum > 0);
    }

    private void spinnerChanged(int position) {
        // Cleared first so an isasc left from an earlier choice does not carry over to position 0,
        // which sets only order_by.
        spinnerParams.clear();
        switch (position) {
            case 0: {
                spinnerParams.put("order_by", "ctime");
                break;
            }
            case 1: {
                spinnerParams.put("order_by", "goods_quantity");
                spinnerParams.put("isasc", "0");
                break;
            }
            case 2: {
                spinnerParams.put("order_by", "goods_quantity");
                spinnerParams.put("isasc", "1");
                break;
            }
            case 3: {
                spinnerParams.put("order_by", "total_price");
                spinnerParams.put("isasc", "0");
                break;
            }
            case 4: {
                spinnerParams.put("order_by", "total_price");
                spinnerParams.put("isasc", "1");
                break;
            }
            case 5: {
                spinnerParams.put("order_by", "ctime");
                spinnerParams.put("isasc", "1");
                break;
            }
            case 6: {
                spinnerParams.put("order_by", "ctime");
                spinnerParams.put("isasc", "0");
                break;
            }
        }
    }

    @Override
    public void onChange(int i, @Nullable Date start, @Nullable Date end) {
        // The dates themselves are not stored here; processDateParams reads them back from the
        // chooser when the refresh runs.
        mRefreshContainer.startRefresh();
    }


    /**
     * Opens the new statement either in StatementOrderActivity or through the Flutter helper, then
     * finishes so that Back does not return to this selection screen.
     */
    @Override
    public void createStatementSuccess(@NotNull String docId, String docNumber) {

        if (AppTypeUtils.isForeign()) {
            Intent intent = new Intent(CustomerStatementActivity.this, StatementOrderActivity.class);
            intent.putExtra("DOC_ID", docId);
            intent.putExtra("DOC_NUMBER", docNumber);
            startActivity(intent);
        } else {
            FlutterJumpHelper.jumpStatementDetail(this, docId, docNumber, "2");
        }

        finish();
    }


    @Override
    public void loadSuccess(OrderResponse orderResponse, boolean isRefresh) {
        // totalNum is updated before the refresh branch below calls updateUi, so the recount uses
        // the new total.
        isLast = orderResponse.isLast();
        totalNum = orderResponse.list_num;
        if (isRefresh) {
            mRefreshContainer.setFloatNum(totalNum);
            mTvFilterTitle.setText(getShowTitle());
        }

        TotalSummary total = orderResponse.getTotal();
        // A missing summary is shown as zero with the same precision formatting.
        if (total != null) {
            tvNum.setText(PrecisionStrategyHelper.stringToString(total.getGoods_quantity_total(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
            tvPrice.setText(PrecisionStrategyHelper.stringToString(total.getPrice_total(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        } else {
            tvNum.setText(PrecisionStrategyHelper.stringToString("0", BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
            tvPrice.setText(PrecisionStrategyHelper.stringToString("0", BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        }
        endPullToRefresh();

        // A refresh replaces the list and clears the selection; a load-more page is only appended.
        if (isRefresh) {
            data.clear();
            updateUi(false);
        }
        if (orderResponse.getList() != null && orderResponse.getList().size() > 0) {
            data.addAll(orderResponse.getList());
            statementAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void endPullToRefresh() {
        // Both are finished because either the refresh or the load-more gesture may be in
        // progress.
        mRefreshContainer.finishRefreshing();
        mRefreshContainer.finishLoadmore();
    }

    /**
     * 增加筛选条件参数：client_id、排序及日期范围
     */
    public Map<String, String> processDateParams(Map<String, String> params) {
        // The map passed in is modified, and the result comes from the date chooser after it adds
        // the range under the "type" key.
        params.put("client_id", String.valueOf(customerId));
        params.putAll(this.spinnerParams);
        return dateRangeChooser.getReqParams(params, "type");
    }

    /**
     * After the scene filter loads, starts the first refresh of the list.
     */
    DrawerBaseActivity.OnGetFilterListener onGetFilterListener = new DrawerBaseActivity.OnGetFilterListener() {
        @Override
        public void onSuccess() {
            mRefreshContainer.startRefresh();
        }
    };
}
