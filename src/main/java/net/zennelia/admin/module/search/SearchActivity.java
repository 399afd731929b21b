/*
 * Runs a paged keyword search whose behaviour is picked by the intent action: SearchFactory
 * returns a strategy that sets the hint, sends requests through the presenter and merges each
 * Response into the list behind the adapter. Typing (debounced), the keyboard search key, retry,
 * the disabled-mode toggle and the filter checkbox all reset the strategy to page 1 and call
 * onSearchClick, which builds the request map in getParam; load-more advances the page instead. A
 * long press stores the item in clickIsearch and offers options per action; deletions pass through
 * DeleteCheckActivity and finish in onActivityResult, which matches the request code and acts on
 * that stored item.
 */
package net.zennelia.admin.module.search;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.utils.L;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.wansir.lib.logger.Logger;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.EnableHelper;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.dialog.IOnItemLongClickListener;
import net.zennelia.admin.dialog.LongClickData;
import net.zennelia.admin.dialog.LongClickDialog;
import net.zennelia.admin.dialog.OnLongClickDialogListener;
import net.zennelia.admin.module.reservation.config.GoodsManageFactory;
import net.zennelia.admin.module.reservation.config.TotalTitleData;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SystemUtils;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.SmoothCheckBox;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.FinancialFlow;
import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.ISearch;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.OrderBean;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.intent.DeleteCheckConfig;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as the presenter's view, the adapter's click and long-click listener and the search box's
 * editor-action handler, so all of these callbacks reach this one instance.
 */
