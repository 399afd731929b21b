/*
 * Shows a paged list of financial flow records under a header that holds totals, a date range
 * chooser, a sort spinner and the drawer filter title. User actions become emissions on
 * PublishSubjects (refresh, next page, delete, print) that the presenter reads through the
 * FlowView methods. The presenter answers through render(), which branches on list, print or
 * delete models. Request filters come from three sources: drawer params, the date range, and sort
 * params, merged in that order. onCreateView must inflate the header before onViewCreated binds
 * the presenter and runs initView, which uses the header views. Multi-edit mode swaps the header
 * controls for a bottom selection bar.
 */
package net.zennelia.admin.module.finance.flow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.dialog.LongClickData;
import net.zennelia.admin.dialog.LongClickDialog;
import net.zennelia.admin.dialog.OnLongClickDialogListener;
import net.zennelia.admin.module.analysis.FlowSummaryActivity;
import net.zennelia.admin.module.drawer.DrawerBaseActivity;
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter;
import net.zennelia.admin.module.drawer.data.DrawerDataHandle;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.finance.BaseFinanceSubFragment;
import net.zennelia.admin.module.finance.contract.FlowContract;
import net.zennelia.admin.module.finance.flow.model.FlowDeleteModel;
import net.zennelia.admin.module.finance.flow.model.FlowListModel;
import net.zennelia.admin.module.finance.flow.model.FlowPrintModel;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.search.SearchActivity;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.module.setting.PrinterActivity;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.PrintDialog;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.daterangechooser.DateRangeUseViewTypeKt;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.lib.core.bean.FinancialFlow;
import net.zennelia.lib.core.bean.PrintResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the view for FlowPresenter, as the row click listener for FlowAdapter, and as the
 * listener for the header date chooser.
 */
public class FlowFragment extends BaseFinanceSubFragment<FlowPresenter> implements FlowContract.FlowView, FlowAdapter.OnFinancialFlowClickListener, DateRangeChooseListener {
    @BindView(R.id.list) RecyclerView recyclerView;
    @BindView(R.id.empty) TextView empty;
    @BindView(R.id.refresh_layout) RefreshContainer refreshLayout;
    @BindView(R.id.checkBox) protected CheckBox checkBox;
    @BindView(R.id.tv_select_num) TextView tvSelectNum;

    @BindView(R.id.layout_select_bottom) FrameLayout bottomEditLayout;

    /**
     * Built in initView with flowList. render clears and appends to flowList and then notifies
     * this adapter, so both must stay in step.
     */
    FlowAdapter adapter;
    TextView totalNum, totalPrice;
    TextView btnDetail,filterTitle;
    View header;
    /**
     * Written only by changeEditMode, which uses it to show or hide the bottom selection bar.
     */
    private boolean isMultiEditModeSearch;
    private Spinner mSpinner;
    private FrameLayout spinnerLayout;
    DateRangeChooser dateRangeChooser;
    /**
     * Sort keys rebuilt by spinnerChanged. getFilterParams merges them last, so they override any
     * drawer or date key with the same name.
     */
    private HashMap<String, String> spinnerParams = new HashMap<>();
    /**
     * Taken from the first page's count of undeleted payments. print() uses it to choose between
     * the confirm dialog and the no-data dialog.
     */
    int listNum = 0;
    View headContent;
    private List<FinancialFlow> flowList = new ArrayList<>();

    /**
     * Emitted by the refresh layout's pull gesture and by date range changes; returned to the
     * presenter from pullToRefresh().
     */
    PublishSubject<Boolean> pullToRefreshObservable = PublishSubject.create();
    PublishSubject<Boolean> loadingNextPageObservable = PublishSubject.create();

