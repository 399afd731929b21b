/*
 * Shows the goods list screen: a paged product list with a filter spinner, a sticky header, a
 * search mode, multi-select batch actions and a long-press menu for each row. A refresh runs
 * through onRefresh, which rebuilds the shared params map from the drawer state. resetParams then
 * picks the filter mode and spinner entry, and the presenter loads the first page into onLoad;
 * later pages arrive through onMore. The array list is shared with the adapter, and
 * goodsFilterList is indexed by spinner position. The two mode flags must be updated before
 * resetSpinnerAdapter runs, because they decide which filter list it builds. A long press stores
 * clickBean and skuDimensionsGoods, which the delete result and onDeleteGoodsSuccess read later.
 */
package net.zennelia.admin.module.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solriro.zennelia.common.utils.L;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.PluginManager;
import net.zennelia.admin.dialog.LongClickData;
import net.zennelia.admin.dialog.LongClickDialog;
import net.zennelia.admin.dialog.OnLongClickDialogListener;
import net.zennelia.admin.helper.PluginCheckHelper;
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter;
import net.zennelia.admin.module.drawer.data.DrawerDataHandle;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.goods.adapter.GoodsAdapter;
import net.zennelia.admin.module.goods.bean.GoodsFilter;
import net.zennelia.admin.module.goods.presenter.GoodsPresenter;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.main.MainHelper;
import net.zennelia.admin.module.print.PrintOption;
import net.zennelia.admin.module.print.PrintOrderHelper;
import net.zennelia.admin.module.search.SearchActivity;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.ImageUtil;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.stikky.HeaderAnimator;
import net.zennelia.admin.widget.stikky.StikkyHeaderBuilder;
import net.zennelia.admin.widget.stikky.StikkyHeaderRecyclerView;
import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.GoodsPrintFilterCodeResponse;
import net.zennelia.lib.core.bean.GoodsSpinnerFilterType;
import net.zennelia.lib.core.bean.MutableStockPluginSetting;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.TotalBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the view for GoodsPresenter, as the row click listener for GoodsAdapter and as the
 * date-range listener for the time-range bar.
 */
public class GoodsFragment extends BaseGoodsCusFragment<GoodsPresenter> implements GoodsPresenter.GoodsView, GoodsAdapter.OnGoodsClickListener, DateRangeChooseListener {


