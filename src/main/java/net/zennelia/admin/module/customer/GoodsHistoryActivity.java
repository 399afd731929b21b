/*
 * Shows the goods one customer or supplier has traded, as a paged list with quantity and amount
 * totals in a header. onCreate reads the shop, customer and supplier extras, seeds the drawer
 * filter, builds the header and adapter, and then creates the filter; that filter's success
 * callback starts the first refresh. Every refresh, load-more, detail, search, print and share
 * request takes its parameters from processDateParams(getCurrentParams()), which merges the drawer
 * filter, the date-range chooser and the sort spinner. The presenter replies through onLoad and
 * onMore, which fill the goods list that DataAdapter shares by reference.
 */
package net.zennelia.admin.module.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennelia.multilanguage.utils.MenuStringSetHelper;
import com.google.gson.JsonObject;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.customer.presenter.GoodsHistoryPresenter;
import net.zennelia.admin.module.drawer.DrawerBaseActivity;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.main.MainHelper;
import net.zennelia.admin.module.search.SearchActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.ResourceUtil;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.widget.TimePickerView;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.daterangechooser.DateRangeUseViewTypeKt;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Goods;
import net.zennelia.lib.core.bean.GoodsHistoryTotal;
import net.zennelia.lib.core.bean.HistoryGoods;

import org.jetbrains.annotations.Nullable;

/**
 * The activity is its own presenter view, list click listener and date or time listener. The date
 * and time callbacks only restart the refresh, because the request reads the chooser's state
 * later.
 */