    /**
     * Carries the id of the long-pressed flow once the delete check activity returns OK.
     */
    PublishSubject<Long> deleteObservable = PublishSubject.create();
    /**
     * Carries a printer sn (null when the printer screen returns no data) and a print count; the
     * count is 0 from onActivityResult or the dialog's choice from PrintDialog.
     */
    PublishSubject<Tuple2<String,Integer>> printListObservable = PublishSubject.create();
    ArrayList<LongClickData> longClickData = new ArrayList<>();
    private LongClickDialog longClickDialog;
    /**
     * Records whether the float view was visible when multi-edit mode was entered, so leaving the
     * mode restores it only in that case.
     */
    private boolean floatShow;

    @Override
    public Observable<Boolean> pullToRefresh() {
        return pullToRefreshObservable;
    }

    @Override
    @NotNull
    public String getMCDeleteTip() {
        return ConstantKeyManager.INSTANCE.getKeyText(R.string.format_flow_delete_tip);
    }
    @Override
    public void declaration() {

    }

    @Override
    public Observable<Boolean> loadingFirstPage() {
        // Emits a single true when subscribed, so the first page is requested as soon as the
        // presenter subscribes.
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> loadingNextPage() {
        return loadingNextPageObservable;
    }

    @Override
    public Observable<Long> deleteFlow() {
        return deleteObservable;
    }

    @NotNull
    @Override
    public String getDeleteMark() {
        return "delete_flow";
    }
    @NotNull
    @Override
    public String getDeleteTip() {
        return ConstantKeyManager.INSTANCE.getKeyText(R.string.format_flow_delete_tip);
    }

    @Override
    public Observable<Tuple2<String,Integer>> printList() {
        return printListObservable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flow;
    }

    /**
     * Needs header, mSpinner and the other header views from initHeader, so it can only run after
     * onCreateView; onViewCreated calls it after presenter binding.
     */
    public void initView() {
        refreshLayout.initFloatView();
        adapter = new FlowAdapter(getContext(), flowList, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LineDivider(getContext(), LinearLayout.VERTICAL));
        // The header is added as a list row. changeEditMode later refreshes item 0 after changing
        // header views.
        adapter.addHeader(header);
        refreshLayout.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pullToRefreshObservable.onNext(true);
            }
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadingNextPageObservable.onNext(true);
            }
        });
        mPresenter.subEvent();
        // This local shadows the adapter field, which is why the checkbox listener below uses
        // this.adapter.
        BaseDrawerAdapter adapter = getCurrentAdapter();
        //如果搜索条件改变，立刻刷新
        if (adapter != null && adapter.getLastParams() != null) {
            refreshLayout.startRefresh();
            filterTitle.setText(adapter.getTitle());
        }
        checkBox.setOnClickListener(v -> {
            if (flowList.size() == 0){
                return;
            }
            // Select-all state lives in the adapter. updateSelectNum then sets the checkbox from
            // the adapter, not from the checkbox's own toggle.
            this.adapter.setAllSelect(!this.adapter.isAllSelect());
            updateSelectNum();
        });
        ArrayAdapter spinnerAdapter = new ArrayAdapter(getContext(), R.layout.tiem_spinner, R.id.text, getSpinnerList());
        mSpinner.setAdapter(spinnerAdapter);
        // Converts 56dp to pixels for the current screen; at a density of 2.0 that gives 112 px.
        mSpinner.setDropDownVerticalOffset((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()));
        mSpinner.setSelection(0);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Sort params are rebuilt before the refresh starts, so the request built from
                // getFilterParams carries the new order.
                spinnerChanged(position);
                refreshLayout.startRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * List order must match the positions handled in spinnerChanged: 0 default, 1 largest first, 2
     * smallest first.
     */
    private ArrayList<String> getSpinnerList() {
        ArrayList<String> filterList = new ArrayList<>();
        filterList.add(getString(R.string.Sort_tradeDefault));
        filterList.add(getString(R.string.Sort_tradeMax));
        filterList.add(getString(R.string.Sort_tradeMin));
        return filterList;
    }


    /**
     * Example: position 1 gives order=total_price and isasc=0, position 2 gives isasc=1, and
     * position 0 or any other value leaves the map empty so the default order applies.
     */
    private void spinnerChanged(int position) {
        spinnerParams.clear();
        switch (position) {
            case 0:
                break;
            case 1:
                spinnerParams.put("order","total_price");
                spinnerParams.put("isasc", "0");
                break;
            case 2:
                spinnerParams.put("order","total_price");
                spinnerParams.put("isasc", "1");
                break;
            default:
                break;
        }
    }


    /**
     * Inflated without attaching to the container because the adapter places the header as a row.
     * The fragment registers itself as the date listener here.
     */
    private void initHeader(LayoutInflater inflater, ViewGroup container) {
        header = inflater.inflate(R.layout.header_flow_list, container, false);
        dateRangeChooser = header.findViewById(R.id.date_chooser);
        totalNum = header.findViewById(R.id.total_num);
        totalPrice = header.findViewById(R.id.total_price);
        btnDetail = header.findViewById(R.id.btn_detail);
        headContent = header.findViewById(R.id.head_content);
        filterTitle = header.findViewById(R.id.tv_filter_title);
        dateRangeChooser.setViewType(DateRangeUseViewTypeKt.VIEW_FLOW_FRAGMENT);
        dateRangeChooser.setOnDateRangeChooseListener(this);
        mSpinner = header.findViewById(R.id.spinner);
        spinnerLayout = header.findViewById(R.id.spinner_layout);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header must exist before onViewCreated, where initView adds it to the adapter and
        // wires the spinner.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initHeader(inflater, container);
        return view;
    }

    /**
     * The drawer params are copied into a new HashMap before the date and sort entries are added.
     * Sort entries go in last and win on equal keys.
     */
    @Override
    public Map<String, String> getFilterParams() {
        Map<String, String> params = new HashMap<>(DrawerDataHandle.appendParamsStr(SceneProtocol.BILL_LIST.getBiKey()));
        params = processDateParams(params);
        params.putAll(spinnerParams);
        return params;
    }

    private Map<String, String> processDateParams(Map<String, String> params) {
        return dateRangeChooser.getReqParams(params);
    }

    @Override
    public void render(FlowContract.FlowModel model) {
        // Both refresh indicators are stopped first, whatever type of model arrives.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();

        if (model instanceof FlowListModel) {
            FlowListModel listModel = (FlowListModel) model;
            // While the first or next page is loading, nothing else happens. Any other loading or
            // error state shows the error message in a toast.
            if (listModel.isLoading() || listModel.getLoadingError() != null) {
                if (listModel.isLoadingFirstPage() || listModel.isLoadingNextPage()) {
                    return;
                }
                Toast.makeText(App.getContext(), listModel.getLoadingError().getMessage(), Toast.LENGTH_LONG).show();
            } else {
                empty.setVisibility(listModel.getData().isEmpty() ? View.VISIBLE : View.GONE);
                btnDetail.setVisibility(listModel.getData().isEmpty() ? View.INVISIBLE : View.VISIBLE);
                // Load-more stays enabled only while the model says more pages remain.
                refreshLayout.setEnableLoadmore(!listModel.isLastPage());

                // Page 1 resets totals and clears flowList, so a refresh replaces the rows; later
                // pages are appended to the existing list.
                if (listModel.getPageIndex() == 1) {
                    //页面刚加载出来，整理数据初始化
                    listNum = listModel.getTotalUnDeletePaymentNum();
                    totalNum.setText(String.valueOf(listModel.getTotalQuantity()));
                    refreshLayout.setFloatNum(listModel.getTotalQuantity());
                    totalPrice.setText(PrecisionStrategyHelper.bigDecimalToString(listModel.getTotalPrice(),
                            PrecisionAndStrategy.getPRICE()));
                    flowList.clear();
                    //设置总数
                    adapter.setTotalUnPaySize(listModel.getTotalUnDeletePaymentNum());
                }
                //如果当前全选，则载入更多的所有 flowList 都是 选中
                if (adapter.isAllSelect()) {
                    // Rows arriving on later pages are checked as they load so the all-select
                    // state covers them too.
                    for (FinancialFlow flow : listModel.getData()) {
                        flow.setChecked(true);
                    }
                }
                flowList.addAll(listModel.getData());
                adapter.notifyDataSetChanged();
                if (listModel.getData().isEmpty()){
                    btnDetail.setOnClickListener(null);
                }else{
                    btnDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Assumes the host is MainActivity. Example: a custom date range sends
                            // title and title_2 separately, while a title "Flow" with date title
                            // "Today" is sent as "Flow·Today".
                            String title=((MainActivity)getLifecycleActivity()).getShowTitle();
                            Intent summary = new Intent(getContext(), FlowSummaryActivity.class);
                            // The summary screen receives the same filter map as the list request,
                            // serialized to JSON.
                            summary.putExtra("params", SimpleGson.getInstance().toJson(getFilterParams()));
                            if (dateRangeChooser.getType()==DateRangeChooser.CUSTOM_DATES) {
                                summary.putExtra("title", title);
                                summary.putExtra("title_2", dateRangeChooser.getDateTitle());
                            }else {
                                summary.putExtra("title", title + "·"+dateRangeChooser.getDateTitle());
                            }

                            startActivity(summary);
                        }
                    });
                }
            }
        }else if (model instanceof FlowPrintModel){
            FlowPrintModel printModel = (FlowPrintModel) model;
            // While printing, the progress view is shown. On error it is hidden and the message is
            // shown in a toast.
            if (printModel.isLoading() || printModel.getLoadingError() != null) {
                if (printModel.isLoading()) {
                    showProgress(false);
                } else {
                    hideProgress();
                    Toast.makeText(getContext(), printModel.getLoadingError().getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                hideProgress();
                PrintResponse.Result result = printModel.getResult();
                // A null result or 0 remaining print times means the job is done. Otherwise
                // PrintDialog offers another run and re-emits the same sn with the chosen count.
                if (result == null || result.getNextPrintTimes() == 0){
                    Toast.makeText(getContext(), R.string.Client_print_printSuccess, Toast.LENGTH_SHORT).show();
                }else{
                    new PrintDialog(getContext(), result.getNextPrintTimes(), result.getTime(), new PrintDialog.OnPrintNextListener() {
                        @Override
                        public void onNext(int printTimes) {
                            printListObservable.onNext(new Tuple2<>(printModel.getSn(),printTimes));
                        }
                    }).show();
                }
            }
        }else{
            // Any model that is neither a list model nor a print model is treated as a delete
            // result.
            FlowDeleteModel deleteModel = ((FlowDeleteModel) model);
            if (deleteModel.isLoading() || deleteModel.getLoadingError() != null) {
                if (deleteModel.isLoading()) {
                    showProgress(false);
                } else {
                    hideProgress();
                    Toast.makeText(getContext(), deleteModel.getLoadingError().getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                hideProgress();
                adapter.notifyDataSetChanged();
                // clickFlow is the row that was long-pressed. Setting show to 0 stops
                // onFinancialFlowClick from opening its detail.
                clickFlow.setShow(0);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onFilterChange() {
        // Returns early when the fragment has no activity, because getCurrentAdapter casts the
        // activity.
        if (getLifecycleActivity() == null) {
            return;
        }
        BaseDrawerAdapter adapter = getCurrentAdapter();
        if (adapter != null && adapter.getLastParams() != null) {
            refreshLayout.startRefresh();
            filterTitle.setText(adapter.getTitle());
        }
    }

    private BaseDrawerAdapter getCurrentAdapter() {
        // Precondition: the host activity must be MainActivity, or the cast throws.
        return ((MainActivity) getLifecycleActivity()).getAdapter(SceneProtocol.BILL_LIST.getBiKey());
    }

    @Override
    public void onChange(int type, Date start, Date end) {
        // The type and dates are not used here; getFilterParams reads them from the chooser when
        // the refresh request is built.
        pullToRefreshObservable.onNext(true);
    }

    @Override
    public void onFinancialFlowClick(FinancialFlow flow, boolean isForceMultiEdit) {

        // Checkbox taps in multi-edit mode only refresh the selection count and checkbox.
        if (isForceMultiEdit) {
            updateSelectNum();
            return;
        }
        // Rows with show equal to 0, such as a flow just deleted, do not open the detail screen.
        if (flow.getShow()!=0){
            Intent intent = new Intent(getContext(), FlowDetailActivity.class);
            intent.putExtra("DOC_ID", flow.getId());
            intent.putExtra("DOC_NUMBER", flow.getNumber());
            startActivityForResult(intent, 70);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes pair with their launchers: 70 from the row click, 24 from print(), 69 from
        // the long-click delete. Only RESULT_OK is acted on.
        if (resultCode==Activity.RESULT_OK&&requestCode==70){ //详情返回
            refreshLayout.startRefresh();
        } else if (resultCode==Activity.RESULT_OK&&requestCode==24){ //打印返回
            if (data==null){
                printListObservable.onNext(new Tuple2<>(null,0));
            }else{
                String sn = data.getStringExtra("printer_sn");
                printListObservable.onNext(new Tuple2<>(sn,0));
            }
        } else if (resultCode==Activity.RESULT_OK&&requestCode==69){  //删除支付记录
            // Uses the flow saved by the last long click, so clickFlow must still hold that row.
            deleteObservable.onNext(clickFlow.getId());
        }
    }

    @Override
    public void search() {
        // Drawer filter params and title are passed along only when the context is a
        // DrawerBaseActivity; otherwise search starts without them.
        Intent intent = new Intent(getLifecycleActivity(), SearchActivity.class);
        intent.setAction("flow.search");
        if (getContext() instanceof DrawerBaseActivity) {
            DrawerBaseActivity drawerActivity = (DrawerBaseActivity) getContext();
            String filterJson = GsonUtils.getInstance().beanToJson(drawerActivity.getCurrentParams());
            intent.putExtra("search_filter_params", filterJson);
            intent.putExtra("search_filter_title", drawerActivity.getShowTitle());
        }
        startActivity(intent);
    }

    @Override
    public void changeEditMode(boolean isMultiEditMode) {
        isMultiEditModeSearch = isMultiEditMode;
        bottomEditLayout.setVisibility(isMultiEditModeSearch ? View.VISIBLE : View.GONE);
        changeFloatView(isMultiEditMode);
        headContent.setVisibility(isMultiEditMode ? View.GONE : View.VISIBLE);
        dateRangeChooser.setVisibility(isMultiEditMode ? View.GONE : View.VISIBLE);
        spinnerLayout.setVisibility(isMultiEditMode ? View.GONE : View.VISIBLE);
        filterTitle.setBackgroundColor(getResources().getColor(isMultiEditMode ? R.color.white_f5 : R.color.black_37));
        adapter.notifyItemChanged(0);
        adapter.setMultiSelectMode(isMultiEditMode);
        adapter.notifyDataSetChanged();
        // The select-all checkbox always starts unchecked, whichever way the mode changes.
        checkBox.setChecked(false);
        if (!isMultiEditMode)
            clearAdapterMultiSelect();
    }
    /**
     * Example: entering edit mode with the float view shown saves true and hides it, and leaving
     * shows it again. If it was hidden on entry, both steps do nothing.
     */
    private void changeFloatView(boolean isMultiEditMode) {
        if (isMultiEditMode){
            floatShow=refreshLayout.getFloatShow();
        }
        if (floatShow){
            if (isMultiEditMode){
                refreshLayout.hideFloatView();
            }else{
                refreshLayout.showFloatView();
            }

        }
    }
    @Override
    public void batchDeleteClick(int type) {
        ParamsBuilder builder=new ParamsBuilder();
        Map<String, String> params = DrawerDataHandle.appendParamsStr(SceneProtocol.BILL_LIST.getBiKey());
        Map<String, Object> parameter = new HashMap<>();
        Map<String, String> mediaParams = new HashMap<>();
        dateRangeChooser.getReqParams(params);
        parameter.putAll(params);
        parameter.put("select_all", adapter.isAllSelect() ? "1" : "0");
        parameter.put("ids", adapter.getCheckList());
        mediaParams.put("filter", GsonUtils.getInstance().beanToJson(parameter));
        mediaParams.put("quantity", String.valueOf(adapter.getShowCheckNum()));
        mediaParams.put("key", DataManager.getInstance().getUserKey());
        builder.append(mediaParams);
        mPresenter.batchOrderDelete(builder);
    }

    @Override
    public void onBatchDeleteSuccess() {
        //刷新
        onFilterChange();
        //通知主页面更新数据
        RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_BATCH_DELETE_SUCCESS));
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void print() {
        if (getLifecycleActivity() == null){
            return;
        }
        if (listNum > 0){
            new AlertDialog.Builder(getLifecycleActivity())
                    .setTitle(String.format(getString(R.string.format_print_order_record), listNum))
                    .setNegativeButton(getString(R.string.Cancel), null)
                    .setPositiveButton(R.string.Option_nowPrint, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getContext(), PrinterActivity.class);
                            intent.putExtra("print_type", "print_type_flow_batch");
                            startActivityForResult(intent, 24);
                        }
                    }).show();
        }else {
            new AlertDialog.Builder(getLifecycleActivity())
                    .setTitle(R.string.System_noPrintData)
                    .setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public int getResultSize() {
        // Counts the rows loaded so far, not the server total; before initView it returns 0.
        if (adapter != null){
            return adapter.getFlowList().size();
        }
        return 0;
    }

    @NotNull
    @Override
    public String title() {
        return ConstantKeyManager.INSTANCE.getKeyText(R.string.Nav_turnoverTitle);
    }

    @Override
    public int getMultiEditNum() {
        // Requires initView to have run, since the adapter is created there.
        return adapter.getShowCheckNum();
    }

    /**
     * The row chosen by the last long click. It is read when the delete check returns and again
     * when the delete model succeeds.
     */
    FinancialFlow clickFlow;

    @Override
    public void onFinancialFlowLongClick(View view, FinancialFlow flow, int position) {
        clickFlow = flow;
        longClickData.clear();
        longClickData.add(new LongClickData("delete",getString(R.string.Login_Admin_delete)));
        // The menu offers only "delete". Picking it opens the delete check screen with action
        // delete_flow, the same value returned by getDeleteMark, and request 69.
        longClickDialog.showDialog(view,longClickData,new OnLongClickDialogListener() {
            @Override
            public void onClick(@NotNull String type) {
                Intent intent=new Intent(getContext(), DeleteCheckActivity.class);
                intent.putExtra("title",flow.getNumber());
                intent.setAction("delete_flow");
                startActivityForResult(intent,69);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is bound before initView, which calls mPresenter.subEvent.
        mPresenter.binding();
        initView();
        // The dialog is created here, so long clicks before onViewCreated finishes have nothing to
        // show.
        longClickDialog = new LongClickDialog(mContext);
    }

    private void clearAdapterMultiSelect() {
        adapter.setAllSelect(false);
        updateSelectNum();
    }

    @SuppressLint("StringFormatMatches")
    private void updateSelectNum(){
        // Shows the adapter's checked count through the format_models string and mirrors the
        // adapter's select-all state on the checkbox.
        tvSelectNum.setText(String.format(getString(R.string.format_models), adapter.getShowCheckNum()));
        checkBox.setChecked(adapter.isAllSelect());
    }
}