    /**
     * Target view for both the pull-to-refresh container and the sticky header.
     */
    @BindView(R.id.recycler_view)
    RecyclerView list;
    /**
     * Built in onAttach so that the sticky header builder in onViewCreated can use it.
     */
    public HeaderAnimator headerAnimator;
    public StikkyHeaderRecyclerView stikkyHeaderRecyclerView;
    @BindView(R.id.head)
    LinearLayout head;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.tv_title_2)
    TextView title2TextView;
    @BindView(R.id.tv_title_3)
    TextView title3TextView;
    @BindView(R.id.tv_title_4)
    TextView title4TextView;

    /**
     * Filters in the same order as the spinner entries, so a spinner position is an index into
     * this list; resetSpinnerAdapter rebuilds it in place.
     */
    private List<GoodsFilter> goodsFilterList = new ArrayList<>();
    private GoodsAdapter adapter;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Rows shown by the adapter, which holds this same list object: an optional TotalBean summary
     * row first, then GoodsBean rows. startMultiEditSearch swaps in a new list and hands it to the
     * adapter.
     */
    private List<Object> array;
    /**
     * Filter applied most recently; onLoad reads it to decide whether to prepend the summary row.
     */
    private GoodsFilter currentGoodsFilter;

    /**
     * Last-page flag from onLoad or onMore; when it is true, load-more only closes the loading
     * indicator.
     */
    private boolean isLast;
    /**
     * Total count from the last non-search load, used to turn an exclusion list into a selected
     * count while select-all is on.
     */
    private int totalNum;
    private PrintOrderHelper printOrderHelper;


    /**
     * Rows affected by the current long-press action; in SKU-dimension mode it gathers every row
     * that shares the pressed row's id.
     */
    private List<GoodsBean> skuDimensionsGoods = new ArrayList<>();

    /**
     * Row of the last long press; the delete confirmation result (request 35) and
     * onDeleteGoodsSuccess act on it.
     */
    private GoodsBean clickBean;
    /**
     * Assigned at the end of resetParams and read by load-more, the long-press actions and delete
     * handling.
     */
    private boolean isSkuDimensions;

    private LongClickDialog longClickDialog;
    ArrayList<LongClickData> longClickData = new ArrayList<>();
    /**
     * When set, the next onLoad opens multi-select by clicking its button, then clears the flag.
     */
    private boolean fromBatch;
    /**
     * In stock-warning mode the spinner position is kept in stockWarnSpinnerPosition instead of
     * being stored through DataManager.
     */
    private boolean isStockWarnSortMode;
    private int stockWarnSpinnerPosition;
    /**
     * True while the drawer shows disabled goods; it selects the disable filter list and the
     * "disable" spinner storage tag.
     */
    private boolean isGoodDisableSortMode;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods;
    }

    @Override
    public void onReceiveEvent(int type, @NonNull BaseEvent<Object> event) {
        super.onReceiveEvent(type, event);
        switch (type) {
            case Event.EVENT_CREATE_PRODUCT_SUCCESS:
                mRefreshContainer.startRefresh();
                break;
            case Event.EVENT_EDIT_PRODUCT_SUCCESS:
                mRefreshContainer.startRefresh();
                break;
            case Event.EVENT_SHOPS_GROUPS_CLICK:
                // The event data carries goods_group_id, id and name; the numbers are parsed from
                // their string form.
                HashMap data = (HashMap) event.getData();
                // Outside copy mode the pick opens the create screen; in copy mode it only acts
                // when the group picker was opened from the "goods_list" tag, and
                // mixed-colour-only copies take the variant without options.
                if (!DataManager.getInstance().isCopyProduct()) {
                    insertActivity(Long.parseLong(data.get("goods_group_id").toString()), Long.parseLong(data.get("id").toString()), false, data.get("name").toString());
                } else {
                    if ("goods_list".equals(DataManager.getInstance().getGroupSelectTag())) {
                        if (DataManager.getInstance().isOnlyMixedColor()) {
                            new PluginCheckHelper().gotoCopyProductWithoutOption(mContext, DataManager.getInstance().getCopyProductId(), Long.parseLong(data.get("goods_group_id").toString()), data.get("name").toString(), false);
                        } else {
                            new PluginCheckHelper().gotoCopyProduct(mContext, DataManager.getInstance().getCopyProductId(), Long.parseLong(data.get("goods_group_id").toString()), data.get("name").toString());
                        }
                    }
                }
                break;
            case Event.EVENT_GOODS_BATCH_EDIT_SUCCESS:
                onCancelClick();
                break;
            // A null spinnerAdapter means the view is not set up yet. The mode flags are refreshed
            // first because resetSpinnerAdapter reads them to choose the filter list.
            case Event.EVENT_GOODS_FRAGMENT_SPINNER_UPDATE:
                if (spinnerAdapter != null) {
                    updateStockWarnSortMode();
                    updateGoodDisableSortMode();
                    resetSpinnerAdapter();
                    setCurrentSpinnerSelection();
                }
                break;
            case Event.EVENT_PRODUCT_SET_CAT5_GUIDE:
                guideMode = 3;
                showGuide();
                break;
            case Event.EVENT_PRODUCT_BATCH_SET:
                // Waits 300 ms, then scrolls to the top and enters multi-edit mode.
                head.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list.scrollToPosition(0);
                        onMultiEditClick();
                    }
                }, 300);
                break;
        }

    }

    @Override
    public void lazyLoad() {
        syncState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        headerAnimator = getHeaderAnimatorForGoods();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        receiveEvent();
        longClickDialog = new LongClickDialog(mContext);
        mRefreshContainer.setTargetView(list);
        updateStockWarnSortMode();
        updateGoodDisableSortMode();
        resetSpinnerAdapter();
        setCurrentSpinnerSelection();
        // Drops the spinner menu 56 dp below its anchor.
        spinner.setDropDownVerticalOffset((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 56f, getResources().getDisplayMetrics()
        ));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position picked in stock-warning mode lives only in the field; otherwise it is
                // stored per tag ("disable" or "goods_list") so setCurrentSpinnerSelection can
                // restore it. Either way a refresh follows.
                if (isStockWarnSortMode) {
                    stockWarnSpinnerPosition = position;
                } else {
                    DataManager.getInstance().setGoodsSpinnerType(
                            position,
                            isGoodDisableSortMode ? "disable" : "goods_list"
                    );
                }
                mRefreshContainer.startRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Pins the head layout above the list; it collapses to at least 28 dp.
        stikkyHeaderRecyclerView = (StikkyHeaderRecyclerView) StikkyHeaderBuilder
                .stickTo(list)
                .setHeader(head)
                .animator(headerAnimator)
                .minHeightHeader((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 28f, getResources().getDisplayMetrics()
                ))
                .build();

        list.addItemDecoration(new LineDivider(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter gets this exact list, so every later change to array must be followed by a
        // notify call.
        array = new ArrayList<>();
        adapter = new GoodsAdapter(getContext(), array, this);
        list.setAdapter(adapter);
        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        mRefreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                GoodsFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Once the last page has arrived, no request is sent and only the loading
                // indicator is closed. Search mode pages through searchMore, and the normal list
                // through more with the SKU flag.
                if (!isLast) {
                    if (isMultiEditModeSearch) {
                        mPresenter.searchMore(params);
                    } else {
                        mPresenter.more(params, isSkuDimensions);
                    }
                } else {
                    endPullToRefresh();
                }
            }
        });
        timeRangeLayout.setViewType(1);
        timeRangeLayout.setOnDateRangeChooseListener(this);
        // 全选
        checkBox.setOnCheckedChangeListener((buttonView, checked) -> {
            if (isMultiEditModeSearch) {
                // 搜索全选
                if (array.size() == 0) {
                    return;
                }
                List<String> idList = new ArrayList<>();
                for (Object item : array) {
                    if (item instanceof GoodsBean) {
                        idList.add(((GoodsBean) item).getId());
                    }
                }

                // 如果全选了，则清空选择
                if (adapter.getCheckList().containsAll(idList)) {
                    adapter.getCheckList().clear();
                } else {
                    adapter.getCheckList().clear();
                    adapter.getCheckList().addAll(idList);
                }
                adapter.notifyDataSetChanged();
            } else {
                adapter.setAllSelect(checked);
            }
            updateSelectNum();
        });
        //search搜索框焦点改变时
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            // Focus events can arrive while the activity is gone or finishing, so they are ignored
            // then.
            if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) {
                return;
            }
            btnCancelSearch.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            // Gaining focus switches the screen into search mode; losing it only hides the
            // keyboard.
            if (hasFocus) {
                endPullToRefresh();
                startMultiEditSearch();
            } else {
                AndroidUtil.hideKeyBoard(etSearch);
            }
        });
        // Send, Done and Enter key-down just hide the keyboard and consume the event; the search
        // itself runs from the text watcher.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                            && KeyEvent.ACTION_DOWN == event.getAction())) {
                AndroidUtil.hideKeyBoard(etSearch);
                return true;
            }
            return false;
        });

        //search搜索
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text sends no search, so clearing the box leaves the previous results on
                // screen.
                if (s.toString().trim().equals("")) {
                    return;
                }
                // The trimmed keyword is stored in the shared params map and stays there until
                // resetParams replaces the map's contents.
                params.put("keyword", s.toString().trim());
                mPresenter.search(params);
            }
        });

        btnCancelSearch.setOnClickListener(v -> endMultiEditSearch());

        // Syncs the toolbar again; the earlier call from lazyLoad returns early until the view is
        // marked initialized.
        syncState();
    }

    /**
     * Empty argument bundle; the fragment reads all its state from DataManager and MainHelper.
     */
    public static GoodsFragment newInstance() {
        Bundle args = new Bundle();
        GoodsFragment fragment = new GoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onGoodsLongClick(View v, GoodsBean goodsBean, int position) {
        clickBean = goodsBean;
        skuDimensionsGoods.clear();
        longClickData.clear();
        longClickData.add(new LongClickData("copy", getString(R.string.order_copyOrder)));
        if (DataManager.getInstance().isPluginEnable(128)) {
            longClickData.add(new LongClickData("recommend", getString(goodsBean.showHot() ? R.string.cancel_recommend : R.string.recommend)));
            longClickData.add(new LongClickData("downShelf", getString(goodsBean.showUnshelf() ? R.string.Product_putaway : R.string.Product_downShelf)));
        }
        longClickData.add(new LongClickData("stop_use", getString(goodsBean.showDisable() ? R.string.Product_stateUse : R.string.Product_stopUse)));
        longClickData.add(new LongClickData("delete", getString(R.string.Login_Admin_delete)));

        longClickDialog.showDialog(v, longClickData, new OnLongClickDialogListener() {
            @Override
            public void onClick(@NotNull String code) {
                // In SKU-dimension mode, every row sharing the pressed row's id is collected so
                // the action covers all its SKU rows; the pressed bean is added after this in
                // every mode.
                if (isSkuDimensions) {
                    for (Object object : array) {
                        if (object instanceof GoodsBean) {
                            GoodsBean rowGoods = (GoodsBean) object;
                            if (goodsBean.getId().equals(rowGoods.getId())) {
                                skuDimensionsGoods.add(rowGoods);
                            }
                        }
                    }
                }
                skuDimensionsGoods.add(goodsBean);
                //处理点击事件
                option(code, goodsBean);
            }
        });
    }

    @Override
    public void onImageClick(String url, FrescoImageView view, String path) {
        ArrayList<String> imageUrls = new ArrayList<String>();
        if(!url.isEmpty()) {
            imageUrls.add((ZenneliaUtil.getFixedImageUri(url,false)).toString());
        }
        FlutterJumpHelper.jumpImageBrowser(mContext,imageUrls,path,0);
    }

    @Override
    public void onImageLongClick(String url, FrescoImageView view) {
        ImageUtil.getInstance().longClick(getContext(), url);
    }


    @SuppressLint("StringFormatMatches")
    @OnClick(R.id.btn_disable)
    public void onDisableClick() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (getMultiEditNum() == 0) {
            return;
        }
        MainActivity activity = (MainActivity) getLifecycleActivity();
        if (activity == null) {
            return;
        }
        boolean isGoodDisable = MainHelper.isGoodDisable();
        new AlertDialog.Builder(getLifecycleActivity())
                .setTitle(R.string.Client_clientAleart)
                .setMessage(String.format(getString(R.string.format_goods_modify),
                        getMultiEditNum(), getString(isGoodDisable ? R.string.Product_stateUse : R.string.Product_stopUse)))
                .setNegativeButton(getString(R.string.Cancel), null)
                .setPositiveButton(getString(R.string.Option_QR_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        batchSetGoodsDisable();
                    }
                }).show();

    }

    /**
     * Sends one batch request. The filter holds params plus select_all and ids, so the whole
     * selection is described, and quantity is the count from getMultiEditNum. disable becomes "0"
     * (enable again) on the disabled list and "1" on the normal list.
     */
    private void batchSetGoodsDisable() {
        MainActivity activity = (MainActivity) getLifecycleActivity();
        boolean isGoodDisable = MainHelper.isGoodDisable();
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("filter", GsonUtils.getInstance().beanToJson(getMultiFilterParams()));
        builder.put("quantity", String.valueOf(getMultiEditNum()));
        Map<String, String> attributeMap = new HashMap<>();
        attributeMap.put("disable", isGoodDisable ? "0" : "1");
        builder.put("attribute", GsonUtils.getInstance().beanToJson(attributeMap));
        mPresenter.goodsBatchSetAttr(builder.build());
    }

    /**
     * Runs the picked long-press action and returns whether the code was known. Delete only opens
     * a confirmation screen; the actual delete runs in onActivityResult when request 35 returns
     * RESULT_OK.
     */
    private boolean option(String code, GoodsBean goodsBean) {
        String productId = goodsBean.getId();
        switch (code) {
            case "stop_use":
                // showDisable false means the row is in use, so only stopping it asks for
                // confirmation; enabling it again runs at once.
                if (!goodsBean.showDisable()) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(getString(R.string.Product_disableGoodsTips))
                            .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    disableCurrentRow(goodsBean);
                                }
                            })
                            .setNegativeButton(R.string.public_cancel, null)
                            .show();
                } else {
                    disableCurrentRow(goodsBean);
                }
                return true;
            case "recommend":
                mPresenter.hot(goodsBean, skuDimensionsGoods);
                return true;
            case "downShelf":
                mPresenter.status(goodsBean, skuDimensionsGoods);
                return true;
            case "delete":
                Intent intent = new Intent(getContext(), DeleteCheckActivity.class);
                intent.putExtra("title", goodsBean.getItemRef());
                intent.setAction("delete_goods");
                startActivityForResult(intent, 35);
                return true;
            case "copy":
                new PluginCheckHelper().onGoodCopyClick(mContext, productId, "goods_list", goodsBean.isMixedColor());
                return true;
            default:
                return false;

        }
    }

    private void disableCurrentRow(GoodsBean goodsBean) {
        // SKU-dimension mode disables the single SKU row; otherwise the presenter gets the row and
        // the collected rows.
        if (isSkuDimensions) {
            mPresenter.disableSku(goodsBean);
        } else {
            mPresenter.disable(goodsBean, skuDimensionsGoods);
        }
    }

    /**
     * Hides the multi-select button when asked to, or when the sort order is stock_warn,
     * zero_price_in or zero_price_1; otherwise it shows the button.
     */
    private void hideMultiEditButton(Map<String, String> map, boolean hide) {
        if (hide) {
            btnMultiSelect.setVisibility(View.GONE);
            return;
        }
        if (params.get("order") != null && (params.get("order").equals("stock_warn")
                || params.get("order").equals("zero_price_in") || params.get("order").equals("zero_price_1"))) {
            btnMultiSelect.setVisibility(View.GONE);
        } else {
            btnMultiSelect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGoodsClick(GoodsBean bean) {
        if (isMultiEditMode) {
            updateSelectNum();
        } else {
            new PluginCheckHelper().onGoodClick(mContext, bean, bean.isGoodsFromTheMask(), guideMode);
            cancelGuide();
        }
    }

    @Override
    public void onChange(int viewType, @Nullable Date startDate, @Nullable Date endDate) {
        notifyTimeRangeChange();
        onRefresh();
    }

    @Override
    public void onLoad(List<GoodsBean> list, boolean isLastPage, TotalBean total, int totalCount, Map<String, String> map) {
        isLast = isLastPage;
        //保存下上拉加载的额外信息
        mRefreshContainer.setFloatNum(totalCount);
        while (array.size() > 0) {
            array.remove(0);
        }

        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).synGoodsFragmentToolBar();
        }

        // The summary row goes first only outside search mode and only when the current filter
        // asks for it; it is marked so the adapter can tell it apart.
        if (!isMultiEditModeSearch) {
            if (currentGoodsFilter != null && currentGoodsFilter.isShowSummary()) {
                total.setTotalMark(true);
                array.add(total);
            }
        }

        if (list != null) {
            array.addAll(list);
        }
        adapter.resetShowGroupId();
        adapter.notifyDataSetChanged();

        // Search results do not change totalNum, so the select-all count keeps referring to the
        // full list.
        if (!isMultiEditModeSearch) {
            totalNum = totalCount;
        }
        stikkyHeaderRecyclerView.reset();
        ((MainActivity) getLifecycleActivity()).tabDotRefresh(map);

        updateSelectNum();
        // Entering batch mode from elsewhere waits for this load, then opens multi-select once.
        if (fromBatch) {
            btnMultiSelect.performClick();
            fromBatch = false;
        }
    }

    @Override
    public void onMore(List<GoodsBean> list, boolean isLastPage) {
        isLast = isLastPage;
        for (GoodsBean goodsBean : list) {
            if (!array.contains(goodsBean)) {
                array.add(goodsBean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        if (mRefreshContainer == null || mPresenter == null) {
            return;
        }
        resetParams(DrawerDataHandle.appendParamsStr(SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey()), MainHelper.isSkuDimensions());
        mPresenter.filter(params, isSkuDimensions);
    }

    /**
     * Both arguments are ignored; the drawer state is read again inside onRefresh.
     */
    public void onFilterChange(Map<String, String> map, boolean fromDrawer) {
        onRefresh();
    }


    @Override
    public void createClient(long id, long shopId, String name, boolean isFromSearch, boolean isAllClient) {

    }

    @Override
    public void deleteItem() {
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("filter", GsonUtils.getInstance().beanToJson(getMultiFilterParams()));
        builder.put("quantity", String.valueOf(getMultiEditNum()));
        Map<String, String> attributeMap = new HashMap<>();
        attributeMap.put("del", "1");
        builder.put("attribute", SimpleGson.getInstance().toJson(attributeMap));
        mPresenter.goodsBatchSetAttr(builder.build());
    }

    public void setFromBatch(boolean fromBatch) {
        this.fromBatch = fromBatch;
    }

    @Override
    public void batchSetAttrResult(Response response) {
        onCancelClick();
        showMessage(response.getMessage());
    }

    /**
     * Rebuilds the query params and spinner state. The map contents are replaced rather than the
     * map itself, because the search box and filters write into this.params. The spinner adapter
     * is rebuilt only when a mode flag flipped, so the user's list is kept otherwise.
     * Stock-warning mode restores its own position and returns early. Otherwise the saved position
     * is restored, and a custom drawer choice hides the spinner and applies a filter directly. The
     * SKU flag is assigned last on both exit paths.
     */
    private void resetParams(Map<String, String> params, boolean isSkuDimensions) {
        if (this.params == null || spinnerLayout == null) {
            return;
        }
        this.params.clear();
        this.params.putAll(params);
        spinnerLayout.setVisibility(View.VISIBLE);
        boolean stockWarnModeChanged = updateStockWarnSortMode();
        boolean disableModeChanged = updateGoodDisableSortMode();
        if (stockWarnModeChanged || disableModeChanged) {
            resetSpinnerAdapter();
        }

        if (isStockWarnSortMode) {
            spinnerLayout.setVisibility(View.VISIBLE);
            setSpinnerSelection(stockWarnSpinnerPosition);
            onSpinnerChange();
            this.isSkuDimensions = isSkuDimensions;
            return;
        }

        setCurrentSpinnerSelection();
        // With a custom drawer choice the spinner is hidden. A time-warning choice uses its side
        // filter, and any other choice uses the stored spinner type for the current tag.
        if (MainHelper.isChooseAnyCustom()) {
            spinnerLayout.setVisibility(View.GONE);
            if (MainHelper.isChooseTimeWarn()) {
                changeUiByGoodsFilter(GoodsFilter.Companion.getSideFilterList(GoodsSpinnerFilterType.TIME_WARN, getPartShippingEnable()));
            } else {
                String spinTag = MainHelper.isGoodDisable() ? "disable" : "goods_list";
                int type = DataManager.getInstance().getGoodsSpinnerType(spinTag);
                // A stored type outside the list, such as -1 or 7 with 5 filters, becomes null and
                // falls back to the first filter.
                GoodsFilter goodsFilter = type >= 0 && type < goodsFilterList.size() ? goodsFilterList.get(type) : null;
                if (goodsFilter != null) {
                    changeUiByGoodsFilter(goodsFilter);
                } else {
                    // 防止奇奇怪怪的类型卡住了
                    changeUiByGoodsFilter(goodsFilterList.get(0));
                }
            }
        } else {
            // Without a custom choice the spinner's selected entry decides the filter.
            spinnerLayout.setVisibility(View.VISIBLE);
            onSpinnerChange();
        }

        this.isSkuDimensions = isSkuDimensions;
    }

    @Override
    public void onChangeSuccess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteGoodsSuccess() {
        if (isSkuDimensions) {
            array.removeAll(skuDimensionsGoods);
        } else {
            array.remove(clickBean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void pullToRefresh() {

    }

    /**
     * Applies a filter. Empty filter params mean the default order, so any order and isasc keys
     * are removed; otherwise the filter's params are merged over the current ones. Column titles
     * are shown only when the title list has more than three entries, and entries 1 to 3 fill the
     * three header columns.
     */
    private void changeUiByGoodsFilter(GoodsFilter goodsFilter) {
        currentGoodsFilter = goodsFilter;
        if (currentGoodsFilter.getParams().isEmpty()) {
            params.remove("order");
            params.remove("isasc");
        } else {
            params.putAll(goodsFilter.getParams());
        }
        timeRangeLayout.setVisibility(goodsFilter.isShowTimeRange() ? View.VISIBLE : View.GONE);
        goodsFilter.getTitleList();
        if (goodsFilter.getTitleList().size() > 3) {
            List<String> titleList = currentGoodsFilter.getTitleList();
            setTitleView(title2TextView, titleList.get(1));
            setTitleView(title3TextView, titleList.get(2));
            setTitleView(title4TextView, titleList.get(3));
        } else {
            title2TextView.setVisibility(View.GONE);
            title3TextView.setVisibility(View.GONE);
            title4TextView.setVisibility(View.GONE);
        }
        adapter.setGoodsSpinnerFilterType(goodsFilter.getType());
    }

    /**
     * An empty title hides its column and clears its old text.
     */
    private void setTitleView(TextView textView, String title) {
        if (TextUtils.isEmpty(title)) {
            textView.setVisibility(View.GONE);
            textView.setText("");
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        }
    }

    @Override
    public String getSelectedDate() {
        return timeRangeLayout.getDateTitle();
    }


    @Override
    public void endPullToRefresh() {
        mRefreshContainer.finishRefreshing();
        mRefreshContainer.finishLoadMore();
    }

    @Override
    public IBaseGoodsCusAdapter getAdapter() {
        return adapter;
    }

    @Override
    public Map<String, Object> getMultiFilterParams() {
        Map<String, Object> paramsEntity = new HashMap<>();
        paramsEntity.putAll(params);
        paramsEntity.put("select_all", adapter.isAllSelect());
        paramsEntity.put("ids", adapter.getCheckList());
        return new HashMap<>(paramsEntity);
    }

    @Override
    public List<String> getCheckedList() {
        return adapter.getCheckList();
    }

    @Override
    public String getMultiEditModeSubTitle() {
        MainActivity buyerActivity = (MainActivity) getLifecycleActivity();
        if (buyerActivity == null) {
            return "";
        }
        SceneProtocol sceneProtocol = SceneProtocol.PRODUCT_LIST_INSTOCK;
        BaseDrawerAdapter drawerAdapter = buyerActivity.getAdapter(sceneProtocol.getBiKey());
        if (drawerAdapter == null) {
            return "";
        }
        return drawerAdapter.getTitle();
    }

    @Override
    public int getSelectedCustomerTypeIcon() {
        return R.mipmap.goods;
    }

    @Override
    public int getMultiEditNum() {
        int num;
        if (adapter.isAllSelect()) {
            num = totalNum - adapter.getCheckList().size();
        } else {
            num = adapter.getCheckList().size();
        }
        return num;
    }

    @Override
    public List<Object> getArrayList() {
        return array;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void updateSelectNum() {
        // Uses the same count as getMultiEditNum; in search mode the select-all label is updated
        // as well.
        if (adapter.isAllSelect()) {
            tvSelectNum.setText(String.format(getString(R.string.format_models), totalNum - adapter.getCheckList().size()));
        } else {
            tvSelectNum.setText(String.format(getString(R.string.format_models), adapter.getCheckList().size()));
        }
        if (isMultiEditModeSearch) {
            updateAllSelectBtnText();
        }
    }

    /**
     * Decides the select-all label from the rows on screen. With select-all on, the screen counts
     * as fully selected when none of its ids are in the exclusion list; otherwise every on-screen
     * id must be checked. An empty screen counts as fully selected, so the label reads "cancel
     * all".
     */
    public void updateAllSelectBtnText() {
        List<String> idList = new ArrayList<>();
        for (Object item : array) {
            if (item instanceof GoodsBean) {
                idList.add(((GoodsBean) item).getId());
            }
        }
        boolean isAllSelect;
        if (adapter.isAllSelect()) {
            isAllSelect = true;
            for (String id : idList) {
                if (adapter.getCheckList().contains(id)) {
                    isAllSelect = false;
                    break;
                }
            }
        } else {
            isAllSelect = adapter.getCheckList().containsAll(idList);
        }
        if (isAllSelect) {
            checkBox.setText(R.string.Product_CancelAllList);
        } else {
            checkBox.setText(R.string.Product_AllChooseList);
        }
    }

    @Override
    public void syncToolbar(String title, String sub, boolean isSkuDimensions) {
        if (!isInitViewCreate) {
            return;
        }
        mTitle.setText(title);
        miniTitle.setText(title);

        if (!TextUtils.isEmpty(sub)) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(sub);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        thirdTitle.setText("");

        btnInsert.setVisibility(View.VISIBLE);
        if (isSkuDimensions) {
            btnMultiSelect.setVisibility(View.GONE);
        } else {
            btnMultiSelect.setVisibility(View.VISIBLE);
        }
        btnSearch.setVisibility(View.VISIBLE);
    }

    /**
     * 只能同步toolbar的显示状态
     */
    public void onlySyncToolbar(String title, String sub, boolean onlyShowMultiModel) {
        syncToolbar(title, sub, onlyShowMultiModel);
    }

    @Override
    public void insertActivity(long goodsGroupId, long goodId, boolean isCopy, String groupName) {
        if (PluginCheckHelper.shouldUseFlutterProduct()) {
            if (isCopy) {
                groupName = null;
            }
            FlutterJumpHelper.jumpGoodsCreate(mContext, goodsGroupId, groupName, 101);
        } else {
            Intent intent = new Intent(getLifecycleActivity(), GoodsEditActivity.class);
            intent.putExtra("goods_group_id", goodsGroupId);
            intent.putExtra("shop_id", goodId);
            intent.putExtra("goods_action", "action_create");
            startActivityForResult(intent, 34);
            getLifecycleActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    @Override
    public void toAddressBook(long clientType, String id, boolean isFilter) {

    }

    @Override
    public boolean isHideSelectAllCheckBox() {
        return MainHelper.hideSelectAllCheckBox();
    }

    @Override
    public boolean isSelectAll() {
        return adapter.isAllSelect();
    }

    public void startMultiEditSearch() {
        // Enters search mode on an empty page: pull-to-refresh is turned off, the checkbox loses
        // its indicator and shows a text label, and a new empty list is handed to the adapter.
        checkBox.setButtonDrawable(null);
        checkBox.setText(getString(R.string.Product_AllChooseList));
        mRefreshContainer.setEnableRefresh(false);
        isMultiEditModeSearch = true;
        btnCancelSearch.setVisibility(View.VISIBLE);
        array = new ArrayList<>();
        adapter.setData(array);
        adapter.notifyDataSetChanged();
        updateSelectNum();
    }

    @Override
    public void syncState() {
        if (!isInitViewCreate) {
            return;
        }
        syncToolbar(titleStr, sub, isSkuDimensions);
        refreshMiniTab();
        setupToolBar();
        onScroll(0);
    }

    @Override
    public void onScroll(int distance) {
        super.onScroll(distance);
        getHeaderAnimatorForGoods().onScroll(goodsListOffset);
    }

    @Override
    public void onSearchClickHandle() {
        if (ConfigCenterManager.INSTANCE.getFlutterRefactor().isGoodsStockListSearchUseFlutter()) {
            String orderBy = !TextUtils.isEmpty((CharSequence) getSortParam().get("isasc")) ? getSortParam().get("isasc") : "";
            String sort = !TextUtils.isEmpty((CharSequence) getSortParam().get("order")) ? getSortParam().get("order") : "";
            FlutterJumpHelper.jumpSearchGoodsAdminV2(getLifecycleActivity(), getMultiEditModeSubTitle(), getParamsExcludeTime(), orderBy, sort);
        } else {
            Intent intent = new Intent(getLifecycleActivity(), SearchActivity.class);
            intent.setAction("goods.search");
            intent.putExtra("search_filter_params", GsonUtils.getInstance().beanToJson(getParamsExcludeTime()));
            intent.putExtra("search_sort_params", GsonUtils.getInstance().beanToJson(getSortParam()));
            intent.putExtra("search_filter_title", getMultiEditModeSubTitle());
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i("GoodsFragment onActivityResult: requestCode " + requestCode + " resultCode " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 34:
                    mRefreshContainer.startRefresh();
                    break;
                case 24:
                    if (printOrderHelper != null) {
                        printOrderHelper.handleActivityResult(data);
                    }
                    break;
                case 35:
                    mPresenter.delete(clickBean);
                    break;
            }
        }
    }


    /**
     * Prints barcodes for the current selection. The helper is kept in a field so the picker
     * result (request 24) can be routed back to it, and multi-edit ends once printing reports
     * back.
     */
    private void printGoodsBarcode(PrintOption option) {
        Map<String, String> printExtra = new HashMap<>();
        printExtra.put("filter", GsonUtils.getInstance().beanToJson(getMultiFilterParams()));
        printExtra.put("quantity", String.valueOf(getMultiEditNum()));
        printExtra.put("print_num_type", PrintOption.getPrintNumTypeByOption(option.getKey()));
        printOrderHelper = new PrintOrderHelper()
                .setContext(mContext)
                .setPrintOption(option)
                .setPrintExtraMap(printExtra)
                .setPrintListener(() -> onCancelClick());
        printOrderHelper.chooseSn(this);
    }

    @SuppressLint("StringFormatMatches")
    @OnClick(R.id.btn_print_code)
    public void onPrintCodeClick() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        if (getMultiEditNum() == 0) {
            return;
        }

        List<PrintOption> printOptionList = new ArrayList<>();
        printOptionList.add(new PrintOption("print_barcode_product_num_by_product", getString(R.string.print_barcode_according_to_commodity_quantity)));
        printOptionList.add(new PrintOption("print_barcode_sku_num_by_product", getString(R.string.print_a_bar_code_for_each_item)));
        if (DataManager.getInstance().isOneHandBarcodeEnable()) {
            printOptionList.add(new PrintOption("print_one_hand_barcode", getString(R.string.print_one_hand_barcode)));
        }
        new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.public_selectPrintMode))
                .setItems((CharSequence[]) PrintOption.getValueLst(printOptionList).toArray(new String[printOptionList.size()]), (dialog, which) -> {
                    PrintOption printOption = printOptionList.get(which);
                    if (printOption.getKey().equals("print_one_hand_barcode")) {
                        requestOneHandBarcodePrintCode();
                    } else {
                        printGoodsBarcode(printOption);
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();

    }

    /**
     * One-hand printing first asks the presenter for a print code for the selection; the answer
     * arrives in onPrintFilterCodeResult.
     */
    private void requestOneHandBarcodePrintCode() {
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("filter", GsonUtils.getInstance().beanToJson(getMultiFilterParams()));
        builder.put("quantity", String.valueOf(getMultiEditNum()));
        mPresenter.getPrintFilterCode(builder.build());
    }

    @Override
    public void onPrintFilterCodeResult(GoodsPrintFilterCodeResponse response) {
        String printCode = response == null ? "" : response.getPrintCode();
        FlutterJumpHelper.jumpOneHandBarcodePrintPage(mContext, printCode);
    }

    /**
     * Stock-warning mode uses its field; otherwise the stored position for the "disable" or
     * "goods_list" tag is used.
     */
    private void setCurrentSpinnerSelection() {
        if (isStockWarnSortMode) {
            setSpinnerSelection(stockWarnSpinnerPosition);
        } else {
            if (MainHelper.isGoodDisable()) {
                setSpinnerSelection(DataManager.getInstance().getGoodsSpinnerType("disable"));
            } else {
                setSpinnerSelection(DataManager.getInstance().getGoodsSpinnerType("goods_list"));
            }
        }
    }

    /**
     * A position past the end is reset to 0; for example, a stored 6 with 4 filters selects 0. In
     * stock-warning mode the adjusted value is stored back.
     */
    private void setSpinnerSelection(int position) {
        if (position > goodsFilterList.size() - 1) {
            position = 0;
        }
        if (isStockWarnSortMode) {
            stockWarnSpinnerPosition = position;
        }
        spinner.setSelection(position);
    }

    /**
     * Applies the filter at the spinner's current position, then updates the time range. It does
     * nothing before the spinner and adapter exist.
     */
    private void onSpinnerChange() {
        if (spinner == null || adapter == null) {
            return;
        }
        changeUiByGoodsFilter(goodsFilterList.get(spinner.getSelectedItemPosition()));
        notifyTimeRangeChange();
    }

    /**
     * Builds the filter list by mode: stock-warning takes precedence over the disabled list, and
     * the default list also depends on the trade-record permission. Part-shipping support affects
     * every list.
     */
    private void resetSpinnerAdapter() {
        List<String> nameList = new ArrayList<>();
        goodsFilterList.clear();
        if (isStockWarnSortMode) {
            goodsFilterList.addAll(GoodsFilter.Companion.buildStockWarnList(getPartShippingEnable()));
        } else if (isGoodDisableSortMode) {
            goodsFilterList.addAll(GoodsFilter.Companion.buildDisableList(getPartShippingEnable()));
        } else {
            goodsFilterList.addAll(GoodsFilter.Companion.buildList(ConfigCenterManager.INSTANCE.getPermission().isViewGoodsTradeRecordEnable(), getPartShippingEnable()));
        }
        for (GoodsFilter goodsFilter : goodsFilterList) {
            nameList.add(goodsFilter.getName());
        }
        spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.tiem_spinner, R.id.text, nameList);
        spinner.setAdapter(spinnerAdapter);
    }

    /**
     * Returns whether the mode flipped; switching into stock-warning mode restarts its spinner at
     * position 0.
     */
    private boolean updateStockWarnSortMode() {
        boolean newStockWarnSortMode = shouldUseStockWarnSortMode();
        boolean modeChanged = isStockWarnSortMode != newStockWarnSortMode;
        isStockWarnSortMode = newStockWarnSortMode;
        if (modeChanged && newStockWarnSortMode) {
            stockWarnSpinnerPosition = 0;
        }
        return modeChanged;
    }

    /**
     * Stock-warning mode needs both the foreign app type and a stock-warning drawer choice.
     */
    private boolean shouldUseStockWarnSortMode() {
        return AppTypeUtils.isForeign() && MainHelper.isChooseStockWarn();
    }

    /**
     * Returns whether the disabled-goods flag changed, so resetParams can rebuild the spinner
     * list.
     */
    private boolean updateGoodDisableSortMode() {
        boolean newGoodDisableMode = MainHelper.isGoodDisable();
        boolean modeChanged = isGoodDisableSortMode != newGoodDisableMode;
        isGoodDisableSortMode = newGoodDisableMode;
        return modeChanged;
    }

    /**
     * A missing plugin setting counts as part shipping turned off.
     */
    private boolean getPartShippingEnable() {
        MutableStockPluginSetting mutableStockPluginSetting = PluginManager.getMutableStockPluginSetting();
        return mutableStockPluginSetting != null && mutableStockPluginSetting.isPartShippingEanble();
    }
}
