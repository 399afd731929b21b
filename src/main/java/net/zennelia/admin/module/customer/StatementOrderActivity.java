/*
 * Shows one customer statement: header totals, a paged and sortable list of its orders, order
 * selection for settlement, and a menu for printing, sharing, remarks, attachments and deletion.
 * The statement id from the launch intent goes into every presenter call. The presenter answers
 * through the view callbacks: loadSuccess and moreSuccess fill the shared list, and the attachment
 * callbacks answer the Flutter channel. Selection lives in the adapter as an all-select flag plus
 * a check map. updateSelectNum and getCheckData both read that pair. Settlement opens
 * ChooseBillCashActivity with request code 37, and a successful return resets the selection and
 * reloads.
 */
package net.zennelia.admin.module.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.customer.adapter.CustomerStatementAdapter;
import net.zennelia.admin.module.customer.checkout.ChooseBillCashActivity;
import net.zennelia.admin.module.customer.presenter.StatementOrderPresenter;
import net.zennelia.admin.module.customer.presenter.StatementOrderView;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.more.BottomSheet;
import net.zennelia.admin.module.more.Option;
import net.zennelia.admin.util.FileUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.admin.util.SpanUtils;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.AnnexBean;
import net.zennelia.lib.core.bean.AttachmentBean;
import net.zennelia.lib.core.bean.AttachmentResponse;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.OrderResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.StatementGetResponse;

import org.jetbrains.annotations.NotNull;