public class SearchActivity extends MvpBaseActivity<SearchPresenter> implements TextView.OnEditorActionListener, SearchAdapter.OnItemClickListener, SearchPresenter.SearchView, IOnItemLongClickListener<ISearch> {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.refresh_container)
    RefreshContainer mRefreshContainer;
    @BindView(R.id.empty_view_content)
    LinearLayout emptyView;
    @BindView(R.id.btn_retry)
    Button btRetry;
    @BindView(R.id.empty_tv)
    TextView tvEmpty;
    @BindView(R.id.ll_reservation_tip)
    LinearLayout llReservationTip;
    @BindView(R.id.ll_defective_history_header)
    View llDefectiveHistoryHeader;
    @BindView(R.id.tv_search_mode)
    TextView tvSearchMode;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_center)
    TextView mTvCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.filter_layout)
    RelativeLayout filterLayout;
    @BindView(R.id.filter_cb_layout)
    LinearLayout filterCbLayout;
    @BindView(R.id.tv_filter_desc)
    TextView tvFilterDesc;
    @BindView(R.id.cb_filter)
    SmoothCheckBox cbFilter;

    private ISearchFunC mISearchFunC;//每个页面处理策略
    /**
     * Request map taken from a sticky filter event; onCreate hands it to the strategy once,
     * through setParams.
     */
    private Map<String, String> mParams;
    private String action;
    /**
     * Backing list shared with the adapter; the strategy fills it, and the delete paths remove
     * clickIsearch from it before calling notifyDataSetChanged.
     */
    private List<ISearch> data;
    private SearchAdapter adapter;
    /**
     * True while listing disabled goods; sent as disable=1 or 0, and only for a GoodsISearch
     * strategy.
     */
    private boolean disable = false;
    /**
     * Customer id from the intent, -1 when the extra is absent; passed to the strategy before
     * every search.
     */
    private long customerId;
    /**
     * Set through changeHistoryGoodMode; while it is true the filter bar stays hidden.
     */
    private boolean isHistoryGoodSkuSearch = false;
    /**
     * 筛选相关参数
     */
    private Map<String, String> filterParams;
    /**
     * Label for the filter bar, from the search_filter_title extra; the bar is hidden when this is
     * empty.
     */
    private String filterTitle;

    /**
     * 是否是供应商
     */
    private boolean isSupplier;

    /**
     * Sort map from the search_sort_params extra; appended to every request whenever it is
     * non-empty.
     */
    private Map<String, String> searchSortParams;
    /**
     * One dialog instance, reused for every long press.
     */
    private LongClickDialog longClickDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * The payload is cast unchecked to a string map and replaces mParams; a later change does not
     * reach the strategy on its own, because setParams(mParams) runs only in onCreate.
     */
    @Override
    public void onReceiveStickyEvent(int what, BaseEventSticky event) {
        super.onReceiveStickyEvent(what, event);
        switch (what) {
            case Event.EVENT_RESERVATION_FILTER_PARAMS:
                mParams = (Map<String, String>) event.getData();
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        longClickDialog = new LongClickDialog(mContext);
        action = getIntent().getAction();
        mISearchFunC = new SearchFactory().getSearchFunC(action);
        // With no strategy for the action, the method stops here, and the listeners, adapter and
        // empty view below are not set up.
        if (mISearchFunC == null) return;

        // The filter extras must be parsed before initFilterLayout, because showFilterLayout reads
        // filterTitle.
        initFilterParams();
        initFilterLayout();

        mISearchFunC.setAction(action);
        mISearchFunC.setParams(mParams);
        // These totals titles are applied further down, and only when the strategy is a
        // BaseGoodsManageISearch.
        TotalTitleData titleData = GoodsManageFactory.create(action).getManagerTotleContent();

        mISearchFunC.setDispose(getSubscriptions());
        mISearchFunC.setHint(etSearch);

        customerId = getIntent().getLongExtra("customer_id", -1);
        isSupplier = getIntent().getBooleanExtra("is_supplier", false);
        etSearch.setOnEditorActionListener(this);

        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        mRefreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh starts again from page 1.
                mISearchFunC.setPageIndex(1);
                onSearchClick();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // When getLast reports the last page, only the spinner is stopped; otherwise the
                // index moves on and the next page is fetched with the same keyword and filters.
                if (!mISearchFunC.getLast()) {
                    mISearchFunC.nextIndex();
                    onSearchClick();
                } else {
                    mRefreshContainer.finishLoadmore();
                }
            }
        });

        //商品管理title赋值
        if (mISearchFunC instanceof BaseGoodsManageISearch) {
            llReservationTip.setVisibility(View.VISIBLE);
            mTvLeft.setText(titleData.getTotalLeftText());
            mTvCenter.setText(titleData.getTotalCenterText());
            mTvRight.setText(titleData.getTotalRightText());
        }

        //采购历史页面判断是否屏蔽采购和价格
        if (mISearchFunC instanceof HistoryGoodsISearch) {
            // hidePrice is the negation of purchaseEnable, so hiding happens whenever the
            // environment reports purchasing as off.
            boolean hidePrice = !DataManager.getInstance().getEnvironment().purchaseEnable();//是否屏蔽采购和价格
            ((HistoryGoodsISearch) mISearchFunC).isHidePrice(hidePrice, this);
            // The extra params and the supplier flag are set only when the json extra is
            // non-empty; otherwise neither setter is called.
            String json = getIntent().getStringExtra("json");
            if (!TextUtils.isEmpty(json)) {
                Map<String, String> extraParamsMap = GsonUtils.getInstance().jsonToBean(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
                ((HistoryGoodsISearch) mISearchFunC).setExtraParam(extraParamsMap);
                ((HistoryGoodsISearch) mISearchFunC).setSupplier(isSupplier);
            }
        }

        //次品历史记录
        if (mISearchFunC instanceof DefectiveHistoryISearch) {
            String json = getIntent().getStringExtra("json");
            if (!TextUtils.isEmpty(json)) {
                // Same json extra handling as the purchase history case, but without a supplier
                // flag.
                Map<String, String> extraParamsMap = GsonUtils.getInstance().jsonToBean(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
                ((DefectiveHistoryISearch) mISearchFunC).setExtraParam(extraParamsMap);
            }

            llDefectiveHistoryHeader.setVisibility(View.VISIBLE);
        }

        //只有在搜索商品和商品管理需要显示停用按钮
        if (mISearchFunC instanceof GoodsISearch) {
            tvSearchMode.setVisibility(View.VISIBLE);
        }

        list.addItemDecoration(new LineDivider(this, RecyclerView.VERTICAL));
        mRefreshContainer.setTargetView(list);

        // A 300 ms debounce means one search fires 300 ms after the last keystroke rather than one
        // per character; debounce emits on RxJava's computation scheduler, so the work is moved
        // back with runOnUiThread.
        RxTextView.afterTextChangeEvents(etSearch)
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribe(textViewAfterTextChangeEvent -> runOnUiThread(() -> {
                    String textStr = textViewAfterTextChangeEvent.editable().toString();
                    // Empty or whitespace-only text triggers nothing, so clearing the box leaves
                    // the previous results on screen.
                    if (!TextUtils.isEmpty(textStr) && !TextUtils.isEmpty(textStr.trim())) {
                        mISearchFunC.setPageIndex(1);
                        onSearchClick();
                    }
                }));

        // This same list instance must stay in use, since the adapter, the strategy and the delete
        // paths all work on it.
        data = new ArrayList<ISearch>();
        adapter = new SearchAdapter(this, data, action, this, mISearchFunC);
        list.setAdapter(adapter);
        // Pull-to-refresh is switched off here, so onRefresh above runs only if it is turned on
        // again.
        mRefreshContainer.setEnableRefresh(false);
        // throttleFirst keeps the first tap and drops further taps for 500 ms, so a double tap
        // sends one request.
        RxView.clicks(btRetry).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mISearchFunC.setPageIndex(1);
                onSearchClick();
            }
        });

        //只有在搜索商品和商品管理 需要显示停用点击切换
        RxView.clicks(tvSearchMode).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Each flip swaps the label and runs the search again from page 1 with the new
                // disable value.
                disable = !disable;
                tvSearchMode.setText(disable ? R.string.search_able : R.string.Product_search_fintStopUse);
                mISearchFunC.setPageIndex(1);
                onSearchClick();
            }
        });

        // The empty view starts hidden and focus goes to the search box.
        emptyView.setVisibility(View.GONE);
        etSearch.requestFocus();


    }

    /**
     * Styles the filter checkbox, sets the filter bar's visibility and binds the checkbox to the
     * stored remember-filter flag.
     */
    private void initFilterLayout() {
        cbFilter.setEnableStroke(true);
        cbFilter.setBackgroundUnCheckedColor(getResources().getColor(R.color.grayEA));
        cbFilter.setMinScale(1f);
        cbFilter.setBackgroundCheckedColor(getResources().getColor(R.color.primaryBlue));

        showFilterLayout();

        // The checkbox starts from the stored flag that getParam also reads.
        cbFilter.setChecked(DataManager.getInstance().getRememberSearchFilter());
        filterCbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row sets the checkbox to the opposite of the stored flag; the
                // change listener then stores the new value, which keeps the two in step.
                cbFilter.setChecked(!DataManager.getInstance().getRememberSearchFilter());
            }
        });

        cbFilter.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void OnCheckChange(SmoothCheckBox mCheckBox, boolean isChecked) {
                // The flag is stored first, so the search run below already sees the new value
                // when getParam reads it.
                DataManager.getInstance().setRememberSearchFilter(isChecked);
                //有关键词时候才重新搜索
                if (etSearch != null && !TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    mISearchFunC.setPageIndex(1);
                    onSearchClick();
                }
            }
        });
    }

    /**
     * Reads three optional intent extras; when one is missing or empty, its field stays null,
     * which getParam and showFilterLayout treat as no filter, no title or no sort.
     */
    private void initFilterParams() {
        String json = getIntent().getStringExtra("search_filter_params");
        if (!TextUtils.isEmpty(json)) {
            filterParams = GsonUtils.getInstance().jsonToBean(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }

        filterTitle = getIntent().getStringExtra("search_filter_title");

        String sortJson = getIntent().getStringExtra("search_sort_params");
        if (!TextUtils.isEmpty(sortJson)) {
            searchSortParams = GsonUtils.getInstance().jsonToBean(sortJson, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger.e("onEditorAction actionId:" + actionId);
        // The search key runs page 1 and consumes the event; the done key only hides the keyboard
        // and returns false so default handling goes on; any other action is ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mISearchFunC.setPageIndex(1);
            onSearchClick();
            SystemUtils.hideKeyBoard(etSearch);
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            SystemUtils.hideKeyBoard(etSearch);
            return false;
        }
        return false;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result does anything; a cancelled DeleteCheckActivity leaves the list
        // as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        // These request codes match the ones passed in deleteItem and onOrderDetailLoad; the
        // parameter data shadows the field, hence this.data for the list.
        switch (requestCode) {
            case 35:
                // Goods, customers and flows are removed from the list before the delete request
                // is sent, without waiting for a reply.
                this.data.remove(clickIsearch);
                deleteGoods(clickIsearch);
                break;
            case 32:
                this.data.remove(clickIsearch);
                deleteCustomer(clickIsearch);
                break;
            case 25:

                // When the result intent carries no config, a default DeleteCheckConfig is used.
                DeleteCheckConfig serializableExtra = (DeleteCheckConfig) data.getSerializableExtra("delete_check_config");
                if (serializableExtra == null) {
                    serializableExtra = new DeleteCheckConfig();
                }

                // Orders are not removed here; deleteOrderSuccess removes them once the presenter
                // reports success.
                deleteOrder(clickIsearch, serializableExtra);
                break;
            case 69:
                this.data.remove(clickIsearch);
                deleteFlow(clickIsearch);
                break;
            default:
                break;
        }
        // Runs for every RESULT_OK, unknown codes included.
        adapter.notifyDataSetChanged();
    }

    /**
     * On error the empty view shows the Search_tips text, and the list rows are left in place.
     */
    @Override
    public void searchError() {
        runOnUiThread(() -> {
            tvEmpty.setText(R.string.Search_tips);
            emptyView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Both spinners are stopped, since either refresh or load-more may be running.
     */
    public void hideRefresh() {
        mRefreshContainer.finishRefreshing();
        mRefreshContainer.finishLoadmore();
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void endPullToRefresh() {
        hideRefresh();
    }

    @Override
    public void deleteOrderSuccess() {
        this.data.remove(clickIsearch);
        adapter.notifyDataSetChanged();
    }

    /**
     * The strategy merges the response into data and updates the adapter; the empty view is then
     * chosen from the adapter's count, e.g. zero rows shows Search_none_tips.
     */
    @Override
    public void searchResult(Response response) {
        mISearchFunC.searchResult(response, data, adapter);
        if (adapter.getItemCount() == 0) {
            tvEmpty.setText(R.string.Search_none_tips);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Second step of order deletion: deleteItem asked for the detail with request type 13; only an
     * order that passes checkElectronicContract opens DeleteCheckActivity, with the coupon warning
     * flags from EnableHelper, and the result comes back under code 25.
     */
    @Override
    public void onOrderDetailLoad(OrderBean orderInfo, int requestType) {
        if (checkElectronicContract(orderInfo)) {
            Intent intent = new Intent(this, DeleteCheckActivity.class);
            intent.putExtra("title", orderInfo.getNumber());
            intent.setAction("delete_order");
            intent.putExtra("delete_check_config", new DeleteCheckConfig(EnableHelper.INSTANCE.isReturnUsedCouponWarningEnable(orderInfo), EnableHelper.INSTANCE.isReturnGiveCouponWarningEnable(orderInfo)));
            startActivityForResult(intent, 25);
        }
    }

    /**
     * Returns isSupportOperationByContract; when that is false it also shows the contract warning,
     * which ends the delete flow.
     */
    public boolean checkElectronicContract(OrderBean bean) {
        if (!bean.isSupportOperationByContract()) {
            showElectronicContractWarning();
            return false;
        } else {
            return true;
        }
    }

    public void showElectronicContractWarning() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.Client_clientAleart)
                .setMessage(R.string.this_order_has_e_contract)
                .setPositiveButton(R.string.public_Iknow, null)
                .show();
    }

    /**
     * The bean was already changed in hot before the request, so the reply only redraws the list;
     * disableResult and statusResult work the same way.
     */
    @Override
    public void hotResult(Response response) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void disableResult(Response response) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void statusResult(Response response) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared entry for every search trigger; the strategy's page index must be set beforehand,
     * because getParam reads it.
     */
    private void onSearchClick() {
        Map<String, String> param = getParam();
        //只有在搜索商品和商品管理时 才需要传此参数
        if (mISearchFunC instanceof GoodsISearch) {
            param.put("disable", disable ? "1" : "0");//1 停用, 0 可用
        }
        //采购历史页面自定排序
        if ("shipping.history".equals(action)
                && searchSortParams != null
                && "shipped_price".equals(searchSortParams.get("order"))) {
            // Only for shipping.history sorted by shipped_price is the built map, sort included,
            // also stored as the strategy's params.
            mISearchFunC.setParams(param);
        }

        // customerId is applied again on every search, and is -1 when the intent had none.
        mISearchFunC.setCustomerId(customerId);
        mISearchFunC.onSearchClick(mPresenter, param);
    }

    /**
     * Builds the request map: the raw keyword text, untrimmed, the strategy's page and a fixed
     * page_num of 80, then the filter extras only when the remember flag is on and the map is
     * non-empty, then the sort extras whenever they are non-empty. For example, page 3 with the
     * flag off and sort {order=shipped_price} gives keyword, page, page_num and order.
     */
    public Map<String, String> getParam() {
        ParamsBuilder param = new ParamsBuilder();
        if (etSearch != null)
            param.put("keyword", etSearch.getText().toString());
        param.put("page", mISearchFunC.pageIndex());
        param.put("page_num", 80);
        if (DataManager.getInstance().getRememberSearchFilter()
                && filterParams != null && filterParams.size() > 0) {
            param.append(filterParams);
        }

        //自定义排序
        if (searchSortParams != null && searchSortParams.size() > 0) {
            param.append(searchSortParams);
        }
        return param.build();
    }

    /**
     * Options for the current long press; cleared and filled again on each press.
     */
    ArrayList<LongClickData> longClickData = new ArrayList<>();
    /**
     * Item of the last long press, read later by the dialog callback, onActivityResult and
     * deleteOrderSuccess.
     */
    private ISearch clickIsearch;

    @Override
    public void onILongClick(View view, ISearch item, int position) {
        // Stored first because the delete confirmations come back later and have to know which
        // item they apply to.
        clickIsearch = item;
        longClickData.clear();
        // The options depend on the action; an action not listed here adds none.
        switch (action) {
            case "goods.search":
                // The casts assume that the action matches the bean type the strategy loaded.
                GoodsBean goodsBean = (GoodsBean) item;
                // The recommend and shelf options appear only when isPluginEnable(128) is true;
                // each label names the operation that would flip the current state.
                if (DataManager.getInstance().isPluginEnable(128)) {
                    String title = getString(goodsBean.showHot() ? R.string.cancel_recommend : R.string.recommend);
                    longClickData.add(new LongClickData("recommend",
                            title));
                    longClickData.add(new LongClickData("downShelf",
                            getString(goodsBean.showUnshelf() ? R.string.Product_putaway : R.string.Product_downShelf)));

                }
                longClickData.add(new LongClickData("stop_use",
                        getString(goodsBean.showDisable() ? R.string.Product_stateUse : R.string.Product_stopUse)));
                longClickData.add(new LongClickData("delete", getString(R.string.Login_Admin_delete)));
                break;
            case "customer.search":
                longClickData.add(new LongClickData("delete", getString(R.string.Login_Admin_delete)));
                break;
            case "order.search":
                Order order = (Order) item;
                //类型为8的订单不能删除
                //整单申报不能删除
                if (!(order.getType() == 8 || order.isCompletelyDeclaration())) {
                    longClickData.add(new LongClickData("delete", getString(R.string.Login_Admin_delete)));
                }
                break;
            case "flow.search":
                if (item instanceof FinancialFlow) {
                    FinancialFlow flow = (FinancialFlow) item;
                    // Delete is held back when show is 0 or when the id is -11 or -12.
                    if (!(flow.getShow() == 0 || flow.getId() == -11 || flow.getId() == -12)) {
                        longClickData.add(new LongClickData("delete", getString(R.string.Login_Admin_delete)));
                    }
                }
                break;
            default:
                break;
        }
        // The dialog calls back with the key of the chosen option.
        longClickDialog.showDialog(view, longClickData, new OnLongClickDialogListener() {
            @Override
            public void onClick(@NotNull String key) {
                try {
                    switch (key) {
                        case "recommend":
                            hot((GoodsBean) item);
                            break;
                        case "downShelf":
                            status((GoodsBean) item);
                            break;
                        case "stop_use":
                            GoodsBean goodsBean = (GoodsBean) item;
                            // Disabling an enabled item asks for confirmation first and returns
                            // early; re-enabling a disabled item runs at once.
                            if (!goodsBean.showDisable()) {
                                new androidx.appcompat.app.AlertDialog.Builder(mContext)
                                        .setMessage(getString(R.string.Product_disableGoodsTips))
                                        .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                disable(goodsBean);
                                            }
                                        }).setNegativeButton(R.string.public_cancel, null)
                                        .show();
                                return;
                            }
                            disable(goodsBean);
                            break;
                        case "delete":
                            deleteItem(item);
                            break;
                    }
                } catch (Exception e) {
                    // Any exception, such as a failed cast, is logged and the choice is dropped.
                    L.e("长按操作出错" + e.getMessage());
                }
            }
        });
    }

    /**
     * Goods, customers and flows go straight to DeleteCheckActivity with a title and an action; an
     * order loads its detail first and goes on in onOrderDetailLoad.
     */
    private void deleteItem(ISearch model) {
        Intent intent = new Intent(this, DeleteCheckActivity.class);
        switch (action) {
            case "goods.search":
                GoodsBean goods = (GoodsBean) model;
                intent.putExtra("title", goods.getItemRef());
                intent.setAction("delete_goods");
                startActivityForResult(intent, 35);
                break;
            case "customer.search":
                CustomerInfoBean customerInfoBean = (CustomerInfoBean) model;
                intent.putExtra("title", customerInfoBean.getName());
                intent.putExtra("is_supplier", customerInfoBean.isSupplier());
                intent.setAction("delete_customer");
                startActivityForResult(intent, 32);
                break;
            case "order.search":
                Order order = (Order) model;
                mPresenter.getOrderDetail(order.getId(), 13);
                break;
            case "flow.search":
                intent.putExtra("title", ((FinancialFlow) model).getNumber());
                intent.setAction("delete_flow");
                startActivityForResult(intent, 69);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the recommended flag: request is 1 when the item is not hot and 0 when it is. The
     * bean changes before the call so the list shows the new state at once; if showHot then reads
     * true, status 1 is sent and set as well. E.g. an item that is not hot sends hot=1 and, with
     * showHot now true, status=1.
     */
    private void hot(GoodsBean goodsBean) {
        int request = !goodsBean.showHot() ? 1 : 0;
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("id", goodsBean.getId());
        builder.put("hot", request);
        goodsBean.setHot(String.valueOf(request));
        //上架
        if (goodsBean.showHot()) {
            builder.put("status", 1);
            goodsBean.setStatus("1");
        }
        mPresenter.hot(builder.build());
    }

    /**
     * Toggles disabled the same way: 1 when the item is enabled now, 0 when disabled, applied to
     * the bean before the request.
     */
    private void disable(GoodsBean goodsBean) {
        int request = !goodsBean.showDisable() ? 1 : 0;
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("id", goodsBean.getId());
        builder.put("disable", request);
        goodsBean.setDisable(String.valueOf(request));
        mPresenter.disable(builder.build());
    }

    /**
     * Sends status 1 when the item shows as unshelved and 2 otherwise, and updates the bean first;
     * if showUnshelf then reads true, hot is cleared to 0. E.g. a shelved item sends status=2.
     */
    private void status(GoodsBean goodsBean) {
        int request = goodsBean.showUnshelf() ? 1 : 2;
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("id", goodsBean.getId());
        builder.put("status", request);
        goodsBean.setStatus(String.valueOf(request));
        //下架
        if (goodsBean.showUnshelf()) {
            goodsBean.setHot("0");
        }
        mPresenter.status(builder.build());
    }

    /**
     * Sends only the goods id; by this point the item has already left the list.
     */
    private void deleteGoods(Object object) {
        GoodsBean goodsBean = (GoodsBean) object;
        Map<String, String> param = new ParamsBuilder().put("id", goodsBean.getId()).build();
        mPresenter.deleteGoods(param);
    }

    /**
     * Customer deletion uses the cid key, with the id as a long.
     */
    private void deleteCustomer(Object object) {
        CustomerInfoBean infoBean = (CustomerInfoBean) object;
        Map<String, String> param = new ParamsBuilder().put("cid", infoBean.getId().longValue()).build();
        mPresenter.deleteCustomer(param);
    }

    private void deleteFlow(Object object) {
        // An object that is not a FinancialFlow is ignored, and no request is sent for it.
        if (object instanceof FinancialFlow) {
            long flowId = ((FinancialFlow) object).getId();
            Map<String, String> param = new ParamsBuilder().put("id", flowId).build();
            mPresenter.deleteFlow(param);
        }
    }

    /**
     * restore is always 1; the two coupon flags come from the DeleteCheckConfig returned by
     * DeleteCheckActivity, or from its default.
     */
    private void deleteOrder(Object object, DeleteCheckConfig deleteCheckConfig) {
        Order order = (Order) object;
        Map<String, String> params = new ParamsBuilder()
                .put("restore", 1)
                .put("restore_use_coupon", deleteCheckConfig.isReturnUsedCoupon() ? "1" : "0")
                .put("disable_give_coupon", deleteCheckConfig.isReturnGiveCoupon() ? "1" : "0")
                .put("id", order.getId()).build();
        mPresenter.deleteOrder(params);
    }

    /**
     * Records whether sku search mode is on and updates the filter bar, which is hidden in that
     * mode.
     */
    public void changeHistoryGoodMode(boolean isSkuSearch) {
        this.isHistoryGoodSkuSearch = isSkuSearch;
        showFilterLayout();
    }

    /**
     * Null when the intent had no search_filter_params.
     */
    public Map<String, String> getFilterParams() {
        return filterParams;
    }

    private void showFilterLayout() {

        // Visibility is set through runOnUiThread, so this can be called from any thread; the bar
        // shows filterTitle only when a title exists and sku mode is off.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(filterTitle) && !isHistoryGoodSkuSearch) {
                    filterLayout.setVisibility(View.VISIBLE);
                    tvFilterDesc.setText(filterTitle);
                } else {
                    filterLayout.setVisibility(View.GONE);
                }
            }
        });

    }
}
