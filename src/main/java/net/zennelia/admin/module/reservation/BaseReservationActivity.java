/*
 * Base screen for reservation, shipping and receiving goods lists, whose texts, sort options and
 * date filters come from an IGoodsManage picked by the intent action. onCreate reads the intent,
 * builds the config and the list header, then asks for drawer filters; once those load, a refresh
 * starts. Subclasses supply refresh and loadMore, and getParamsBuilds gathers the filter key, sort
 * map, date ranges and page index for a request. Responses come back through refresh(data) and
 * loadMoreList(data), which fill the header totals and the list. action, orderMap,
 * currentSpinnerPosition and isLast are the state shared by these steps.
 */
package net.zennelia.admin.module.reservation;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.IPresenter;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.drawer.DrawerBaseActivity;
import net.zennelia.admin.module.drawer.data.DrawerDataHandle;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.reservation.adapter.BaseReservationAdapter;
import net.zennelia.admin.module.reservation.config.GoodsManageData;
import net.zennelia.admin.module.reservation.config.GoodsManageFactory;
import net.zennelia.admin.module.reservation.config.IGoodsManage;
import net.zennelia.admin.module.reservation.config.SpannerData;
import net.zennelia.admin.module.reservation.config.TotalTitleData;
import net.zennelia.admin.module.reservation.helper.ShippingHistoryReturnHelper;
import net.zennelia.admin.module.reservation.presenter.ReservationPresenter;
import net.zennelia.admin.util.ResourceUtil;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.refreshLayout.RefreshUtils;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.ReservationGoodsResponse;
import net.zennelia.lib.core.bean.ReservationInfo;

import org.jetbrains.annotations.Nullable;

public abstract class BaseReservationActivity<T extends IPresenter<?>> extends DrawerBaseActivity<T> implements ReservationPresenter.ReservationView, DateRangeChooseListener {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    @BindView(R.id.list)
    ListView list;

    /**
     * Bound to the inflated list header in initView, not to the activity layout, so it is null
     * until initView has run.
     */
    protected ViewHolder holder;

    @BindView(R.id.refresh_container)
    RefreshContainer mRefreshContainer;

    /**
     * Set in onCreate from mIGoodsManage; supplies the title, header labels, time text and sort
     * spinner entries.
     */
    protected GoodsManageData goodsManageData;

    private IGoodsManage mIGoodsManage;

    protected BaseReservationAdapter mAdapter;
    protected String action;
    /**
     * Copied from every response; once true, onLoadMore only stops its indicator and requests
     * nothing.
     */
    private boolean isLast;
    /**
     * Sort parameters sent with each request; the keys come from SpannerData getOrder/getIsasc and
     * are overwritten on each spinner selection, and the "order" key also decides the return and
     * shipped-price display modes.
     */
    private HashMap<String,String> orderMap = new HashMap<>();
    /**
     * Spinner index read by isShowShippedPrice and updateShippingHistoryReturnTitle; it stays 0
     * until the user selects an entry.
     */
    private int currentSpinnerPosition = 0;

    /**
     * Defaults to -1 when the intent has no "customer_id" extra, which initDrawerLayout then sends
     * as the string "-1".
     */
    protected long customerId;

    /**
     * Runs once the drawer filters for the current key have loaded, and starts the first list
     * load.
     */
    DrawerBaseActivity.OnGetFilterListener onGetFilterListener = new OnGetFilterListener() {
        @Override
        public void onSuccess() {
            mRefreshContainer.startRefresh();
        }
    };

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        // customerId is read before initDrawerLayout, which puts it into the filter map.
        customerId = getIntent().getLongExtra("customer_id", -1);
        action = getIntent().getAction();
        // action is needed by the factory, getCurrentKey and the adapter, and must not be null,
        // because switching on a null String throws NullPointerException.
        mIGoodsManage = GoodsManageFactory.create(action);
        goodsManageData = mIGoodsManage.getManageInitData();

        ArrayList addressList = getIntent().getParcelableArrayListExtra("addressList");
        mIGoodsManage.setAddressList(addressList);

        // Order matters: initView reads goodsManageData and mIGoodsManage, so both are set above
        // first.
        initDrawerLayout();
        initView();

