/*
 * Drives four report screens from one activity, chosen by the launching intent's action: staff
 * performance, real-time staff sales, profitability (stock) analysis, and multi-dimension
 * drill-down. afterOnCreate reads the intent first, because action and GOODS_KEYS steer every
 * later setup step. It then configures the toolbar, time picker, table and chart, and asks the
 * presenter for data. The presenter's result callbacks refill the shared data list in place, and
 * the same list object was handed to both the table and chart adapters, so each result ends with
 * notify calls. Header taps sort that list, the search box filters originData into it, and row
 * taps in stock modes start another instance of this activity that carries filter ids, the
 * remaining dimension keys and the date range as extras.
 */
package net.zennelia.admin.module.analysis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennelia.multilanguage.utils.MenuStringSetHelper;
import com.zennelia.utils.BigDecimalUtil;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.L;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.helper.AnalysisHelper;
import net.zennelia.admin.module.analysis.adapter.AnalysisChartAdapter;
import net.zennelia.admin.module.analysis.adapter.AnalysisTableAdapter;
import net.zennelia.admin.module.analysis.presenter.AnalysisPresenter;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.ResourceUtil;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.FixMultiViewPager;
import net.zennelia.admin.widget.TimePickerView;
import net.zennelia.admin.widget.tablefixhead.TableFixHeaders;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.StaffCommissionResponse;
import net.zennelia.lib.core.bean.StaffSetting;
import net.zennelia.lib.core.bean.StockInfo;
import net.zennelia.lib.core.bean.StockInfoResponse;
import net.zennelia.lib.core.bean.Turnover;
import net.zennelia.lib.core.bean.TurnoverResponse;

public class AnalysisActivity extends MvpBaseActivity<AnalysisPresenter> implements TimePickerView.OnTimeSelectListener, AnalysisPresenter.AnalysisView, ViewPager.OnPageChangeListener {