public class StatementOrderActivity extends MvpBaseActivity<StatementOrderPresenter> implements StatementOrderView, BottomSheet.OnOptionClickListener {
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.dk_toolbar)
    DKToolbar toolbar;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_unShip)
    TextView tvUnShip;
    @BindView(R.id.tv_unpaid)
    TextView tvUnpaid;
    @BindView(R.id.spinner)
    AppCompatSpinner mSpinner;
    @BindView(R.id.refresh_container)
    RefreshContainer mRefreshContainer;
    @BindView(R.id.unpaid_Layout)
    RelativeLayout unpaidLayout;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.select_all)
    CheckBox checkBox;
    @BindView(R.id.generate_bills)
    TextView generateBills;

    /**
     * Statement id from the DOC_ID extra, passed to every presenter call and to the settlement
     * screen as STATEMENT_ID.
     */
    private String orderId;
    private String orderNumber;
    private CustomerStatementAdapter statementAdapter;
    /**
     * Sort parameters built by spinnerChanged and shared by load, load-more, print and PDF
     * requests, so exports follow the on-screen order.
     */
    private HashMap<String, String> spinnerParams = new HashMap<>();
    /**
     * The same list instance is handed to the adapter in initList, so it must be cleared and
     * refilled in place rather than replaced.
     */
    private List<Order> data = new ArrayList<>();
    /**
     * Starts true so a load-more gesture before the first page arrives just finishes; notifyData
     * updates it from each response's is_last flag.
     */
    private boolean isLast = true;
    /**
     * totalNum and totalUnPaidNum are set in initHead and used by updateSelectNum to turn the
     * adapter's check map into a selected count.
     */
    private int totalNum = 0;
    private int totalUnPaidNum = 0;
    private BigDecimal totalUnPaid = BigDecimal.ZERO;
    private int selectNum = 0;
    /**
     * Remark and client id are cached from the last full load, for the remark dialog and the
     * settlement intent.
     */
    private String remark;
    private boolean isShowMoreOption = false;
    private String client_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("DOC_ID");
        orderNumber = getIntent().getStringExtra("DOC_NUMBER");
        isShowMoreOption = getIntent().getBooleanExtra("IS_SHOW_MORE_OPTION", false);
        initView();
        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        // Starting a refresh here and in the spinner listener performs the first load through the
        // container's listener.
        mRefreshContainer.startRefresh();
        // Runs before any data arrives, so the counter reads zero and the settle button starts
        // disabled.
        updateSelectNum();
        // throttleFirst drops repeat taps within 300 ms. The tap flips the adapter's all-select
        // flag rather than reading the checkbox, and updateSelectNum then sets the checkbox from
        // the new state.
        RxView.clicks(checkBox).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> {
            statementAdapter.setAllSelect(!statementAdapter.isAllSelect());
            updateSelectNum();
        });

        // Flutter attachment calls are routed to the presenter with the channel result, which is
        // answered later in delAttachMentSuccess or getAttachMentSuccess. Method names other than
        // bind and delete get no reply from this handler.
        FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodHandler().bindAnnex(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                String method = call.method;

                switch (method) {
                    case "bind":
                        // Arguments arrive as a map. The url entry is the list of picture
                        // addresses to attach to this statement.
                        Map arguments = (HashMap) call.arguments;
                        mPresenter.addAttachmentForPic(orderId, (List<String>) arguments.get("url"), result);
                        break;
                    case "delete":
                        arguments = (HashMap) call.arguments;
                        // The id value is turned into text with toString, so any number type from
                        // Flutter is accepted.
                        mPresenter.delAttachMent(arguments.get("id").toString(), result);
                        break;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_statement_order;
    }

    @SuppressLint("CheckResult")
    private void initView() {
        initToolBar();
        mRefreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // When the last page is already loaded, the load-more indicator is finished at
                // once instead of issuing a request.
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
        RxView.clicks(generateBills).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(v -> {
            toCash();
        });

        ArrayAdapter spinnerAdapter = new ArrayAdapter<>(StatementOrderActivity.this, R.layout.tiem_spinner, R.id.text, getSpinnerList());
        mSpinner.setAdapter(spinnerAdapter);
        // 56 dp is converted to pixels for the current screen density, so the drop-down opens
        // below the spinner.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        mSpinner.setDropDownVerticalOffset(height);
        // The listener is attached after this call, so the first load uses the empty
        // spinnerParams.
        mSpinner.setSelection(0);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerChanged(position);
                mRefreshContainer.startRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void pullToRefresh() {
        //Nothing TO Do
    }

    private void fresh() {
        mPresenter.load(orderId, spinnerParams);
    }

    /**
     * Parses the text as a JSON list of strings. Returns true when the result is null or empty,
     * and also when parsing throws.
     */
    private boolean checkIdsIsNull(String params) {
        try {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List lists = (List) GsonUtils.getInstance().jsonToBean(params, type);
            return lists == null || lists.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void print() {
        mPresenter.printMcStatementOrder(orderId, spinnerParams);
    }

    private void shareToMore() {
        mPresenter.getMcStatementOrderPdfUrl(orderId, spinnerParams);
    }

    @Override
    public void sharePdfFile(@Nullable String url) {
        // The URL comes from the presenter's PDF request in shareToMore and is shared with the
        // application/pdf type.
        FileUtil.shareFile(this, url, "application/pdf");
    }

    @Override
    public void printMcOrder(@NotNull String msg) {
        showMessage(msg);
    }

    @Override
    public void addAttachMentSuccess(MethodChannel.Result result) {
        // After pictures are bound, the attachment list is fetched again with the same channel
        // result, so the Flutter side receives the updated list.
        mPresenter.getAttachment(orderId, result);
    }

    @Override
    public void delAttachMentSuccess(String id, MethodChannel.Result result) {
        HashMap res = new HashMap<>();
        // An empty id is reported as code 1, and any other id as code 0.
        res.put("code", "".equals(id) ? 1 : 0);
        res.put("id", id);
        result.success(res);
    }

    /**
     * A null result means the call came from the options menu, so the annex page is opened.
     * Otherwise the Flutter request that started the fetch is answered.
     */
    @Override
    public void getAttachMentSuccess(@NonNull AttachmentResponse response, @Nullable MethodChannel.Result result) {
        List<AttachmentBean> pics = response.getList();
        AnnexBean annexBean = new AnnexBean(pics);
        ArrayList<AnnexBean.Segment> segments = new ArrayList<>();
        segments.add(new AnnexBean.Segment("private", getResources().getString(R.string.public_private)));
        annexBean.setSegments(segments).
                setShowChooseVideo(0).
                setShowTakeVideo(0).
                setShowCover(0);
        // The bean is written to JSON with Gson and read back by fastjson into a HashMap, so
        // Flutter receives plain map data.
        String jsonStr = GsonUtils.getInstance().beanToJson(annexBean);

        HashMap<String, Object> data = JSON.parseObject(jsonStr, HashMap.class);
        if (result == null) {
            FlutterJumpHelper.jumpAnnex(this, data);
        } else {
            HashMap res = new HashMap<>();
            // Code 0 when at least one attachment exists, 1 when the list is empty, for example 3
            // pictures give code 0.
            res.put("code", pics.size() > 0 ? 0 : 1);
            res.put("list", data.get("list"));
            result.success(res);
        }
    }

    private void modifyRemark() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View editViewDialog = this.getLayoutInflater().inflate(R.layout.alert_edit_layout, null);
        final EditText editText = editViewDialog.findViewById(R.id.edit_text);
        // The cached remark is pre-filled and fully selected on focus, so typing replaces it.
        editText.setSelectAllOnFocus(true);
        editText.setText(remark);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(editViewDialog)
                .setMessage(R.string.Order_remarked)
                .setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> mPresenter.setRemark(orderId, editText.getText().toString())
                )
                .setNegativeButton(R.string.cancel, null)
                .show();

        // The keyboard request is delayed 100 ms so that it runs after the dialog has been shown.
        editText.postDelayed(() -> inputMethodManager.showSoftInput(editText, 0), 100);
    }

    @Override
    public void setRemarkSuccess(Response response) {
        // Reloading refreshes the header, where the new remark appears, and the cached remark
        // field.
        fresh();
        ToastUtils.showShort(mContext, response.msg);
    }

    private void initToolBar() {
        toolbar.setTitle(String.format("#%s", orderNumber));
        // The more icon and bottom sheet exist only when the launcher passed IS_SHOW_MORE_OPTION
        // as true.
        if (isShowMoreOption) {
            toolbar.setRightIconMoreResource();
            toolbar.setRightIconListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottom();
                }
            });
        }
    }

    private void initHead(StatementGetResponse response) {
        String doc_nums_total = response.getData().getDocs().getTotal().getDoc_nums_total();
        // Zero is passed as the default, and intValue drops any fraction, so "12.0" becomes 12.
        totalNum = PrecisionStrategyHelper.stringToBigDecimal(doc_nums_total, BigDecimal.ZERO).intValue();
        // Reads the same doc_nums_total field as totalNum, so both counts start out equal after
        // each load.
        totalUnPaidNum = PrecisionStrategyHelper.stringToBigDecimal(response.getData().getDocs().getTotal().getDoc_nums_total(), BigDecimal.ZERO).intValue();
        totalUnPaid = PrecisionStrategyHelper.stringToBigDecimal(response.getData().getDocs().getTotal().getUnpaid_price_total(), BigDecimal.ZERO);
        tvOrderNum.setText(String.valueOf(response.getData().getDocs().getListNum()));
        tvNum.setText(PrecisionStrategyHelper.stringToString(response.getData().getDocs().getTotal().getQuantity_total(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        tvPrice.setText(PrecisionStrategyHelper.stringToString(response.getData().getDocs().getTotal().getPrice_total(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        tvUnShip.setText(getString(R.string.Order_unShippedShort) + ":" + PrecisionStrategyHelper.stringToString(response.getData().getDocs().getTotal().getUnshipped_quantity_total(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        tvUnpaid.setText(getString(R.string.Order_noPay) + "：" + PrecisionStrategyHelper.bigDecimalToString(totalUnPaid, PrecisionAndStrategy.getPRICE(), true));
        tvShop.setText(getString(R.string.statement_shop) + response.getData().getFilter_shop());
        tvAddress.setText(getString(R.string.statement_address) + response.getData().getFilter_address());
        tvTime.setText(getString(R.string.statement_time) + response.getData().getFilter_time());
        tvRemark.setText(getString(R.string.Order_remarked) + "：" + response.getData().getRemark());
        // The remark row is hidden when the remark is null or empty.
        tvRemark.setVisibility(TextUtils.isEmpty(response.getData().getRemark()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the settlement amount and a bracketed id list. When all-select is on, the check map
     * holds the excluded orders and their amounts are subtracted: for example, 500 unpaid minus
     * 120 and 80 gives 300.
     */
    private Tuple2<String, String> getCheckData() {
        BigDecimal total = BigDecimal.ZERO;
        StringBuilder stringBuilder = new StringBuilder("[");
        for (Map.Entry<String, Double> entry : statementAdapter.getCheckMap().entrySet()) {
            total = total.add(BigDecimal.valueOf(entry.getValue()));
            stringBuilder.append(entry.getKey()).append(",");
        }
        // Drops the trailing comma when entries exist, so "[12,34," becomes "[12,34]". With no
        // entries the builder holds only "[" and the result is "[]".
        String ids = stringBuilder.toString().substring(0, stringBuilder.length() > 1 ? stringBuilder.length() - 1 : 1) + "]";
        if (statementAdapter.isAllSelect()) {
            total = BigDecimalUtils.safeSubtract(totalUnPaid, total);
        }
        return new Tuple2<>(PrecisionStrategyHelper.bigDecimalToString(total, PrecisionAndStrategy.getPRICE(), false), ids);
    }

    private void initList() {
        statementAdapter = new CustomerStatementAdapter(this, data);
        list.setAdapter(statementAdapter);
        statementAdapter.setListener(new CustomerStatementAdapter.OnItemClickListener() {

            @Override
            public void onCheckChange() {
                updateSelectNum();
            }
        });
    }

    private void toCash() {
        Intent intent = new Intent(this, ChooseBillCashActivity.class);
        intent.putExtra("FROM_STATEMENT", true);
        Tuple2<String, String> ordersData = getCheckData();
        intent.putExtra("TOTAL_DEBT", ordersData._1);
        intent.putExtra("ORDER_IDS", ordersData._2);
        // selectNum is the count last computed by updateSelectNum, which matches the state read by
        // getCheckData only if it ran after the latest check change.
        intent.putExtra("TOTAL_NUM", selectNum);
        intent.putExtra("SELECT_ALL", statementAdapter.isAllSelect());
        // The client id text is converted with a fallback argument of 1.
        intent.putExtra("customer_id", NumberFormatUtils.strToLong(this.client_id, 1));
        intent.putExtra("STATEMENT_ID", orderId);
        // Request code 37 is the one checked in onActivityResult.
        startActivityForResult(intent, 37);
    }

    private void updateSelectNum() {
        if (statementAdapter.isAllSelect()) {
            // In all-select mode the check map lists exclusions, so 10 unpaid orders with 2
            // unchecked give 8. Otherwise the map lists the chosen orders.
            selectNum = totalUnPaidNum - statementAdapter.getCheckMap().size();
        } else {
            selectNum = statementAdapter.getCheckMap().size();
        }
        tvSelectNum.setText(SpanUtils.setForeground(String.format(getString(R.string.format_order), String.valueOf(selectNum)), String.valueOf(selectNum), ContextCompat.getColor(this, R.color.blue_normal)));
        // The box is checked when all-select has no exclusions, or when every listed order is
        // chosen one by one.
        boolean isAll = (statementAdapter.isAllSelect() && statementAdapter.getCheckMap().size() == 0) || (!statementAdapter.isAllSelect() && statementAdapter.getCheckMap().size() == totalNum);
        // With no unpaid orders the box is never shown checked, matching the disabled state set in
        // loadSuccess.
        if (totalUnPaidNum == 0) {
            isAll = false;
        }
        checkBox.setChecked(isAll);
        generateBills.setEnabled(selectNum > 0);
    }

    /**
     * The order of these labels must match the positions handled in spinnerChanged.
     */
    private ArrayList<String> getSpinnerList() {
        ArrayList<String> spinnerList = new ArrayList<>();
        spinnerList.add(getString(R.string.Product_arrearsMost));
        spinnerList.add(getString(R.string.Sort_tradeNumMax));
        spinnerList.add(getString(R.string.Sort_tradeNumMin));
        spinnerList.add(getString(R.string.Sort_tradeMax));
        spinnerList.add(getString(R.string.Sort_tradeMin));
        spinnerList.add(getString(R.string.Sort_createTime_asc));
        spinnerList.add(getString(R.string.Sort_createTime_desc));
        return spinnerList;
    }

    private void spinnerChanged(int position) {
        // Cleared first so each request carries exactly one order_by and one is_asc pair. For
        // example, position 2 sorts by goods_quantity ascending.
        spinnerParams.clear();
        switch (position) {
            case 0:
                spinnerParams.put("order_by", "unpaid_price");
                spinnerParams.put("is_asc", "0");
                break;
            case 1:
                spinnerParams.put("order_by", "goods_quantity");
                spinnerParams.put("is_asc", "0");
                break;
            case 2:
                spinnerParams.put("order_by", "goods_quantity");
                spinnerParams.put("is_asc", "1");
                break;
            case 3:
                spinnerParams.put("order_by", "total_price");
                spinnerParams.put("is_asc", "0");
                break;
            case 4:
                spinnerParams.put("order_by", "total_price");
                spinnerParams.put("is_asc", "1");
                break;
            case 5:
                spinnerParams.put("order_by", "ctime");
                spinnerParams.put("is_asc", "1");
                break;
            case 6:
                spinnerParams.put("order_by", "ctime");
                spinnerParams.put("is_asc", "0");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the settlement screen clears the selection and reloads.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            checkBox.setChecked(false);
            statementAdapter.setAllSelect(false);
            statementAdapter.getCheckMap().clear();
            // Zeroing the count before updateSelectNum keeps the counter at zero, the box
            // unchecked and the button disabled until the reload sets fresh totals.
            totalUnPaidNum = 0;
            updateSelectNum();
            mRefreshContainer.startRefresh();
        }
    }

    private void showBottom() {
        // This activity is passed as the option listener, so choices arrive in onOptionClick.
        BottomSheet bottomSheet = new BottomSheet(this, this);
        bottomSheet.show();
    }

    private void loadMore() {
        mPresenter.more(orderId, spinnerParams);
    }

    /**
     * Stores the page flag that onLoadMore checks, stops both refresh indicators and redraws the
     * list.
     */
    private void notifyData(boolean isLastPage) {
        this.isLast = isLastPage;
        endPullToRefresh();
        statementAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadSuccess(@NotNull StatementGetResponse response) {
        if (response != null) {
            // The header is filled first because it sets totalUnPaidNum, which the checkbox
            // enabling at the end of this method reads.
            initHead(response);
        }
        remark = response.getData().getRemark();
        client_id = response.getData().getClient_id();
        // A full load replaces the rows, while moreSuccess appends the next page to them.
        data.clear();
        List<Order> orders = response.getData().getDocs().list;
        data.addAll(orders);
        notifyData(response.getData().getDocs().is_last == 1);
        // Selecting all is possible only when the header reports unpaid orders.
        checkBox.setEnabled(totalUnPaidNum != 0);
    }

    @Override
    public void moreSuccess(@NotNull OrderResponse response) {
        List<Order> orders = response.list;
        data.addAll(orders);
        notifyData(response.is_last == 1);
    }

    @Override
    public void endPullToRefresh() {
        // Both indicators are finished, since the same path ends a pull refresh and a load-more.
        mRefreshContainer.finishRefreshing();
        mRefreshContainer.finishLoadmore();
    }

    @Override
    public void onOptionClick(boolean isNegative, Option option) {
        switch (option.getItemId()) {
            case Option.FUNCTION_PRINT_ORDER:
                print();
                break;
            case Option.FUNCTION_REMARK:
                modifyRemark();
                break;
            case Option.FUNCTION_DELETE: {
                orderDelete();
            }
            break;
            case Option.FUNCTION_SHARE_ORDER:
                shareToMore();
                break;
            case Option.FUNCTION_ATTCHMENT:
                // A null result routes the attachment reply to opening the annex page instead of
                // answering Flutter.
                mPresenter.getAttachment(orderId, null);
                break;
        }
    }

    @Override
    public void deleteSuccess() {
        // Closes the screen once the presenter reports that the statement was deleted.
        finish();
    }

    private void orderDelete() {
        // The presenter may be absent, in which case the delete request is skipped.
        if (mPresenter != null) {
            mPresenter.delete(orderId);
        }
    }
}