        create(getCurrentKey(), onGetFilterListener);
    }

    /**
     * Maps the action to the scene key for the drawer filters and request parameters; any action
     * not listed, such as "pre.sell.manage", falls back to the client presale key.
     */
    private String getCurrentKey() {
        String key;
        switch (action) {
            case "receive.history":
                key = SceneProtocol.PRODUCT_LIST_RECEIPT.getBiKey();
                break;
            case "shipping.history":
                key = SceneProtocol.PRODUCT_LIST_DELIVERY.getBiKey();
                break;
            case "pre.sell.history":
                key = SceneProtocol.CLIENT_PRESALE.getBiKey();
                break;
            case "pre.buy.history":
                key = SceneProtocol.SUPPLIER_BOOKING.getBiKey();
                break;
            default:
                key = SceneProtocol.CLIENT_PRESALE.getBiKey();
                break;
        }
        return key;
    }


    /**
     * Hides the bottom tab and sets a one-entry filter of client_id; for example, a missing
     * customer id gives {"client_id": "-1"}.
     */
    private void initDrawerLayout() {
        showBottomTab(false);
        Map<String, String> map = new HashMap<>(1);
        map.put("client_id", String.valueOf(customerId));
        setFilter(map);
    }

    private void initView() {
        mRefreshContainer.initFloatView();
        initToolBar();
        // Inflated with the list as parent but not attached, so it gets list layout params; it is
        // added later as the list header.
        View itemView = getLayoutInflater().inflate(R.layout.item_goods_list_time_select_header, list, false);
        TextView totalTvLeft = itemView.findViewById(R.id.tv_left);
        TextView totalTvCenter = itemView.findViewById(R.id.tv_center);
        TextView totalTvRight = itemView.findViewById(R.id.tv_right);
        totalTvLeft.setText(goodsManageData.getTotalText().getTotalLeftText());
        totalTvCenter.setText(goodsManageData.getTotalText().getTotalCenterText());
        totalTvRight.setText(goodsManageData.getTotalText().getTotalRightText());

        ImageView imgLeft = itemView.findViewById(R.id.img_left);
        ImageView imgCenter = itemView.findViewById(R.id.img_center);
        ImageView imgRight = itemView.findViewById(R.id.img_right);

        // An explanation icon appears only for a column whose explanation text is non-empty, and
        // tapping it opens that text in a popup; a null getTitleExplain shows none.
        if (mIGoodsManage.getTitleExplain() != null) {
            if (!mIGoodsManage.getTitleExplain().getTotalLeftText().isEmpty()) {
                imgLeft.setVisibility(View.VISIBLE);
                imgLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExplain(v, mIGoodsManage.getTitleExplain().getTotalLeftText());
                    }
                });
            }
            if (!mIGoodsManage.getTitleExplain().getTotalCenterText().isEmpty()) {
                imgCenter.setVisibility(View.VISIBLE);
                imgCenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExplain(v, mIGoodsManage.getTitleExplain().getTotalCenterText());
                    }
                });
            }
            if (!mIGoodsManage.getTitleExplain().getTotalRightText().isEmpty()) {
                imgRight.setVisibility(View.VISIBLE);
                imgRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExplain(v, mIGoodsManage.getTitleExplain().getTotalRightText());
                    }
                });
            }
        }

        // The header goes in before setAdapter, which older platform versions require for ListView
        // headers.
        list.addHeaderView(itemView);
        // The item click handler reads from this local list, which is the one handed to the
        // adapter.
        final List<ReservationInfo> reservationInfos = new ArrayList<>();
        mAdapter = new BaseReservationAdapter(reservationInfos, mContext, action);
        list.setAdapter(mAdapter);

        holder = new ViewHolder(itemView);
        holder.tvFilterTitle.setText(getShowTitle());
        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        mRefreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (mRefreshContainer != null) {
                    // The pager index goes back to the start before refresh() so getParamsBuilds
                    // requests the first page again.
                    mRefreshContainer.getRefreshConfig().resetPagerIndex();
                }
                refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Past the last page the load-more indicator is closed at once instead of sending
                // a request.
                if(!isLast){
                    loadMore();
                }else{
                    mRefreshContainer.finishLoadMore();
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so rows are shifted by one; for example, tapping
                // position 3 opens reservationInfos index 2.
                if (position > 0) {
                    itemClick(reservationInfos.get(position - 1));
                }
            }
        });
        // Both date choosers report changes to onChange in this activity; the second is shown and
        // wired only when the config asks for it.
        holder.dateRangeChooser.setViewType(7);
        holder.dateRangeChooser.setOnDateRangeChooseListener(this);
        holder.dateRangeChooser.setSelecteTimeText(goodsManageData.getAllTimeText());
        if (mIGoodsManage.showSecondDateChoose()) {
            holder.secondDateRangeChooser.setVisibility(View.VISIBLE);
            holder.secondDateRangeChooser.setViewType(16);
            holder.secondDateRangeChooser.setOnDateRangeChooseListener(this);
            holder.secondDateRangeChooser.setSelecteTimeText(mIGoodsManage.getAllTimeText2());
        }
        // sortStrList holds the spinner labels and sortArray the matching sort entries; sortArray
        // must have at least one entry, because get(0) is read below.
        List<String> sortStrList = goodsManageData.getSpannerStrList();
        List<SpannerData> sortArray = goodsManageData.getSpannerArray();
        final int length = sortArray.size();
        holder.spinner.setAdapter(new ArrayAdapter<>(mContext, R.layout.tiem_spinner, R.id.text, sortStrList));
        // Converts 56dp to pixels for the drop-down offset; on a screen with density 2 this gives
        // 112 px.
        holder.spinner.setDropDownVerticalOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()));
        holder.spinner.setSelection(0);
        // Seeds orderMap and the adapter with the first sort entry, so requests carry sort
        // parameters before any spinner callback.
        orderMap.put(sortArray.get(0).getOrder(), sortArray.get(0).getOrderValue());
        orderMap.put(sortArray.get(0).getIsasc(), sortArray.get(0).getIsascValue());
        mAdapter.setShippingHistorySortOrder(sortArray.get(0).getOrderValue());
        updateShippingHistoryReturnTitle();
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards against label positions that have no matching entry in sortArray.
                if (position >= length) {
                    return;
                }
                // Position and orderMap are updated before updateShippingHistoryReturnTitle and
                // startRefresh, because both read them to choose labels and request parameters.
                currentSpinnerPosition = position;
                mAdapter.setCurrentSpinnerPosition(position);
                mAdapter.setShippingHistorySortOrder(sortArray.get(position).getOrderValue());
                // When per-position header labels exist, this list is indexed by the spinner
                // position without a size check, so it must be at least as long as the spinner
                // entries.
                if (goodsManageData.getTotalTextList() != null && !goodsManageData.getTotalTextList().isEmpty()) {
                    totalTvLeft.setText(goodsManageData.getTotalTextList().get(position).getTotalLeftText());
                    totalTvCenter.setText(goodsManageData.getTotalTextList().get(position).getTotalCenterText());
                    totalTvRight.setText(goodsManageData.getTotalTextList().get(position).getTotalRightText());
                }
                orderMap.put(sortArray.get(position).getOrder(), sortArray.get(position).getOrderValue());
                orderMap.put(sortArray.get(position).getIsasc(), sortArray.get(position).getIsascValue());
                updateShippingHistoryReturnTitle();
                mRefreshContainer.startRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Left icon toggles the drawer, right icon closes the screen, and the second right icon calls
     * the subclass search().
     */
    public void initToolBar() {
        mDKToolbar.setTitle(title());
        mDKToolbar.setLeftIconListener((v) -> {
            drawerStateChange();
        });
        mDKToolbar.setRightIconListener((v) -> {
            finish();
        });
        mDKToolbar.setRightSecondIconListener((v) -> {
            search();
        });
    }

    /**
     * Holds the list header's views; ButterKnife.bind fills the annotated fields through the
     * generated binding class.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_sold)
        TextView tvSold;
        @BindView(R.id.tv_unsold)
        TextView tvUnsold;
        @BindView(R.id.tv_reservation)
        TextView tvReservation;
        @BindView(R.id.tv_filter_title)
        TextView tvFilterTitle;

        @BindView(R.id.spinner)
        AppCompatSpinner spinner;
        @BindView(R.id.spinner_layout)
        FrameLayout spinnerLayout;

        @BindView(R.id.dateRange_chooser)
        DateRangeChooser dateRangeChooser;

        @BindView(R.id.dateRange_chooser_second)
        DateRangeChooser secondDateRangeChooser;

        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.tv_center)
        TextView tvCenter;
        @BindView(R.id.tv_right)
        TextView tvRight;
        @BindView(R.id.tv_more)
        TextView tvMore;
        @BindView(R.id.tv_stock)
        TextView tvStock;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators, whichever was running.
     */
    @Override
    public void endPullToRefresh() {
        finishRefreshing();
        finishLoadMore();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_base_content_history;
    }

    /**
     * Reloads only when isParamsFilter() reports true, updating the filter title first.
     */
    @Override
    public void drawerClosed() {
        if (isParamsFilter()) {
            holder.tvFilterTitle.setText(getShowTitle());
            mRefreshContainer.startRefresh();
        }
    }

    /**
     * The type and dates are ignored here, because getParamsBuilds reads both choosers directly
     * when the refresh builds its request.
     */
    @Override
    public void onChange(int type, @Nullable Date fromDate, @Nullable Date toDate) {
        mRefreshContainer.startRefresh();
    }

    @Override
    public void onReceiveEvent(int eventCode, @NonNull BaseEvent object) {
        super.onReceiveEvent(eventCode, object);
        switch (eventCode) {
            case Event.EVENT_FILTER_SEARCH_REFRESH:
                mRefreshContainer.startRefresh();
                break;
        }
    }

    @Override
    public void pullToRefresh() {

    }

    /**
     * Copies the order date range, and the shipping date range when the second chooser is used,
     * into an intent for another screen.
     */
    public void putDateRangeExtras(Intent intent) {
        intent.putExtra("reservation_order_date_range", holder.dateRangeChooser.getDateRangeData());
        if (mIGoodsManage.showSecondDateChoose()) {
            intent.putExtra("reservation_shipping_date_range", holder.secondDateRangeChooser.getDateRangeData());
        }
    }

    /**
     * Builds request parameters in this order: scene filter params, sort map, fixed page_num and
     * goods_id, date ranges, then the current page index. The second chooser writes under the
     * shipping_type, shipping_sday and shipping_eday keys so its values stay apart from the first
     * chooser's.
     */
    public ParamsBuilder getParamsBuilds() {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.append(DrawerDataHandle.appendParamsStr(getCurrentKey()));
        paramsBuilder.append(getOrderMap());
        paramsBuilder.put("page_num", 80);
        paramsBuilder.put("goods_id", "all");

        holder.dateRangeChooser.getReqParams(paramsBuilder);
        if (mIGoodsManage.showSecondDateChoose()) {
            holder.secondDateRangeChooser.getReqParams(paramsBuilder, "shipping_type", "shipping_sday", "shipping_eday");
        }
        paramsBuilder.put("page", mRefreshContainer.getRefreshConfig().getPagerIndex());
        return paramsBuilder;
    }


    /**
     * Fills the header totals in one of three modes (shipping return, shipped price, or default by
     * action), then records isLast and replaces the list contents through RefreshUtils.
     */
    public void refresh(ReservationGoodsResponse data) {
        holder.tvFilterTitle.setText(getShowTitle());
        mRefreshContainer.setFloatNum(data.getList_num());
        // tvSold is always set first; return mode overwrites it below with a combined quantity.
        holder.tvSold.setText(PrecisionStrategyHelper.stringToString(data.getTotal().getShippedQuantityTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        if (isShippingHistoryReturnMode()) {
            holder.tvSold.setText(ShippingHistoryReturnHelper.formatQuantity(data.getTotal().getShippedOneQuantityTotal(), data.getTotal().getShippedQuantityTotal(), BigDecimal.ONE));
            holder.tvUnsold.setText(ShippingHistoryReturnHelper.formatPrice(data.getTotal().getShippedPriceTotal()));
            holder.tvReservation.setText(ShippingHistoryReturnHelper.formatQuantity(data.getTotal().getReturnOneQuantityTotal(), data.getTotal().getReturnQuantityTotal(), BigDecimal.ONE));
            holder.tvStock.setText(ShippingHistoryReturnHelper.formatPrice(data.getTotal().getReturnPriceTotal()));
            holder.tvUnsold.setTextColor(ResourceUtil.getColor(R.color.black));
        } else if (isShowShippedPrice()) {
            // In shipped-price mode the unsold cell is blanked and tvReservation shows the shipped
            // price total instead of a quantity; tvUnsold's color is left unchanged.
            holder.tvUnsold.setText("");
            holder.tvReservation.setText(PrecisionStrategyHelper.stringToString(data.getTotal().getShippedPriceTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        } else {
            holder.tvUnsold.setText(PrecisionStrategyHelper.stringToString(data.getTotal().getUnshippedQuantityTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
            // Chooses what tvReservation shows: the reserve total for presale and booking actions,
            // the one-num total for shipping and receiving actions, and no change for any other
            // action.
            switch (action) {
                case "pre.sell.manage":
                case "pre.buy.manage":
                case "pre.sell.history":
                case "pre.buy.history":
                    holder.tvReservation.setText(PrecisionStrategyHelper.stringToString(data.getTotal().getReserveQuantityTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    break;
                case "shipping.history":
                case "part.shipping.manage":
                case "receive.history":
                case "part.receiving.manage":
                    holder.tvReservation.setText(PrecisionStrategyHelper.stringToString(data.getTotal().getOneNumTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    break;
                default:
                    break;
            }

            // Colors the unsold total: black for buying and receiving actions; orange for selling
            // and shipping actions while the unshipped total is positive. For example, "3" turns
            // it orange and "0" leaves it black.
            switch (action) {
                case "part.receiving.manage":
                case "receive.history":
                case "pre.buy.manage":
                case "pre.buy.history":
                    holder.tvUnsold.setTextColor(ResourceUtil.getColor(R.color.black));
                    break;
                case "pre.sell.manage":
                case "part.shipping.manage":
                case "shipping.history":
                case "pre.sell.history":
                    if (BigDecimalUtils.stringToDoubleNoLimit(data.getTotal().getUnshippedQuantityTotal(),0) > 0) {
                        holder.tvUnsold.setTextColor(ResourceUtil.getColor(R.color.orange));
                    } else {
                        holder.tvUnsold.setTextColor(ResourceUtil.getColor(R.color.black));
                    }
                    break;
                default:
                    break;
            }
        }

        // Stored before the list update so the next onLoadMore can decide whether to request more.
        isLast = data.isLast();
        RefreshUtils.refreshListView(mRefreshContainer.getRefreshConfig(), mRefreshContainer, mAdapter.getList(), data.getList(), mAdapter);
    }

    /**
     * Totals are rewritten only when the pager index is 1; otherwise only rows are appended.
     * Unlike refresh, this does not update the filter title, float number or tvUnsold color.
     */
    public void loadMoreList(ReservationGoodsResponse data) {
        if (mRefreshContainer.getRefreshConfig().getPagerIndex() == 1) {
            holder.tvSold.setText(PrecisionStrategyHelper.stringToString(data.getTotal().getShippedQuantityTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
            if (isShippingHistoryReturnMode()) {
                holder.tvSold.setText(ShippingHistoryReturnHelper.formatQuantity(data.getTotal().getShippedOneQuantityTotal(), data.getTotal().getShippedQuantityTotal(), BigDecimal.ONE));
                holder.tvUnsold.setText(ShippingHistoryReturnHelper.formatPrice(data.getTotal().getShippedPriceTotal()));
                holder.tvReservation.setText(ShippingHistoryReturnHelper.formatQuantity(data.getTotal().getReturnOneQuantityTotal(), data.getTotal().getReturnQuantityTotal(), BigDecimal.ONE));
                holder.tvStock.setText(ShippingHistoryReturnHelper.formatPrice(data.getTotal().getReturnPriceTotal()));
                holder.tvUnsold.setTextColor(ResourceUtil.getColor(R.color.black));
            } else if (isShowShippedPrice()) {
                holder.tvUnsold.setText("");
                holder.tvReservation.setText(PrecisionStrategyHelper.stringToString(data.getTotal().getShippedPriceTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
            } else {
                holder.tvUnsold.setText(PrecisionStrategyHelper.stringToString(data.getTotal().getUnshippedQuantityTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                switch (action) {
                    case "pre.sell.manage":
                    case "pre.buy.manage":
                    case "pre.sell.history":
                    case "pre.buy.history":
                        holder.tvReservation.setText(PrecisionStrategyHelper.stringToString(data.getTotal().getReserveQuantityTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                        break;
                    case "shipping.history":
                    case "part.shipping.manage":
                    case "receive.history":
                    case "part.receiving.manage":
                        holder.tvReservation.setText(PrecisionStrategyHelper.stringToString(data.getTotal().getOneNumTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                        break;
                    default:
                        break;
                }
            }
        }
        isLast = data.isLast();
        // Appends the new rows to the adapter's list rather than replacing them.
        RefreshUtils.loadMoreListView(mRefreshContainer.getRefreshConfig(), mRefreshContainer, mAdapter.getList(), data.getList(), mAdapter);
    }

    public void finishLoadMore() {
        mRefreshContainer.finishLoadmore();
    }

    public void finishRefreshing() {
        mRefreshContainer.finishRefreshing();
    }

    /**
     * Subclass hooks: search runs from the toolbar, refresh on pull-down, loadMore when isLast is
     * false, and itemClick for a tapped row.
     */
    public abstract void search();

    public abstract void refresh();

    public abstract void loadMore();

    public abstract void itemClick(ReservationInfo item);

    /**
     * Returns the field itself, not a copy, so changes a caller makes appear in later requests.
     */
    public HashMap<String, String> getOrderMap() {
        return orderMap;
    }

    private boolean isShippingHistoryReturnMode() {
        // Return mode depends on the action and the current "order" sort value chosen by the
        // spinner.
        return ShippingHistoryReturnHelper.isReturnMode(action, orderMap.get("order"));
    }

    /**
     * Shipping history shows the price when sorted by "shipped_price"; non-foreign partial
     * shipping does so for spinner positions 4 and 5, so selecting position 4 returns true. Every
     * other action returns false.
     */
    private boolean isShowShippedPrice() {
        if ("shipping.history".equals(action)) {
            return "shipped_price".equals(orderMap.get("order"));
        }
        if ("part.shipping.manage".equals(action) && !AppTypeUtils.isForeign()) {
            return currentSpinnerPosition == 4 || currentSpinnerPosition == 5;
        }
        return false;
    }

    private void showExplain(View v, String text) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_explain, null);
        TextView textView = contentView.findViewById(R.id.text);
        textView.setText(text);
        // The popup is focusable and outside-touchable with a background set, so a touch outside
        // closes it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
    }

    /**
     * Takes the labels for the current spinner position when a per-position list covers it,
     * otherwise the default labels. Return mode replaces the three labels with fixed texts and
     * shows the extra price column (tvMore and tvStock), which stays hidden otherwise.
     */
    private void updateShippingHistoryReturnTitle() {
        boolean isReturnMode = isShippingHistoryReturnMode();
        TotalTitleData titleData = goodsManageData.getTotalText();
        if (goodsManageData.getTotalTextList() != null && currentSpinnerPosition < goodsManageData.getTotalTextList().size()) {
            titleData = goodsManageData.getTotalTextList().get(currentSpinnerPosition);
        }
        holder.tvLeft.setText(isReturnMode ? ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_shippedShort) : titleData.getTotalLeftText());
        holder.tvCenter.setText(isReturnMode ? ConstantKeyManager.INSTANCE.getKeyText(R.string.sent_value_of_goods) : titleData.getTotalCenterText());
        holder.tvRight.setText(isReturnMode ? ConstantKeyManager.INSTANCE.getKeyText(R.string.shipping_history_return_quantity) : titleData.getTotalRightText());
        holder.tvMore.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.shipping_history_return_price));
        holder.tvMore.setVisibility(isReturnMode ? View.VISIBLE : View.GONE);
        holder.tvStock.setVisibility(isReturnMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Toolbar title, taken from the config chosen by the action.
     */
    public String title() {
        return goodsManageData.getTitle();
    }

    /**
     * Reads the title of the first date chooser only; the second chooser is not consulted.
     */
    public String getTimeFormat() {
        return holder.dateRangeChooser.getDateTitle();
    }
}