    /**
     * Role values are sent as the "object" parameter of staff requests and passed to the real-time
     * refresh; the toolbar dialogs switch between the two.
     */
    private static final String SELLER = "seller";
    private static final String STAFF = "staff";
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.time_picker)
    TimePickerView timePicker;
    @BindView(R.id.table)
    TableFixHeaders table;
    @BindView(R.id.indicator)
    RadioGroup mRadioGroup;
    @BindView(R.id.search)
    public EditText mSearch;
    @BindView(R.id.pages)
    FixMultiViewPager pages;
    @BindView(R.id.rl_search)
    RelativeLayout mRLSearch;
    /**
     * Rebuilt on every setupTable call from the current headers, action and notice text, then
     * handed to a new table adapter.
     */
    private BundleData bundleData;
    private AnalysisTableAdapter tableAdapter;
    /**
     * Created in setupTable; a double tap on the table toggles the requested screen orientation.
     */
    private GestureDetector gestureDetector;
    private AnalysisChartAdapter analysisChartAdapter;
    private String action;
    /**
     * Read from the "shop_id" extra with -1 as the default; every request builder leaves shop_id
     * out when it is -1, and drill-down intents forward it unchanged.
     */
    private long shopId;
    /**
     * 分析维度的key
     */
    private String[] GOODS_KEYS = {"category", "brand", "year", "season"};

    /**
     * Headers for staffModify.performance. Entry 0 is the name column, and onHeadClick's column c
     * maps to entry c + 1, so comparator case 0 (order_price) sorts the second entry and case 9
     * (per_num) sorts the last. As static finals, the texts are resolved once, when the class is
     * initialised.
     */
    public static final String[] HEAD_STAFF = {
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_name),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_Turnover),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_TurnoverBasic),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_TurnoverExceed),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_byThePiece),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_bills) + ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_money_netReceipts),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Nav_turnoverTitle) + ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_money_netReceipts),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_orderNumber),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_saleNumber),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_guestOrderPrice),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_guestOrderNumber)
    };

    /**
     * Headers for the real-time staff screen: the staff set without the basic, exceed and by-piece
     * columns. Column c again maps to entry c + 1, which matches the seven cases of the real-time
     * comparator in onHeadClick.
     */
    public static final String[] HEAD_STAFF1 = {
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_name),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_Turnover),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_bills) + ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_money_netReceipts),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Nav_turnoverTitle) + ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_money_netReceipts),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_orderNumber),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_saleNumber),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_guestOrderPrice),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_staff_guestOrderNumber)
    };

    /**
     * Full header set for both stock screens; filterStock trims it to the fields present in the
     * first row, and onHeadClick finds the sort field by matching these same texts.
     */
    public static final String[] HEAD_PROFITABILITY = {
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_name),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_stockTotal),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.positive_num),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.position_stock_value),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.negative_num),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_stockMoney),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_stockAprice),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_purchaseNumber),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Return_factory_quantity),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_saleGoodsNumber),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_returnGoodsNumber),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_saleMoneyTotal),
        ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_profit)
    };

    /**
     * Index into GOODS_KEYS and categories for the current grouping of the profitability screen;
     * set from the order of the chosen toolbar menu item and sent as "type" in
     * stockAnalysisRefresh.
     */
    private int selectPosition;

    /**
     * 表头字符串数组
     */
    String[] headStrs = {};

    /**
     * 查询角色
     */
    private String role = SELLER;
    /*
     * 表格数据，可能包含「全部」项目
     * */
    private List<Object> data = new ArrayList<>();
    /**
     * Unfiltered copy of the last stock result, including the "All" total row when present; the
     * search stream rebuilds data from it, so a search never needs a new request.
     */
    private List<Object> originData = new ArrayList<>();

    /**
     * Labels parallel to GOODS_KEYS (same index, "by" text plus alias). initData reallocates it
     * whenever GOODS_KEYS is replaced, so the lengths stay equal.
     */
    private String[] categories = new String[GOODS_KEYS.length];

    /**
     * 区分毛利分析时是否处于搜索状态下
     * <p/>
     * 此时图表不显示
     */
    private boolean isSearchMode = false;

    /**
     * The four base dimensions in fixed order; this order becomes the toolbar menu order, so menu
     * item i selects GOODS_KEYS[i].
     */
    private void addBasicAnalysisKeys(List<String> keys) {
        keys.add("category");
        keys.add("brand");
        keys.add("year");
        keys.add("season");
    }

    /**
     * Domestic extras: supplier only with the supplier-info permission, and designer plus
     * pattern_marker only when DataManager reports plugin 244 enabled.
     */
    private void addDomesticSpecificKeys(List<String> keys) {
        if (ConfigCenterManager.INSTANCE.getPermission().isAllowAccessSupplierInfo()) {
            keys.add("supplier");
        }
        if (DataManager.getInstance().isPluginEnable(244)) {
            keys.add("designer");
            keys.add("pattern_marker");
        }
    }

    /**
     * Foreign extras: package is always added, and supplier is added only with the supplier-info
     * permission.
     */
    private void addForeignSpecificKeys(List<String> keys) {
        keys.add("package");
        if (ConfigCenterManager.INSTANCE.getPermission().isAllowAccessSupplierInfo()) {
            keys.add("supplier");
        }
    }

    /**
     * Assembles the profitability dimension list. Example: a domestic app with the supplier
     * permission and plugin 244 gets category, brand, year, season, supplier, designer,
     * pattern_marker (seven keys); a foreign app without the permission gets category, brand,
     * year, season, package (five keys).
     */
    private String[] buildProfitabilityAnalysisKeys() {
        List<String> keys = new ArrayList<>();
        addBasicAnalysisKeys(keys);
        if (AppTypeUtils.isForeign()) {
            addForeignSpecificKeys(keys);
        } else {
            addDomesticSpecificKeys(keys);
        }
        return keys.toArray(new String[keys.size()]);
    }

    /**
     * Order matters: initData sets action, shopId and GOODS_KEYS, which the later steps read.
     * setupTimePicker runs before setupChart because setupChart reads timePicker.getDiff().
     * setupTable runs before any rows exist, so for stock actions filterStock sees an empty list
     * and keeps all headers; goodsStockInfoResult calls setupTable again once rows arrive.
     */
    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        receiveEvent();
        initData();
        initProfitabilityAnaysis();
        setupToolBar();
        setupTimePicker();
        setupTable();
        setupChart();
        dataRefresh();
    }

    /**
     * Clearing the box makes the search stream emit empty text, which restores data from
     * originData and, outside multi-dimension mode, shows the picker and charts again.
     */
    @OnClick(R.id.btnDelete)
    public void deleteSearchContent(View view) {
        mSearch.setText("");
    }

    /**
     * 毛利分析 实时搜索
     */
    private void initProfitabilityAnaysis() {
        // Only the two stock screens subscribe to search, because the filter below casts
        // originData to StockInfo.
        if (!TextUtils.equals(action, "profitability.analysis") && !TextUtils.equals(action, "multiple.dimensions.analysis")) {
            return;
        }
        RxViewUtils.textChanges(mSearch, 800L)
            .compose(RxUtils.applySchedulers())
            .subscribe(new OnRxViewCallback<CharSequence>() {
                @Override
                public void onResponse(CharSequence str) {
                    // Any exception is sent to the crash reporter inside the callback, so one bad
                    // emission does not reach the subscriber's error path.
                    try {
                        data.clear();
                        // Empty text leaves search mode and restores every row, including the
                        // "All" total; picker and chart pager are shown again only on the
                        // profitability screen, since the multi-dimension screen keeps them
                        // hidden.
                        if (TextUtils.isEmpty(str)) {//空内容，显示全部
                            isSearchMode = false;
                            data.addAll(originData);
                            if (!TextUtils.equals("multiple.dimensions.analysis", action)) {
                                timePicker.setVisibility(View.VISIBLE);
                                pages.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Search mode hides the picker and charts on the profitability screen.
                            // It also tells onHeadClick and toMultiDemensionActivity that row 0 is
                            // no longer guaranteed to be the total row.
                            isSearchMode = true;
                            if (!TextUtils.equals("multiple.dimensions.analysis", action)) {
                                timePicker.setVisibility(View.GONE);
                                pages.setVisibility(View.GONE);
                            }
                            // Case-sensitive substring match on the name; originData holds only
                            // StockInfo on these screens, which is what makes the cast work.
                            // Example: the query "Sh" keeps "Shirts" but not "shirts".
                            for (StockInfo stockInfo : (List<StockInfo>) (List<?>) originData) {
                                if (stockInfo.getName().contains(str)) {
                                    data.add(stockInfo);
                                }
                            }
                        }
                        // Redraws the table, scrolls it to the top and resets the chart, passing
                        // the intent's nextKey extra as the chart key.
                        notifyViewRefresh(getIntent().getStringExtra("nextKey"));
                    } catch (Exception e) {
                        CrashReportUtil.recErrorMsg(e);
                    }
                }
            });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_analysis;
    }

    private boolean isMultipleDimensionsAnalysis() {
        return TextUtils.equals("multiple.dimensions.analysis", action);
    }

    private boolean isProfitabilityAnalysis() {
        return TextUtils.equals("profitability.analysis", action);
    }

    /**
     * Shared tail of the stock refresh and search paths. The table is scrolled to the origin only
     * when rows exist, and the chart is reset to column 0 with the given key.
     */
    private void notifyViewRefresh(String nextKey) {
        tableAdapter.notifyDataSetChanged();
        if (!data.isEmpty()) {
            table.scrollTo(0, 0);
        }
        analysisChartAdapter.reset(0, nextKey);
    }

    /**
     * Real-time request: only shopId and role are sent, with no date range, which is why the
     * picker is hidden for this action.
     */
    private void realTimeSalesPerformanceReportRefresh() {
        mPresenter.realTimeSalesPerformanceReportRefresh(shopId, role);
    }

    /**
     * The chart adapter receives the same data list as the table adapter. The staff screen also
     * needs the day span from the picker. The multi-dimension screen hides the pager and returns
     * before the adapter or page listener is attached, yet the adapter object still exists for
     * onHeadClick and notifyViewRefresh to call.
     */
    private void setupChart() {
        analysisChartAdapter = new AnalysisChartAdapter(getSupportFragmentManager(), data, action);
        if (TextUtils.equals("staffModify.performance", action)) {
            analysisChartAdapter.setDays(timePicker.getDiff());
        } else if (TextUtils.equals("multiple.dimensions.analysis", action)) {
            pages.setVisibility(View.GONE);
            return;
        }
        pages.setAdapter(analysisChartAdapter);
        pages.addOnPageChangeListener(this);
    }

    /**
     * Picks the headers by action; any other action reaches the RuntimeException, because initData
     * only records an unknown action and returns. On stock screens this is re-run for each result,
     * so headers, BundleData, adapter and listener are all rebuilt from the current first row.
     */
    private void setupTable() {
        if ("staffModify.performance".equals(action)) {
            headStrs = HEAD_STAFF;
        } else if ("real.time.sales.staff.performance".equals(action)) {
            headStrs = HEAD_STAFF1;
        } else if ("profitability.analysis".equals(action)) {
            headStrs = filterStock(HEAD_PROFITABILITY);
        } else if ("multiple.dimensions.analysis".equals(action)) {
            headStrs = filterStock(HEAD_PROFITABILITY);
        } else {
            throw new RuntimeException("AnalysisActivity setupTable is error");
        }
        bundleData = new BundleData(headStrs, action, getNotice());
        tableAdapter = new AnalysisTableAdapter(this, data, bundleData);
        table.setAdapter(tableAdapter);
        // Body clicks and first-column clicks both lead to the drill-down dialog; header clicks go
        // to onHeadClick, which sorts data.
        tableAdapter.setListener(new OnTableHeadClickListener() {
            @Override
            public void onBodyClick(int position) {
                toMultiDemensionActivity(position);
            }

            @Override
            public void onFirstBodyClick(int position) {
                toMultiDemensionActivity(position);
            }

            @Override
            public void onHeadClick(int column) {
                AnalysisActivity.this.onHeadClick(column);
            }
        });

        // A double tap flips between portrait and landscape by requesting the opposite
        // orientation; onConfigurationChanged then shows or hides the surrounding views.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (AnalysisActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                return true;
            }
        });
        // Every touch on the table is fed to the detector, and the detector's result is returned
        // as the listener's result.
        table.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    private void setupTimePicker() {
        if (action.equals("staffModify.performance")) {
            Calendar today = Calendar.getInstance();
            Calendar yesterday = Calendar.getInstance();
            Calendar past = Calendar.getInstance();
            // Calendar.add rolls across year boundaries. Example: on day 10, yesterday is day 9
            // and the earliest day is 31 days back, which lands in the prior December. The picker
            // spans 30 days before yesterday up to yesterday and starts on yesterday.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            past.add(Calendar.DAY_OF_YEAR, -31);
            timePicker.timeInit(past, yesterday, yesterday);
            timePicker.setListener(this);
        } else if ("profitability.analysis".equals(action)) {
            // Profitability range runs from the same moment one year ago to now, with the span
            // limit set through setMaxSpan(1, 1).
            Calendar past = Calendar.getInstance();
            past.set(Calendar.YEAR, past.get(Calendar.YEAR) - 1);
            timePicker.timeInit(past, Calendar.getInstance());
            timePicker.setMaxSpan(1, 1);
            timePicker.setListener(this);
        } else if ("real.time.sales.staff.performance".equals(action)) {
            // The real-time request carries no dates, so the picker has nothing to control here.
            timePicker.setVisibility(View.GONE);
        } else if ("multiple.dimensions.analysis".equals(action)) {
            // The multi-dimension request takes sday and eday from the intent instead of the
            // picker, so the picker stays hidden.
            timePicker.setVisibility(View.GONE);
        }
    }

    /**
     * Sets title and right-hand controls per action; the profitability case also resets
     * selectPosition to 0 and shows its label.
     */
    private void setupToolBar() {
        switch (action){
            case "staffModify.performance":
            {
                mDKToolbar.setTitle(getString(R.string.turnover_seller));
                mDKToolbar.setRightIconVisible(true);
                mDKToolbar.setRightIconResource(R.mipmap.ic_more);
                // Staff menu has three items, ids 0 to 2: switch role, open commission settings,
                // and open the real-time screen.
                mDKToolbar.setRightIconListener(v -> {
                    PopupMenu popupMenu = new PopupMenu(this, v, Gravity.BOTTOM);
                    popupMenu.getMenu().add(Menu.NONE, 0, Menu.NONE, getResources().getString(R.string.turnover_switch));
                    popupMenu.getMenu().add(Menu.NONE, 1, 1, getResources().getString(R.string.turnover_setting));
                    popupMenu.getMenu().add(Menu.NONE, 2, 2, getResources().getString(R.string.turnover_current));
                    popupMenu.setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            case 0:
                                // Dialog index 0 selects seller and 1 selects staff. Any pick,
                                // even the current role, re-requests data; the cancel button
                                // dismisses the dialog without a refresh.
                                String[] items = {getResources().getString(R.string.turnover_by_seller), getResources().getString(R.string.turnover_by_staff)};
                                new AlertDialog.Builder(mContext)
                                    .setItems(items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case 1:
                                                    role = STAFF;
                                                    mDKToolbar.setTitle(getString(R.string.turnover_staff));
                                                    break;
                                                case 0:
                                                    role = SELLER;
                                                    mDKToolbar.setTitle(getString(R.string.turnover_seller));
                                                    break;
                                                default:
                                                    break;
                                            }
                                            staffPerformanceRefresh();
                                        }
                                    }).setPositiveButton(R.string.public_cancel, null).show();
                                break;
                            case 1:
                                startActivity(new Intent(this, StaffCommissionActivity.class));
                                break;
                            case 2:
                                // Opens a new instance for the real-time action with the same
                                // shop, while this screen stays underneath.
                                Intent intent = new Intent(this, AnalysisActivity.class);
                                intent.putExtra("shop_id", shopId);
                                intent.setAction("real.time.sales.staff.performance");
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                        return true;
                    });
                    popupMenu.show();

                });
                break;
            }
            case "profitability.analysis":
            { //毛利分析
                mDKToolbar.setTitle(getString(R.string.Option_stock_stockAnalysis));
                // Labels are built from GOODS_KEYS, which initData has already replaced for this
                // action, so indexes line up with selectPosition.
                for (int i = 0; i < GOODS_KEYS.length; i++) {
                    categories[i] = getString(R.string.DRC_by) + DataManager.getInstance().getAlias(GOODS_KEYS[i]);
                }
                selectPosition = 0;
                mDKToolbar.setRightText(categories[0]);
                mDKToolbar.setRightTextListener(v -> {
                    PopupMenu popupMenu = new PopupMenu(this, v, Gravity.BOTTOM);
                    // Every item has id 0, so the index travels in the menu order instead; the
                    // click listener reads getOrder back as selectPosition. Example: with the
                    // basic key order, the third item has order 2 and selects GOODS_KEYS[2],
                    // "year".
                    for (int i = 0; i < categories.length; i++) {
                        popupMenu.getMenu().add(Menu.NONE, 0, i, categories[i]);
                    }
                    MenuStringSetHelper.setStringByArray(popupMenu.getMenu(), categories);
                    popupMenu.setOnMenuItemClickListener(item -> {
                        selectPosition = item.getOrder();
                        mDKToolbar.setRightText(categories[selectPosition]);
                        // The search box is cleared before the new grouping is requested, so a
                        // filter typed for the old grouping is not kept.
                        mSearch.setText("");
                        dataRefresh();
                        return true;
                    });
                    popupMenu.show();
                });
                break;
            }
            case "real.time.sales.staff.performance":
            {//实时营业额
                mDKToolbar.setTitle(getString(R.string.turnover_seller_current));
                mDKToolbar.setRightIconVisible(true);
                mDKToolbar.setRightIconResource(R.mipmap.ic_more);
                mDKToolbar.setRightIconListener(v -> {
                    PopupMenu popupMenu = new PopupMenu(this, v, Gravity.BOTTOM);
                    popupMenu.getMenu().add(Menu.NONE, 0, Menu.NONE, getResources().getString(R.string.turnover_switch));
                    popupMenu.setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            case 0:
                                // Same role switch as the staff screen, but with the real-time
                                // titles, and it refreshes through
                                // realTimeSalesPerformanceReportRefresh.
                                String[] items = {getResources().getString(R.string.turnover_seller_current),
                                    getResources().getString(R.string.turnover_staff_current)};
                                new AlertDialog.Builder(mContext)
                                    .setItems(items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case 1:
                                                    role = STAFF;
                                                    mDKToolbar.setTitle(getString(R.string.turnover_staff_current));
                                                    break;
                                                case 0:
                                                    role = SELLER;
                                                    mDKToolbar.setTitle(getString(R.string.turnover_seller_current));
                                                    break;
                                                default:
                                                    break;
                                            }
                                            realTimeSalesPerformanceReportRefresh();
                                        }
                                    }).setPositiveButton(R.string.public_cancel, null).show();
                                break;
                            case 1:
                                startActivity(new Intent(this, StaffCommissionActivity.class));
                                break;
                            case 2:
                                finish();
                                break;
                            default:
                                break;
                        }
                        return true;
                    });
                    popupMenu.show();
                });
                break;
            }
            // Title lines come from the drill-down intent: the chain of clicked names, then the
            // label of the current dimension.
            case "multiple.dimensions.analysis":
                String title1 = getIntent().getStringExtra("title");
                String title2 = getIntent().getStringExtra("title_2");
                mDKToolbar.setTitle(title1 + "\n" + title2);
                break;
        }
    }

    /**
     * 返回营业员营业额数据刷新请求
     */
    private void staffPerformanceRefresh() {
        ParamsBuilder payload = new ParamsBuilder();
        if (shopId != -1) {
            payload.put("shop_id", shopId);
        }
        if (timePicker.getFormatStartTime() != null && (timePicker.getFormatEndTime() != null)) {
            payload.put("eday", timePicker.getFormatEndTime());
            payload.put("sday", timePicker.getFormatStartTime());
        }
        payload.put("object", role);
        mPresenter.reportTurnover(payload.build());
    }


    /**
     * 毛利分析请求数据
     */
    private void stockAnalysisRefresh() {
        // Always sends negative = 1 and the currently selected grouping key as "type"; dates
        // follow the same both-or-neither rule as the staff request.
        ParamsBuilder payload = new ParamsBuilder();
        if (shopId != -1) {
            payload.put("shop_id", shopId);
        }
        payload.put("negative", 1);
        payload.put("type", GOODS_KEYS[selectPosition]);

        if (timePicker.getFormatStartTime() != null && (timePicker.getFormatEndTime() != null)) {
            payload.put("eday", timePicker.getFormatEndTime());
            payload.put("sday", timePicker.getFormatStartTime());
        }
        mPresenter.goodsStockInfo(payload.build());
    }

    /**
     * Rebuilds the query from the intent: "type" is the dimension this level groups by, and each
     * filter id is sent only when a previous level set it. The date range is the one forwarded
     * from the profitability screen.
     */
    private void stockMultiDimensionAnalysisRefresh() {
        ParamsBuilder payload = new ParamsBuilder();
        Intent intent = getIntent();

        if (shopId != -1) {
            payload.put("shop_id", shopId);
        }
        payload.put("negative", 1);
        payload.put("type", intent.getStringExtra("nextKey"));

        if (intent.getStringExtra("extra_cat_id") != null) {
            payload.put("cat_id", intent.getStringExtra("extra_cat_id"));
        }
        if (intent.getStringExtra("extra_package_id") != null) {
            payload.put("package_id", intent.getStringExtra("extra_package_id"));
        }
        if (intent.getStringExtra("extra_supplier_id") != null) {
            payload.put("supplier_id", intent.getStringExtra("extra_supplier_id"));
        }
        if (intent.getStringExtra("extra_brand_id") != null) {
            payload.put("brand_id", intent.getStringExtra("extra_brand_id"));
        }

        if (intent.getStringExtra("extra_season_id") != null) {
            payload.put("season_id", intent.getStringExtra("extra_season_id"));
        }

        if (intent.getStringExtra("extra_year_id") != null) {
            payload.put("year_id", intent.getStringExtra("extra_year_id"));
        }

        if (intent.getStringExtra("extra_designer_id")!= null) {
            payload.put("designer_id", intent.getStringExtra("extra_designer_id"));
        }

        if (intent.getStringExtra("extra_pattern_marker_id")!= null) {
            payload.put("pattern_marker_id", intent.getStringExtra("extra_pattern_marker_id"));
        }

        if (intent.getStringExtra("eday") != null) {
            payload.put("eday", intent.getStringExtra("eday"));
        }

        if (intent.getStringExtra("sday") != null) {
            payload.put("sday", intent.getStringExtra("sday"));
        }
        mPresenter.goodsStockInfo(payload.build());
    }


    /**
     * Opens the "continue subdivision" dialog for a tapped row; position is an index into data.
     */
    private void toMultiDemensionActivity(final int position) {
        // Outside search mode and outside the multi-dimension screen, row 0 is the "All" total
        // added by goodsStockInfoResult, so tapping it does nothing. The multi-dimension screen
        // never adds that row, so its row 0 is a real item.
        if (position == 0 && !isSearchMode && !TextUtils.equals("multiple.dimensions.analysis", action)) {//如果点击的是「全部」项目
            return; //什么都不做
        }
        if (GOODS_KEYS.length == 0) {
            return;
        }

        Object obj = data.get(position);

        View titleView = getCustomTitleView();
        // Profitability branch: offers every dimension except the current grouping, and the chosen
        // one becomes the next screen's grouping.
        if ("profitability.analysis".equals(action) && (obj instanceof StockInfo)) { //毛利分析
            StockInfo stockInfo = (StockInfo) obj;
            // The keys and labels must come out in the same order, because the dialog index
            // indexes both arrays; both helpers walk GOODS_KEYS and skip the same key. Example:
            // with keys category, brand, year, season and the grouping brand, both give three
            // entries, and which = 1 means year.
            String[] newCategorysKey = getNewCategorysKey(GOODS_KEYS[selectPosition], "");
            String[] newCategorys = getNewCategorys(GOODS_KEYS[selectPosition]);
            new androidx.appcompat.app.AlertDialog.Builder(mContext)
                .setCustomTitle(titleView)
                .setItems(newCategorys, (dialog, which) -> {

                    String nextKey = newCategorysKey[which];
                    String nextTitle = newCategorys[which];
                    String dim1 = stockInfo.getName();
                    Intent intent = new Intent();
                    intent.setClass(this, AnalysisActivity.class);
                    intent.setAction("multiple.dimensions.analysis");

                    intent.putExtra("title", dim1);
                    intent.putExtra("title_2", nextTitle);
                    // Each filter id keeps the value inherited from this screen's intent; when
                    // there is none and the current grouping is that dimension, the tapped row's
                    // id is used. Example: grouped by brand, tapping a row with id 7 sends
                    // extra_brand_id 7, while the other ids stay null.
                    String extraCatID = getIntent().getStringExtra("extra_cat_id");
                    extraCatID = extraCatID == null && (TextUtils.equals(GOODS_KEYS[selectPosition], "category")) ? stockInfo.getId() : extraCatID;
                    intent.putExtra("extra_cat_id", extraCatID);

                    String extraPackageId = getIntent().getStringExtra("extra_package_id");
                    extraPackageId = extraPackageId == null && (TextUtils.equals(GOODS_KEYS[selectPosition], "package")) ? stockInfo.getId() : extraPackageId;
                    intent.putExtra("extra_package_id", extraPackageId);

                    String extraSupplierId = getIntent().getStringExtra("extra_supplier_id");
                    extraSupplierId = extraSupplierId == null && (TextUtils.equals(GOODS_KEYS[selectPosition], "supplier")) ? stockInfo.getId() : extraSupplierId;
                    intent.putExtra("extra_supplier_id", extraSupplierId);

                    String extraBrandId = getIntent().getStringExtra("extra_brand_id");
                    extraBrandId = extraBrandId == null && (TextUtils.equals(GOODS_KEYS[selectPosition], "brand")) ? stockInfo.getId() : extraBrandId;
                    intent.putExtra("extra_brand_id", extraBrandId);

                    String extraYearId = getIntent().getStringExtra("extra_year_id");
                    extraYearId = extraYearId == null && (TextUtils.equals(GOODS_KEYS[selectPosition], "year")) ? stockInfo.getId() : extraYearId;
                    intent.putExtra("extra_year_id", extraYearId);

                    String extraSeasonId = getIntent().getStringExtra("extra_season_id");
                    extraSeasonId = extraSeasonId == null && (TextUtils.equals(GOODS_KEYS[selectPosition], "season")) ? stockInfo.getId() : extraSeasonId;
                    intent.putExtra("extra_season_id", extraSeasonId);

                    String extraDesignerId = getIntent().getStringExtra("extra_designer_id");
                    extraDesignerId = extraDesignerId == null && (TextUtils.equals(GOODS_KEYS[selectPosition], "designer")) ? stockInfo.getId() : extraDesignerId;
                    intent.putExtra("extra_designer_id", extraDesignerId);

                    String extraPatternMarkerId = getIntent().getStringExtra("extra_pattern_marker_id");
                    extraPatternMarkerId = extraPatternMarkerId == null && (TextUtils.equals(GOODS_KEYS[selectPosition], "pattern_marker")) ? stockInfo.getId() : extraPatternMarkerId;
                    intent.putExtra("extra_pattern_marker_id", extraPatternMarkerId);

                    intent.putExtra("nextKey", nextKey);
                    // The next level's dimension list drops both the current grouping and the
                    // chosen next key. Example: category, brand, year, season with grouping brand
                    // and next key year leaves category and season; initData reads this back as
                    // the next GOODS_KEYS.
                    intent.putExtra("extra_goods_keys", getNewCategorysKey(GOODS_KEYS[selectPosition], nextKey));
                    // The picker's current range is forwarded, so every deeper level queries the
                    // same dates.
                    intent.putExtra("eday", timePicker.getFormatEndTime());
                    intent.putExtra("sday", timePicker.getFormatStartTime());
                    intent.putExtra("shop_id", shopId);
                    startActivity(intent);
                }).show();
        } else if (TextUtils.equals("multiple.dimensions.analysis", action) && (obj instanceof StockInfo)) {
            StockInfo stockInfo = (StockInfo) obj;
            String[] newCategorysKey = getNewCategorysKey(getIntent().getStringExtra("nextKey"), "");
            String[] newCategorys = getNewCategorys(getIntent().getStringExtra("nextKey"));
            new androidx.appcompat.app.AlertDialog.Builder(mContext)
                .setCustomTitle(titleView)
                .setItems(newCategorys, (dialog, which) -> {

                    String nextKey = newCategorysKey[which];
                    String nextTitle = newCategorys[which];
                    String dim1 = stockInfo.getName();
                    Intent myIntent = getIntent();
                    Intent intent = new Intent();
                    intent.setClass(this, AnalysisActivity.class);
                    intent.setAction("multiple.dimensions.analysis");

                    String dim = myIntent.getStringExtra("title");

                    // Appends the tapped name to the inherited title chain, e.g. "A" plus a tapped
                    // "B" gives "A · B"; without an inherited title the chain is reset to an empty
                    // string.
                    intent.putExtra("title", dim == null ? "" : dim + " · " + dim1);
                    intent.putExtra("title_2", nextTitle);
                    String extraCatID = myIntent.getStringExtra("extra_cat_id");
                    // Same inheritance rule as the profitability branch: inherited ids are kept,
                    // and only the dimension this screen is grouped by takes the tapped row's id.
                    extraCatID = extraCatID == null && (TextUtils.equals(myIntent.getStringExtra("nextKey"), "category")) ? stockInfo.getId() : extraCatID;
                    intent.putExtra("extra_cat_id", extraCatID);
                    String extraPackageId = myIntent.getStringExtra("extra_package_id");
                    extraPackageId = extraPackageId == null && (TextUtils.equals(myIntent.getStringExtra("nextKey"), "package")) ? stockInfo.getId() : extraPackageId;
                    intent.putExtra("extra_package_id", extraPackageId);

                    String extraSupplierId = myIntent.getStringExtra("extra_supplier_id");
                    extraSupplierId = extraSupplierId == null && (TextUtils.equals(myIntent.getStringExtra("nextKey"), "supplier")) ? stockInfo.getId() : extraSupplierId;
                    intent.putExtra("extra_supplier_id", extraSupplierId);

                    String extraBrandId = myIntent.getStringExtra("extra_brand_id");
                    extraBrandId = extraBrandId == null && (TextUtils.equals(myIntent.getStringExtra("nextKey"), "brand")) ? stockInfo.getId() : extraBrandId;
                    intent.putExtra("extra_brand_id", extraBrandId);
                    String extraYearId = myIntent.getStringExtra("extra_year_id");

                    extraYearId = extraYearId == null && (TextUtils.equals(myIntent.getStringExtra("nextKey"), "year")) ? stockInfo.getId() : extraYearId;
                    intent.putExtra("extra_year_id", extraYearId);
                    String extraSeasonId = myIntent.getStringExtra("extra_season_id");

                    extraSeasonId = extraSeasonId == null && (TextUtils.equals(myIntent.getStringExtra("nextKey"), "season")) ? stockInfo.getId() : extraSeasonId;
                    intent.putExtra("extra_season_id", extraSeasonId);

                    String extraDesignerId = getIntent().getStringExtra("extra_designer_id");
                    extraDesignerId = extraDesignerId == null && (TextUtils.equals(myIntent.getStringExtra("nextKey"), "designer")) ? stockInfo.getId() : extraDesignerId;
                    intent.putExtra("extra_designer_id", extraDesignerId);

                    String extraPatternMarkerId = getIntent().getStringExtra("extra_pattern_marker_id");
                    extraPatternMarkerId = extraPatternMarkerId == null && (TextUtils.equals(myIntent.getStringExtra("nextKey"), "pattern_marker")) ? stockInfo.getId() : extraPatternMarkerId;
                    intent.putExtra("extra_pattern_marker_id", extraPatternMarkerId);

                    // Passes on the chosen grouping and the dimension list with both the current
                    // and the chosen key removed, so each level offers fewer choices.
                    intent.putExtra("nextKey", nextKey);
                    intent.putExtra("extra_goods_keys", getNewCategorysKey(myIntent.getStringExtra("nextKey"), nextKey));
                    // Dates come from this screen's own intent, unchanged, rather than from the
                    // hidden picker.
                    intent.putExtra("eday", myIntent.getStringExtra("eday"));
                    intent.putExtra("sday", myIntent.getStringExtra("sday"));
                    intent.putExtra("shop_id", shopId);
                    startActivity(intent);
                }).show();
        }
    }

    /**
     * Dialog title: one centred grey text, pushed down by a 30 pixel top margin (raw pixels, not
     * dp).
     */
    private View getCustomTitleView() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 30, 0, 0);
        TextView title = new TextView(mContext);
        title.setText(R.string.continue_subdivision);
        title.setTextColor(ResourceUtil.getColor(R.color.gray_9b));
        title.setGravity(Gravity.CENTER);
        title.setLayoutParams(layoutParams);
        linearLayout.addView(title);
        return linearLayout;
    }

    /**
     * Labels of every dimension except key, in GOODS_KEYS order, which keeps them parallel to
     * getNewCategorysKey(key, "").
     */
    private String[] getNewCategorys(String key) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < GOODS_KEYS.length; i++) {
            if (!GOODS_KEYS[i].equals(key)) {
                list.add(categories[i]);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Keys of every dimension except key and nextKey, in GOODS_KEYS order; callers listing dialog
     * choices pass "" for nextKey, while the list forwarded to the next level passes the chosen
     * key.
     */
    private String[] getNewCategorysKey(String key, String nextKey) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < GOODS_KEYS.length; i++) {
            if (!TextUtils.equals(GOODS_KEYS[i], key)
                && !TextUtils.equals(GOODS_KEYS[i], nextKey)) {
                list.add(GOODS_KEYS[i]);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * 获取各业务的备注信息
     */
    private String getNotice() {
        if ("real.time.sales.staff.performance".equals(action)) {//实时营业额
            return getString(R.string.Option_sheet_statisticssAchievementCishu);
        } else if ("staffModify.performance".equals(action)) {//营业员绩效
            return String.format(getString(R.string.notice_staff_performance),
                DateUtils.getTodayInterval(getTodayZero().getTimeInMillis(), AppTypeUtils.isForeign(), true)) + "\n"
                + getString(R.string.notice_staff_performance1) + "\n"
                + getString(R.string.notice_staff_performance2) + "\n"
                + String.format(getString(R.string.notice_staff_performance3), "", "");
        } else if ("profitability.analysis".equals(action)) {//毛利
            return getString(R.string.Option_sheet_statisticssStockCishu);
        }
        return "";
    }

    /**
     * Midnight of the current day in the default time zone; only hour, minute and second are
     * reset.
     */
    private Calendar getTodayZero() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        return todayStart;
    }

    /**
     * Unknown actions are only recorded here, and setupTable later rejects them.
     */
    private void initData() {
        shopId = getIntent().getLongExtra("shop_id", -1);
        action = getIntent().getAction();
        if (!"staffModify.performance".equals(action)
            && !"profitability.analysis".equals(action)
            && !"real.time.sales.staff.performance".equals(action)
            && !"multiple.dimensions.analysis".equals(action)) {
            CrashReportUtil.recErrorMsg("action is not staff performance or analysis or real time sales");
            return;
        }

        switch (action) {
            case "profitability.analysis":
                // The profitability key list depends on app type, permission and plugin state, so
                // categories is rebuilt at the same length to keep the two arrays index-aligned.
                GOODS_KEYS = buildProfitabilityAnalysisKeys();
                categories = new String[GOODS_KEYS.length];
                for (int i = 0; i < GOODS_KEYS.length; i++) {
                    categories[i] = getString(R.string.DRC_by) + DataManager.getInstance().getAlias(GOODS_KEYS[i]);
                }
                break;
            case "multiple.dimensions.analysis":
                shopId = getIntent().getLongExtra("shop_id", -1);
                // The drill-down level inherits the remaining dimension keys from the screen that
                // opened it; labels are regenerated so they line up with them.
                GOODS_KEYS = (String[]) getIntent().getCharSequenceArrayExtra("extra_goods_keys");
                categories = new String[GOODS_KEYS.length];
                for (int i = 0; i < GOODS_KEYS.length; i++) {
                    categories[i] = getString(R.string.DRC_by) + DataManager.getInstance().getAlias(GOODS_KEYS[i]);
                }
                break;
        }
    }

    /**
     * 按首行数据过滤表头，只保留有值的列
     *
     * @param dataType 全部表头
     * @return 过滤后的表头，出错时返回全部表头
     */
    private String[] filterStock(String[] dataType) {

        // Checks only the first row: the "All" total on the profitability screen when the server
        // sent one, otherwise the first item. A column is kept only if that row's matching field
        // is non-null, so a null profit there drops the profit column for all rows. With no rows,
        // get(0) throws, the catch fires and every header is kept; the input order is kept in both
        // cases.
        List<String> list = new ArrayList<>();
        try {
            StockInfo info = (StockInfo) data.get(0);

            for (String headerTitle : dataType) {

                if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_name).equals(headerTitle) && info.getName() != null) {
                    list.add(headerTitle);
                } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_stockTotal).equals(headerTitle) && info.getNum() != null) {
                    list.add(headerTitle);
                } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.positive_num).equals(headerTitle) && info.getPositiveNum() != null) {
                    list.add(headerTitle);
                } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.position_stock_value).equals(headerTitle) && info.getPositive_stock_value() != null) {
                    list.add(headerTitle);
                } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.negative_num).equals(headerTitle) && info.getNegativeNum() != null) {
                    list.add(headerTitle);
                } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_stockMoney).equals(headerTitle) && info.getValue() != null) {
                    list.add(headerTitle);
                } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_stockAprice).equals(headerTitle) && info.getSaleValue() != null) {
                    list.add(headerTitle);
                } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_purchaseNumber).equals(headerTitle) && info.getInNum() != null) {
                    list.add(headerTitle);
                } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Return_factory_quantity).equals(headerTitle) && info.getInNumReturn() != null) {
                    list.add(headerTitle);
                } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_saleGoodsNumber).equals(headerTitle) && info.getOutNum() != null) {
                    list.add(headerTitle);
                } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_returnGoodsNumber).equals(headerTitle) && info.getOutNumReturn() != null) {
                    list.add(headerTitle);
                } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_saleMoneyTotal).equals(headerTitle) && info.getTurnover() != null) {
                    list.add(headerTitle);
                } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_profit).equals(headerTitle) && info.getProfit() != null) {
                    list.add(headerTitle);
                }
            }
        } catch (Exception e) {
            L.e("过滤标题处理异常:" + e.getMessage());
            return dataType;
        }

        return list.toArray(new String[list.size()]);
    }

    /**
     * Landscape hides everything but the table. Portrait shows the toolbar again, shows the picker
     * only for the staff and profitability screens, keeps the pager hidden on the multi-dimension
     * screen, and rebuilds the indicator dots.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mDKToolbar.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
                pages.setVisibility(View.GONE);
                mRadioGroup.setVisibility(View.GONE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                mDKToolbar.setVisibility(View.VISIBLE);
                if ("staffModify.performance".equals(action)
                    || "profitability.analysis".equals(action)) {
                    timePicker.setVisibility(View.VISIBLE);
                } else {
                    timePicker.setVisibility(View.GONE);
                }
                if ("multiple.dimensions.analysis".equals(action)) {
                    pages.setVisibility(View.GONE);
                } else {
                    pages.setVisibility(View.VISIBLE);
                }
                initIndicator();
                break;
            default:
                break;
        }
        // Scrolls the table back to the top after the layout change, but only when there are rows.
        if (!data.isEmpty()) {
            table.scrollTo(0, 0);
        }
    }

    /**
     * Runs the action-driven setup right after the base class's onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        afterOnCreate(savedInstanceState);
    }

    /**
     * column counts the non-name columns from 0. For stock screens the sort field is found by
     * header text; for staff screens it is found by a fixed case index.
     */
    public void onHeadClick(final int column) {
        if (isProfitabilityAnalysis() || isMultipleDimensionsAnalysis()) { //毛利分析、多(无)维度分析
            boolean customOne = false;
            Object customObj = null;
            // On the profitability screen outside search, the "All" total is taken out before
            // sorting and put back on top afterwards, so it never moves.
            if (!isMultipleDimensionsAnalysis() && (!isSearchMode)) {//多维度分析时，不存在「全部」行
                customOne = true;
                customObj = data.get(0);
                data.remove(customObj);
            }

            // A new column, or a column the adapter reports as sorted down, gets a full descending
            // sort; a repeat click otherwise just reverses the current order.
            if (column != analysisChartAdapter.getColumn() || tableAdapter.isSortDown(column)) {
                try {
                    Collections.sort(data, (o1, o2) -> {
                        StockInfo stockInfo1 = (StockInfo) o1;
                        StockInfo stockInfo2 = (StockInfo) o2;

                        // Shifted by one because headStrs[0] is the name column. Matching by text
                        // keeps sorting correct after filterStock removed columns: with headers
                        // Name, Total, Profit, column 1 reads "Profit". Passing the second item
                        // first gives descending order; a null field on the first item falls
                        // through to return 1.
                        final String headText = headStrs[column + 1];
                        if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_stockTotal).equals(headText) && stockInfo1.getNum() != null) {
                            return TableSortHelper.sort(stockInfo2.getNum(), stockInfo1.getNum());
                        } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.positive_num).equals(headText) && stockInfo1.getPositiveNum() != null) {
                            return TableSortHelper.sort(stockInfo2.getPositiveNum(), stockInfo1.getPositiveNum());
                        } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.position_stock_value).equals(headText) && stockInfo1.getPositive_stock_value() != null) {
                            return TableSortHelper.sort(stockInfo2.getPositive_stock_value(), stockInfo1.getPositive_stock_value());
                        }else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.negative_num).equals(headText) && stockInfo1.getNegativeNum() != null) {
                            return TableSortHelper.sort(stockInfo2.getNegativeNum(), stockInfo1.getNegativeNum());
                        } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_stockMoney).equals(headText) && stockInfo1.getValue() != null) {
                            return TableSortHelper.sort(stockInfo2.getValue(), stockInfo1.getValue());
                        } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_stockAprice).equals(headText) && stockInfo1.getSaleValue() != null) {
                            return TableSortHelper.sort(stockInfo2.getSaleValue(), stockInfo1.getSaleValue());
                        } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_purchaseNumber).equals(headText) && stockInfo1.getInNum() != null) {
                            return TableSortHelper.sort(stockInfo2.getInNum(), stockInfo1.getInNum());
                        } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Return_factory_quantity).equals(headText) && stockInfo1.getInNumReturn() != null) {
                            return TableSortHelper.sort(stockInfo2.getInNumReturn(), stockInfo1.getInNumReturn());
                        } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_saleGoodsNumber).equals(headText) && stockInfo1.getOutNum() != null) {
                            return TableSortHelper.sort(stockInfo2.getOutNum(), stockInfo1.getOutNum());
                        } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_returnGoodsNumber).equals(headText) && stockInfo1.getOutNumReturn() != null) {
                            return TableSortHelper.sort(stockInfo2.getOutNumReturn(), stockInfo1.getOutNumReturn());
                        } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_saleMoneyTotal).equals(headText) && stockInfo1.getTurnover() != null) {
                            return TableSortHelper.sort(stockInfo2.getTurnover(), stockInfo1.getTurnover());
                        } else if (ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_stock_profit).equals(headText) && stockInfo1.getProfit() != null) {
                            return TableSortHelper.sort(stockInfo2.getProfit(), stockInfo1.getProfit());
                        }
                        return 1;
                    });
                } catch (Exception e) {
                    L.e("排序错误: " + e.getMessage());
                }
            } else {
                Collections.reverse(data);
            }
            // Puts the saved total row back at index 0, only when one was removed.
            if (!isMultipleDimensionsAnalysis()) {
                if (!isSearchMode && customOne) {
                    data.add(0, customObj);
                }
            }
            // The chart is reset to the clicked column; the multi-dimension screen passes an empty
            // key, the profitability screen passes the current grouping label.
            if (isMultipleDimensionsAnalysis()) {
                tableAdapter.notifyDataSetChanged();
                analysisChartAdapter.reset(column, "");
            } else {
                tableAdapter.notifyDataSetChanged();
                analysisChartAdapter.reset(column, categories[selectPosition]);
            }
        } else if ("staffModify.performance".equals(action) || "real.time.sales.staff.performance".equals(action)) {//营业员绩效、实时营业额
            // Staff screens keep the active column in the chart adapter, so clicking it again only
            // reverses the rows.
            if (column == analysisChartAdapter.getColumn()) { //列表点击请求的同一列数据,排序相反操作
                Collections.reverse(data);
            } else { //新列排序
                if ("real.time.sales.staff.performance".equals(action)) { //实时营业额
                    // Raw Comparator cast because data is a List<Object>; on these screens it
                    // holds only Turnover rows. Cases follow HEAD_STAFF1[column + 1], and each
                    // compares the second row with the first, so the order is descending.
                    Collections.sort(data, (Comparator) new Comparator<Turnover>() {
                        @Override
                        public int compare(Turnover turnover1, Turnover turnover2) {
                            switch (column) {
                                case 0:
                                    return TableSortHelper.sort(turnover2.getOrder_price(), turnover1.getOrder_price());
                                case 1:
                                    return TableSortHelper.sort(turnover2.getDoc_income(), turnover1.getDoc_income());
                                case 2:
                                    return TableSortHelper.sort(turnover2.getPayment_income(), turnover1.getPayment_income());
                                case 3:
                                    return TableSortHelper.sort(turnover2.getDocument_sum(), turnover1.getDocument_sum());
                                case 4:
                                    return TableSortHelper.sort(turnover2.getGoods_quantity(), turnover1.getGoods_quantity());
                                case 5:
                                    return TableSortHelper.sort(turnover2.getPer_price(), turnover1.getPer_price());
                                case 6:
                                    return TableSortHelper.sort(turnover2.getPer_num(), turnover1.getPer_num());
                            }
                            return 0;
                        }
                    });
                } else {
                    // Cases follow HEAD_STAFF[column + 1] for the staff performance screen, again
                    // in descending order; an unmatched column returns 0 and leaves the order as
                    // it is.
                    Collections.sort(data, (Comparator) new Comparator<Turnover>() {
                        @Override
                        public int compare(Turnover turnover1, Turnover turnover2) {
                            switch (column) {
                                case 0:
                                    return TableSortHelper.sort(turnover2.getOrder_price(), turnover1.getOrder_price());
                                case 1:
                                    return TableSortHelper.sort(turnover2.getTurnover_basic(), turnover1.getTurnover_basic());
                                case 2:
                                    return TableSortHelper.sort(turnover2.getTurnover_exceed(), turnover1.getTurnover_exceed());
                                case 3:
                                    return TableSortHelper.sort(turnover2.getTurnover_piece(), turnover1.getTurnover_piece());
                                case 4:
                                    return TableSortHelper.sort(turnover2.getDoc_income(), turnover1.getDoc_income());
                                case 5:
                                    return TableSortHelper.sort(turnover2.getPayment_income(), turnover1.getPayment_income());
                                case 6:
                                    return TableSortHelper.sort(turnover2.getDocument_sum(), turnover1.getDocument_sum());
                                case 7:
                                    return TableSortHelper.sort(turnover2.getGoods_quantity(), turnover1.getGoods_quantity());
                                case 8:
                                    return TableSortHelper.sort(turnover2.getPer_price(), turnover1.getPer_price());
                                case 9:
                                    return TableSortHelper.sort(turnover2.getPer_num(), turnover1.getPer_num());
                            }
                            return 0;
                        }
                    });
                }
            }
            tableAdapter.notifyDataSetChanged();
            // Only the real-time screen moves the chart pager to the clicked column; both staff
            // screens then record it as the active column.
            if ("real.time.sales.staff.performance".equals(action)) {
                pages.setCurrentItem(column);
            }
            analysisChartAdapter.setColumn(column);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Radio button ids equal page indexes (set in initIndicator), so the page position can be
     * checked directly.
     */
    @Override
    public void onPageSelected(int position) {
        mRadioGroup.check(position);
    }

    @Override
    public void onReceiveEvent(int code, BaseEvent event) {
        super.onReceiveEvent(code, event);
        switch (code) {
            // When the staff turnover settings change, the notice settings are fetched again so
            // the footer text stays current.
            case Event.EVENT_STAFF_TURNOVER_UPDATE:
                mPresenter.obtainNoticeMsg();
                break;
            default:
                break;
        }
    }

    /**
     * The staff screen's chart needs the new day span before the refresh; every action then
     * re-requests through dataRefresh.
     */
    @Override
    public void onTimeSelect(Calendar start, Calendar end) {
        if (action.equals("staffModify.performance")) {
            analysisChartAdapter.setDays(timePicker.getDiff());
        }
        dataRefresh();
    }

    @Override
    public void reportTurnoverResult(TurnoverResponse response) {
        //设置首列为降序
        tableAdapter.initHeadSortStatusWithFirstColumnSortDown();
        // The first column is marked as sorted down to match the descending order-price sort
        // below.
        data.clear();
        Collection<Turnover> turnoverList = response.getTurnoverList();
        // Tags number rows 1..n in the server's order before sorting, so each row keeps its
        // original position. Example: order prices "120", "80", "" get tags 1, 2, 3.
        int index = 0;
        for (Turnover t : turnoverList) {
            t.setTag(String.valueOf(++index));
        }
        data.addAll(turnoverList);
        //按营业额降序排序
        Collections.sort(data, (o1, o2) -> {
            if (o1 instanceof Turnover && o2 instanceof Turnover) {
                BigDecimal zero = BigDecimal.ZERO;
                return BigDecimalUtil.safeSubtract(PrecisionStrategyHelper.stringToBigDecimal(((Turnover) o2).getOrder_price(), zero),
                    PrecisionStrategyHelper.stringToBigDecimal(((Turnover) o1).getOrder_price(), zero)).signum();
            }
            return 0;
        });

        tableAdapter.notifyDataSetChanged();
        if (!data.isEmpty()) {
            table.scrollTo(0, 0);
        }
        // Refreshes charts and rebuilds the dots, since the page count may have changed with the
        // new data.
        analysisChartAdapter.notifyDataSetChanged();
        initIndicator();
    }

    /**
     * 根据图表页数动态创建radioButton
     */
    public void initIndicator() {
        mRadioGroup.removeAllViews();
        int count = analysisChartAdapter.getCount();
        if (count < 2) {
            mRadioGroup.setVisibility(View.GONE);
            return;
        }
        if ("real.time.sales.staff.performance".equals(action)) {
            mRadioGroup.setVisibility(View.VISIBLE);//营业额显示指示器
        } else if ("staffModify.performance".equals(action)) {
            mRadioGroup.setVisibility(View.VISIBLE);//营业员显示指示器
        } else if ("profitability.analysis".equals(action)) {
            mRadioGroup.setVisibility(View.GONE);//毛利不显示指示器
        }
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = new RadioButton(mContext);
            // 4 dp converted to pixels for the current screen density, used as horizontal padding
            // on each dot.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioButton.setLayoutParams(params);
            radioButton.setButtonDrawable(R.drawable.round_indicator_selector);
            radioButton.setPadding(padding, 0, padding, 0);
            // The id equals the page index, which lets onPageSelected and the final check select a
            // dot by position; the dots are not clickable, so they only reflect paging.
            radioButton.setId(i);
            radioButton.setClickable(false);
            mRadioGroup.addView(radioButton);
        }
        mRadioGroup.check(pages.getCurrentItem());
    }

    @Override
    public void goodsStockInfoResult(StockInfoResponse response) {
        // Rows are tagged 1..n in server order. The search bar appears only when more than five
        // items arrive, counted before the total row is added: six items show it, five hide it.
        data.clear();
        List<StockInfo> list = response.getList();
        int i = 0;
        while (i < list.size()) {
            StockInfo info = list.get(i);
            i++;
            info.setTag(String.valueOf(i));
        }
        data.addAll(list);
        mRLSearch.setVisibility(data.size() > 5 ? View.VISIBLE : View.GONE);
        // Except on the multi-dimension screen, the server total is renamed to the localised
        // "All", tagged -1 and placed at index 0, which is the row the drill-down and sort logic
        // treat specially.
        if (!TextUtils.equals("multiple.dimensions.analysis", action)) {
            StockInfo total = response.getTotal();
            if (total != null) {
                total.setName(getString(R.string.All));
                total.setTag(String.valueOf(-1));
                data.add(0, total);
            }
        }
        // Snapshot for the search filter, taken after the total row is added so that clearing a
        // search restores it too.
        originData.clear();
        originData.addAll(data);
        // Rebuilds the table so filterStock now sees a real first row, then resets the chart with
        // the grouping label, or with an empty key on the multi-dimension screen.
        setupTable();
        if (isMultipleDimensionsAnalysis()) {
            notifyViewRefresh("");
        } else {
            notifyViewRefresh(categories[selectPosition]);
        }
        initIndicator();
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void obtainNoticeMsgSuccess(StaffCommissionResponse response) {
        List<StaffSetting> settings = response.getList();
        String priceType = "";
        String orderType = "";
        if (settings != null) {
            for (StaffSetting setting : settings) {
                Map<String, String> option = setting.getOption();
                for (Map.Entry<String, String> entry : option.entrySet()
                    ) {
                    if (entry.getKey().equals(setting.getSetting())) {
                        if (setting.getCode().equals("turnover_basic_price")) {
                            priceType = entry.getKey();
                        }
                        if (setting.getCode().equals("turnover_doc_range")) {
                            orderType = entry.getKey();
                        }
                    }
                }
            }
        }

        // Same four-line text as getNotice, but the last line now carries the price and order
        // types resolved by AnalysisHelper; it is pushed to the table only when the adapter
        // exists.
        StringBuilder notice = new StringBuilder();
        notice.append(String.format(getString(R.string.notice_staff_performance), DateUtils.getTodayInterval(getTodayZero().getTimeInMillis(), AppTypeUtils.isForeign(), true))).append("\n")
            .append(getString(R.string.notice_staff_performance1)).append("\n")
            .append(getString(R.string.notice_staff_performance2)).append("\n")
            .append(String.format(getString(R.string.notice_staff_performance3), AnalysisHelper.INSTANCE.getPriceType(mContext, priceType), AnalysisHelper.INSTANCE.getOrderType(mContext, orderType)));
        if (tableAdapter != null) {
            tableAdapter.setNotice(notice.toString());
            tableAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks the table adapter reports: row taps as data positions, and header taps as column
     * indexes without the name column.
     */
    public interface OnTableHeadClickListener {

        void onBodyClick(int position);

        void onFirstBodyClick(int position);

        void onHeadClick(int column);

    }

    /**
     * Request dispatch used at start-up, on date changes and on grouping changes; the staff screen
     * also fetches the notice settings each time, and an unknown action sends nothing.
     */
    private void dataRefresh() {

        if ("staffModify.performance".equals(action)) {//营业员绩效
            staffPerformanceRefresh();
            mPresenter.obtainNoticeMsg();
        } else if ("profitability.analysis".equals(action)) {//毛利
            stockAnalysisRefresh();
        } else if ("real.time.sales.staff.performance".equals(action)) {//实时营业额
            realTimeSalesPerformanceReportRefresh();
        } else if (TextUtils.equals("multiple.dimensions.analysis", action)) {
            stockMultiDimensionAnalysisRefresh();
        }
    }

}