public class GoodsHistoryActivity extends DrawerBaseActivity<GoodsHistoryPresenter>
        implements GoodsHistoryPresenter.GoodHistoryView,
        SwipeRefreshLayout.OnRefreshListener,
        TimePickerView.OnTimeSelectListener,
        AdapterView.OnItemClickListener, DateRangeChooseListener {

    /**
     * Intent extra key under which onItemClick passes hidePrice, so the detail screen can hide
     * prices the same way this list does.
     */
    public static final String HIDE_PRICE = "hide_price";
    @BindView(R.id.list)
    ListView list;

    private DataAdapter dataAdapter;

    /**
     * Both ids default to -1 when the extra is missing. getJsonData leaves out a -1 id, but
     * getExtraParams and the detail bundle pass it on as it is.
     */
    private long shopId;
    private long customerId;
    /**
     * Set from each onLoad or onMore reply. While it is true, load-more ends the spinner animation
     * without sending a request.
     */
    private boolean isLast;
    /**
     * This is the same list instance handed to DataAdapter, so the clear and addAll calls in
     * onLoad change what the adapter shows. Row positions are offset by one because of the header
     * view.
     */
    private List<HistoryGoods> goods;
    @BindView(R.id.refresh_container)
    RefreshContainer mRefreshContainer;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    /**
     * True only for a supplier when purchasing is disabled in the environment, as set in onCreate.
     * It blanks every price and amount field.
     */
    private boolean hidePrice;
    private boolean isSupplier;
    private TextView tvFilterTitle;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView value1;
    private TextView value2;
    private TextView value3;
    private TextView mTvTotalTitle1, mTvTotalTitle2, mTvTotalTitle3, mTvTotalTitle4, mTvTotalTitle5, mTvTotalTitle6;
    private TextView mTvTotalContent1, mTvTotalContent2, mTvTotalContent3, mTvTotalContent4, mTvTotalContent5, mTvTotalContent6;
    private RelativeLayout headLayout;
    private LinearLayout customerSummaryLayout;
    private DateRangeChooser dateRangeChooser;
    private FrameLayout spinnerLayout;
    private AppCompatSpinner spinner;
    /**
     * Sort parameters rebuilt by spinnerChanged. processDateParams adds them to requests only
     * while isShowSpinner() is true.
     */
    private HashMap<String, String> spinnerParams = new HashMap<>();

    /**
     * Picks the supplier or client product scene key that create() uses to set up the drawer
     * filter.
     */
    private String getCurrentKey() {
        return (isSupplier ? SceneProtocol.SUPPLIER_PRODUCT : SceneProtocol.CLIENT_PRODUCT).getBiKey();
    }

    /**
     * Seeds the filter with only client_id, so the first query is already limited to this
     * customer. customerId must be read from the intent before this runs.
     */
    private void initDrawerLayout() {
        showBottomTab(false);
        Map<String, String> params = new HashMap<>(1);
        params.put("client_id", String.valueOf(customerId));
        setFilter(params);
    }

    /**
     * The "more" icon starts disabled; onLoad enables it only when the loaded page is non-empty,
     * so print, share and search are not offered for an empty result.
     */
    private void initToolBar() {
        mDKToolbar.setTitle(getString(R.string.Client_product_productHistory));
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
        mDKToolbar.setRightSecondIconMoreResource();
        mDKToolbar.setRightSecondIconEnable(false);
        mDKToolbar.setRightSecondIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreOptions();
            }
        });
    }

    /**
     * Inflates the header with the totals, spinner and date chooser, and adds it as the list's
     * first row. It also wires load-more and refresh to the presenter and attaches the adapter
     * over the shared goods list.
     */
    private void initViews() {
        mRefreshContainer.initFloatView();
        initToolBar();
        View overlayTitle = getLayoutInflater().inflate(R.layout.item_activity_goods_history_head, list, false);
        title1 = (TextView) overlayTitle.findViewById(R.id.title1);
        title2 = (TextView) overlayTitle.findViewById(R.id.title2);
        title3 = (TextView) overlayTitle.findViewById(R.id.title3);
        value1 = (TextView) overlayTitle.findViewById(R.id.value1);
        value2 = (TextView) overlayTitle.findViewById(R.id.value2);
        value3 = (TextView) overlayTitle.findViewById(R.id.value3);

        mTvTotalTitle1 = overlayTitle.findViewById(R.id.tv_total_title_1);
        mTvTotalContent1 = overlayTitle.findViewById(R.id.tv_total_content_1);
        mTvTotalTitle2 = overlayTitle.findViewById(R.id.tv_total_title_2);
        mTvTotalContent2 = overlayTitle.findViewById(R.id.tv_total_content_2);
        mTvTotalTitle3 = overlayTitle.findViewById(R.id.tv_total_title_3);
        mTvTotalContent3 = overlayTitle.findViewById(R.id.tv_total_content_3);
        mTvTotalTitle4 = overlayTitle.findViewById(R.id.tv_total_title_4);
        mTvTotalContent4 = overlayTitle.findViewById(R.id.tv_total_content_4);
        mTvTotalTitle5 = overlayTitle.findViewById(R.id.tv_total_title_5);
        mTvTotalContent5 = overlayTitle.findViewById(R.id.tv_total_content_5);
        mTvTotalTitle6 = overlayTitle.findViewById(R.id.tv_total_title_6);
        mTvTotalContent6 = overlayTitle.findViewById(R.id.tv_total_content_6);


        // These six labels pair with mTvTotalContent1 to 6, which onLoad fills with sale quantity
        // and amount, return quantity and amount, and net quantity and amount.
        mTvTotalTitle1.setText(getString(R.string.goods_sale_quantity) + ":");
        mTvTotalTitle2.setText(getString(R.string.goods_sale_amount) + ":");
        mTvTotalTitle3.setText(getString(R.string.goods_sale_return_quantity) + ":");
        mTvTotalTitle4.setText(getString(R.string.sale_return_doc_count) + ":");
        mTvTotalTitle5.setText(getString(R.string.goods_sale_net_quantity) + ":");
        mTvTotalTitle6.setText(getString(R.string.goods_sale_net_amount) + ":");

        customerSummaryLayout = overlayTitle.findViewById(R.id.layout_summary_customer);
        headLayout = overlayTitle.findViewById(R.id.layout_head_container);

        spinnerLayout = overlayTitle.findViewById(R.id.spinner_layout);
        spinner = overlayTitle.findViewById(R.id.spinner);
        initSpinner();

        // The extra summary block and the plain head block are mutually exclusive. Customers
        // outside the foreign app type get the six-value summary; everyone else gets title/value
        // pairs.
        if (isShowExtraSummary()) {
            customerSummaryLayout.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.GONE);
        } else {
            customerSummaryLayout.setVisibility(View.GONE);
            headLayout.setVisibility(View.VISIBLE);
        }

        dateRangeChooser = overlayTitle.findViewById(R.id.dateRange_chooser);
        dateRangeChooser.setViewType(DateRangeUseViewTypeKt.VIEW_GOODS_HISTORY_ACTIVITY);
        dateRangeChooser.setOnDateRangeChooseListener(this);

        // A supplier without purchasing gets INVISIBLE rather than GONE, so the amount column
        // keeps its space while showing nothing.
        if (isSupplier) {//供应商
            if (DataManager.getInstance().getEnvironment().purchaseEnable()) {
                value3.setVisibility(View.VISIBLE);
            } else {
                value3.setVisibility(View.INVISIBLE);
            }
        } else {
            value3.setVisibility(View.VISIBLE);
        }

        // The header is added before the adapter is set, so position 0 of the list is always this
        // header.
        list.addHeaderView(overlayTitle);

        // title2 and value1 are hidden; onLoad writes the total quantity into value2 and the total
        // amount into value3.
        title1.setText(R.string.total_num);
        title3.setText(R.string.Client_product_allMoney_comma);
        value3.setTextSize(16);

        title2.setVisibility(View.GONE);
        value1.setVisibility(View.GONE);
        tvFilterTitle = overlayTitle.findViewById(R.id.tv_filter_title);
        tvFilterTitle.setText(getShowTitle());
        // Load-more and pull-to-refresh both rebuild the parameters at call time, so they always
        // reflect the current filter, date range and sort.
        mRefreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (!isLast) {
                    Map<String, String> params = processDateParams(getCurrentParams());
                    mPresenter.more(shopId, customerId, params);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                Map<String, String> params = processDateParams(getCurrentParams());
                // Guards the pull-to-refresh path against a presenter that is not yet present.
                if (null != mPresenter) {
                    mPresenter.load(shopId, customerId, params);
                }
            }
        });
        goods = new ArrayList<HistoryGoods>();
        dataAdapter = new DataAdapter(this, goods, hidePrice, isSupplier);
        list.setAdapter(dataAdapter);
        list.setOnItemClickListener(this);
    }

    /**
     * 客户且不是外贸时显示额外汇总
     */
    private boolean isShowExtraSummary() {
        // Always false for suppliers, whatever the app type.
        return !AppTypeUtils.isForeign() && !isSupplier;
    }

    private void initSpinner() {
        // The spinner appears only under the same condition that lets processDateParams send its
        // sort parameters.
        spinnerLayout.setVisibility(isShowSpinner() ? View.VISIBLE : View.GONE);
        ArrayList<String> sortList = getSpinnerList();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.tiem_spinner, R.id.text, sortList);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The index is persisted, so the next visit restores it. spinnerParams is rebuilt
                // before startRefresh, so the triggered request already carries the new sort.
                DataManager.getInstance().setCustomerProductHistorySpinnerType(position);
                spinnerChanged(position);
                mRefreshContainer.startRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        int customerProductHistorySpinnerType = DataManager.getInstance().getCustomerProductHistorySpinnerType();
        // A saved index past the last entry falls back to 0. For example, a stored 5 with five
        // entries (indices 0 to 4) restores the default sort.
        spinner.setSelection(customerProductHistorySpinnerType <= sortList.size() - 1 ? customerProductHistorySpinnerType : 0);
    }

    /**
     * 显示排序选择器
     */
    private boolean isShowSpinner() {
        return isShowExtraSummary() && MainHelper.isChooseCustomerProductHistoryAll();
    }

    /**
     * The entry order must match the cases in spinnerChanged: 0 adds no sort, 1 and 2 sort by
     * enter quantity, and 3 and 4 sort by return quantity.
     */
    private ArrayList<String> getSpinnerList() {
        ArrayList<String> sortList = new ArrayList<>();
        sortList.add(getString(R.string.Product_lastUpdated)); //默认
        sortList.add(getString(R.string.sort_tradeNumMax));
        sortList.add(getString(R.string.sort_tradeNumMin));
        sortList.add(getString(R.string.Product_returnMost));
        sortList.add(getString(R.string.Product_returnMin));
        return sortList;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_base_content_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        shopId = getIntent().getLongExtra("shop_id", -1);
        customerId = getIntent().getLongExtra("customer_id", -1);
        isSupplier = getIntent().getBooleanExtra("is_supplier", false);
        // Prices are hidden only for suppliers when purchasing is disabled; customers always see
        // prices.
        if (isSupplier && !DataManager.getInstance().getEnvironment().purchaseEnable()) {
            hidePrice = true;
        } else {
            hidePrice = false;
        }

        // create() comes after initViews because its success callback starts a refresh, and that
        // refresh reads dateRangeChooser and the spinner through processDateParams.
        initDrawerLayout();

        initViews();

        create(getCurrentKey(), onGetFilterListener);
        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        registerForContextMenu(list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.goods_history_item, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header added in initViews. For example, a tap at position 3 opens
        // goods.get(2).
        if (position == 0)
            return;

        Goods goods = this.goods.get(position - 1);
        Map<String, String> params = processDateParams(getCurrentParams());
        Intent intent = new Intent(this, GoodsHistoryDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("client_id", customerId);
        bundle.putBoolean("is_supplier", isSupplier);
        bundle.putString("goods_id", goods.getGoodsId());
        bundle.putLong("shop_id", shopId);
        // The detail screen receives the full merged query as JSON. add_id is copied from it
        // separately and is null when no parameter sets it.
        bundle.putString("params", JsonUtils.toJson(params));
        bundle.putString("add_id", params.get("add_id"));
        bundle.putString("item_ref", goods.getItemRef());
        intent.putExtra("goods_info", bundle);
        intent.putExtra(HIDE_PRICE, hidePrice);
        startActivity(intent);
    }

    /**
     * The swipe-layout refresh calls the presenter directly, without the null check the
     * RefreshContainer path performs.
     */
    @Override
    public void onRefresh() {
        Map<String, String> params = processDateParams(getCurrentParams());
        this.mPresenter.load(shopId, customerId, params);

    }

    @Override
    public void onReceiveEvent(int eventId, @NonNull BaseEvent event) {
        super.onReceiveEvent(eventId, event);
        // A filter or search change broadcast elsewhere reloads this list with the updated
        // parameters.
        if (eventId == Event.EVENT_FILTER_SEARCH_REFRESH) {
            mRefreshContainer.startRefresh();
        }
    }

    @Override
    public void onChange(int type, @Nullable Date startDate, @Nullable Date endDate) {
        // The dates passed here are ignored; processDateParams asks dateRangeChooser for the
        // current range when the refresh runs.
        mRefreshContainer.startRefresh();
    }

    @Override
    public void onTimeSelect(Calendar start, Calendar end) {
        mRefreshContainer.startRefresh();
    }

    /**
     * Renders the HistoryGoods rows. Its list field is the activity's goods list, so the activity
     * only has to call notifyDataSetChanged after changing that list.
     */
    public static class DataAdapter extends BaseAdapter {
        List<HistoryGoods> list;
        boolean hidePrice;
        LayoutInflater inflater;
        private final boolean isSupplier;
        private final Context context;

        public DataAdapter(Context context, List<HistoryGoods> list, boolean hidePrice, boolean isSupplier) {
            this.context = context;
            this.list = list;
            this.hidePrice = hidePrice;
            this.isSupplier = isSupplier;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public HistoryGoods getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position inside the data list, which does not count the header.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows keep their ViewHolder in the view tag, so binding by ButterKnife
            // happens once per inflated row.
            if (null == view) {
                view = inflater.inflate(R.layout.item_goods, viewGroup, false);
                view.setTag(new ViewHolder(view));
            }

            ViewHolder viewHolder = (ViewHolder) view.getTag();

            HistoryGoods goods = getItem(i);
            viewHolder.image.loadView(ZenneliaUtil.getFixedImageUri(goods.getImg(), true));
            viewHolder.itemRef.setText(goods.getItemRef());

            // Status 0 shows the reference grey and struck through. The else branch must reset the
            // color and paint flags because recycled rows keep their previous paint. setFlags
            // replaces the whole flag set in both branches.
            if (goods.getStatus() == 0) {
                viewHolder.itemRef.setTextColor(Color.rgb(155, 155, 155));
                viewHolder.itemRef.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                viewHolder.itemRef.setTextColor(ResourceUtil.getColor(R.color.black));
                viewHolder.itemRef.getPaint().setFlags(0);
            }

            {
                // Both quantities are compared as doubles, with 0 when parsing fails. When they
                // are equal only one value is shown; otherwise the text is "number(oneNumber)",
                // such as "2(24)".
                String number = goods.getNumber();
                String oneNumber = goods.getOneNumber();
                viewHolder.tv_number.setVisibility(View.VISIBLE);
                if (BigDecimalUtils.stringToDoubleNoLimit(number, 0) == BigDecimalUtils.stringToDoubleNoLimit(oneNumber, 0)) {
                    viewHolder.tv_number.setText(PrecisionStrategyHelper.stringToString(number, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                } else {
                    viewHolder.tv_number.setText(String.format("%s(%s)",
                            PrecisionStrategyHelper.stringToString(number, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true),
                            PrecisionStrategyHelper.stringToString(oneNumber, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true)));
                }

                viewHolder.tvRight.setVisibility(hidePrice ? View.INVISIBLE : View.VISIBLE);
                // With hidePrice the text is empty; otherwise the price is formatted with the
                // PRICE_SELF precision strategy.
                viewHolder.tvRight.setText(hidePrice ? "" : PrecisionStrategyHelper.stringToString(goods.getPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_SELF(), true));
                viewHolder.tvRight.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    /**
     * The generated binding fills these fields from the item_goods row and clears them on unbind.
     */
    static public class ViewHolder {

        @BindView(R.id.image)
        FrescoImageView image;

        @BindView(R.id.tv_4)
        TextView tvRight;

        @BindView(R.id.tv_3)
        TextView tv_number;

        @BindView(R.id.item_ref)
        TextView itemRef;

        @BindView(R.id.tv_1)
        TextView color;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Appends the next page to the shared list and records whether it was the last page, which
     * decides whether the next load-more sends a request.
     */
    @Override
    public void onMore(List<HistoryGoods> list, boolean isLast) {
        this.isLast = isLast;
        goods.addAll(list);
        dataAdapter.list = goods;
        dataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoad(List<HistoryGoods> list, GoodsHistoryTotal goodsHistoryTotal, boolean isLast, int total) {
        mDKToolbar.setRightSecondIconEnable(!list.isEmpty());
        mRefreshContainer.setFloatNum(total);
        goods.clear();
        goods.addAll(list);
        this.isLast = isLast;
        dataAdapter.notifyDataSetChanged();

        tvFilterTitle.setText(getShowTitle());

        value2.setText(PrecisionStrategyHelper.stringToString(goodsHistoryTotal.getTotalQuantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        value3.setText(hidePrice ? "" : PrecisionStrategyHelper.stringToString(goodsHistoryTotal.getTotalPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_SELF(), true));

        mTvTotalContent1.setText(PrecisionStrategyHelper.stringToString(goodsHistoryTotal.getEnterOneQuantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        mTvTotalContent2.setText(hidePrice ? "" : PrecisionStrategyHelper.stringToString(goodsHistoryTotal.getEnterPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_SELF(), true));

        mTvTotalContent3.setText(PrecisionStrategyHelper.stringToString(goodsHistoryTotal.getReturnOneQuantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        mTvTotalContent4.setText(hidePrice ? "" : PrecisionStrategyHelper.stringToString(goodsHistoryTotal.getReturnPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_SELF(), true));

        mTvTotalContent5.setText(PrecisionStrategyHelper.stringToString(goodsHistoryTotal.getTotalOneQuantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        mTvTotalContent6.setText(hidePrice ? "" : PrecisionStrategyHelper.stringToString(goodsHistoryTotal.getTotalPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_SELF(), true));
    }

    @Override
    public void pullToRefresh() {
    }

    /**
     * Stops both the refresh indicator and the load-more indicator, whichever one is running.
     */
    @Override
    public void endPullToRefresh() {
        hideReFresh();
        finishLoadMore();
    }

    public void hideReFresh() {
        mRefreshContainer.finishRefreshing();
    }

    public void finishLoadMore() {
        mRefreshContainer.finishLoadmore();
    }

    /**
     * Runs once the drawer filter from create() is ready and triggers the first load. Until then
     * no data request is made.
     */
    DrawerBaseActivity.OnGetFilterListener onGetFilterListener = new OnGetFilterListener() {
        @Override
        public void onSuccess() {
            mRefreshContainer.startRefresh();
        }
    };

    /**
     * Anchors the popup on the toolbar's second icon. In the isEfolix environment, print and share
     * are removed and only the Search label is set; otherwise all three labels are set.
     */
    private void moreOptions() {
        PopupMenu popupMenu = new PopupMenu(this, mDKToolbar.getMIvRightSecond());
        //inflate menu
        popupMenu.inflate(R.menu.goods_history_item);
        if (DataManager.getInstance().getEnvironment().isEfolix()) {
            popupMenu.getMenu().removeItem(R.id.action_print);
            popupMenu.getMenu().removeItem(R.id.action_share);
            MenuStringSetHelper.setString(popupMenu.getMenu(), R.string.Search);
        } else {
            MenuStringSetHelper.setString(popupMenu.getMenu(), R.string.Order_print,
                    R.string.Menu_share, R.string.Search);
        }
        //implement click event of popup menu items
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_print://打印
                        print();
                        break;
                    case R.id.action_share://分享
                        share();
                        break;
                    case R.id.action_search://搜索
                        search();
                        break;
                }
                return false;
            }
        });
        //finally show the menu
        popupMenu.show();
    }

    private void search() {
        // Each menu action ignores a fast double tap, so one tap starts a single activity.
        if (AndroidUtil.isFastDoubleClick()) return;
        Intent intent = new Intent(this, SearchActivity.class);
        intent.setAction("history.goods.search");
        intent.putExtra("customer_id", customerId);
        intent.putExtra("is_supplier", getIntent().getBooleanExtra("is_supplier", false));
        // Search receives the raw filter parameters for its own filter state, and separately the
        // merged query, with ids, dates and sort, as "json".
        intent.putExtra("search_filter_params", GsonUtils.getInstance().beanToJson(getCurrentParams()));
        intent.putExtra("json", GsonUtils.getInstance().beanToJson(getExtraParams()));
        intent.putExtra("search_filter_title", getShowTitle());
        startActivity(intent);
    }

    /**
     * Puts client_id and shop_id first; any key of the same name in the merged parameters
     * overwrites them.
     */
    private Map<String, String> getExtraParams() {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("client_id", String.valueOf(this.customerId));
        queryMap.put("shop_id", String.valueOf(this.shopId));
        Map<String, String> paramsMap = processDateParams(getCurrentParams());
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            queryMap.put(entry.getKey(), entry.getValue());
        }
        return queryMap;
    }

    private void print() {
        if (AndroidUtil.isFastDoubleClick()) return;
        Intent intent = new Intent(this, PrintTemplateChooseActivity.class);
        intent.setAction("goods.history.print");
        intent.putExtra("json", getJsonData().toString());
        startActivity(intent);
    }

    /**
     * Ids are added as JSON numbers and only when they are not -1. Every merged parameter is added
     * as a string and can replace an id key of the same name.
     */
    private JsonObject getJsonData() {
        JsonObject requestParams = new JsonObject();
        if (this.shopId != -1)
            requestParams.addProperty("shop_id", this.shopId);
        if (this.customerId != -1) {
            requestParams.addProperty("client_id", this.customerId);
        }
        Map<String, String> paramsMap = processDateParams(getCurrentParams());
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            requestParams.addProperty(entry.getKey(), entry.getValue());
        }
        return requestParams;
    }

    /**
     * Share opens the same template chooser with the same JSON as print; only the intent action
     * differs.
     */
    private void share() {
        if (AndroidUtil.isFastDoubleClick()) return;
        Intent intent = new Intent(this, PrintTemplateChooseActivity.class);
        intent.setAction("goods.history.share");
        intent.putExtra("json", getJsonData().toString());
        startActivity(intent);
    }

    /**
     * Position 0 leaves the map empty, so the request carries no order. Positions 1 and 3 send
     * isasc "0", and positions 2 and 4 send "1", for enter_quantity and return_quantity
     * respectively.
     */
    private void spinnerChanged(int position) {
        spinnerParams.clear();
        switch (position) {
            case 0:
                break;
            case 1:
                spinnerParams.put("order", "enter_quantity");
                spinnerParams.put("isasc", "0");
                break;
            case 2:
                spinnerParams.put("order", "enter_quantity");
                spinnerParams.put("isasc", "1");
                break;
            case 3:
                spinnerParams.put("order", "return_quantity");
                spinnerParams.put("isasc", "0");
                break;
            case 4:
                spinnerParams.put("order", "return_quantity");
                spinnerParams.put("isasc", "1");
                break;
        }
    }

    /**
     * dateRangeChooser builds the request map from the filter parameters, using "date_type" as its
     * key. The sort entries are added after it, so they replace any same-named keys, but only
     * while the spinner is shown.
     */
    public Map<String, String> processDateParams(Map<String, String> params) {
        Map<String, String> reqParams = dateRangeChooser.getReqParams(params, "date_type");
        if (isShowSpinner()) {
            reqParams.putAll(spinnerParams);
        }
        return reqParams;

    }

    /**
     * Spinner visibility is re-evaluated each time the drawer closes. The list reloads only when
     * isParamsFilter() returns true.
     */
    @Override
    public void drawerClosed() {
        spinnerLayout.setVisibility(isShowSpinner() ? View.VISIBLE : View.GONE);
        if (isParamsFilter())
            mRefreshContainer.startRefresh();
    }

}
