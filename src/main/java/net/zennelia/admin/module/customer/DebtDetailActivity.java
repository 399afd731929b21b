/*
 * Loads and shows the debt bills of one customer or supplier for a chosen date range, with totals
 * in a list header and a toolbar menu for printing and sharing. onCreate reads the intent extras,
 * builds the header, list and toolbar, registers the refresh listener, then starts a refresh. The
 * refresh listener and every later action call the presenter with clientId and the date chooser's
 * formatted start and end. The presenter reports back through loaded, endPullToRefresh and
 * showMessage. The chosen range is restored per screen type when the header is built and saved
 * again in onDestroy.
 */
package net.zennelia.admin.module.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;

import com.zennelia.multilanguage.utils.MenuStringSetHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.customer.presenter.DebtDetailPresenter;
import net.zennelia.admin.module.finance.flow.FlowDetailActivity;
import net.zennelia.admin.module.setting.PrinterActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.daterangechooser.DateRangeData;
import net.zennelia.admin.widget.daterangechooser.DateRangeUseViewTypeKt;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.DebtDetailItem;
import net.zennelia.lib.core.bean.DebtDetailResponse;

/**
 * 客户欠款页面
 */
public class DebtDetailActivity extends MvpBaseActivity<DebtDetailPresenter> implements DebtDetailPresenter.DebtDetailView, DateRangeChooseListener
{

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.refresh_container)
    RefreshContainer refreshContainer;
    /**
     * Read from the "customer_id" extra, -1 when absent; sent unchanged to refresh, share, print
     * and the Excel export.
     */
    private long clientId;

    public static long getClientId(DebtDetailActivity activity) {
        return activity.clientId;
    }

    /**
     * 是否为供应商
     */
    private boolean isSupplier;
    private TextView tvSelectShow;
    private TextView tvTotalOrder;
    private TextView tvTotalCash;
    private DateRangeChooser dateChooser;//时间选择器

    public static DateRangeChooser getDateChooser(DebtDetailActivity activity) {
        return activity.dateChooser;
    }

    private DebtDetailAdapter debtDetailAdapter;
    /**
     * Created empty and handed to the adapter in initListView; loaded() then points this field at
     * the response's bills, so click lookups index the latest response while the adapter's own
     * list is cleared and refilled with the same items.
     */
    private List<DebtDetailItem> debtItems;

    public static List getDebtItems(DebtDetailActivity activity) {
        return activity.debtItems;

    }

    private TextView tvDebtByDate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debt_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isSupplier must be read here before initView, because it picks the date chooser's view
        // type and the key under which the range is stored.
        clientId = getIntent().getLongExtra("customer_id", -1L);
        isSupplier = getIntent().getBooleanExtra("is_supplier", false);
        // initView has to run before startRefresh: it creates dateChooser and registers the
        // refresh listener, and that listener reads the chooser's start and end times.
        initView();
        refreshContainer.startRefresh();

    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // Inflated with the list as parent for layout params but not attached, so addHeaderView
        // can add it; the header then occupies list position 0.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_debt_detail_head, list, false);
        dateChooser = rootView.findViewById(R.id.date_chooser);
        //设置日期选择器使用场景处理
        dateChooser.setViewType(getDateRangeUseViewType());
        dateChooser.setOnDateRangeChooseListener(this);
        // Restores the range saved for this screen type. If nothing is saved or reading fails, it
        // falls back to setDefaultSelection(DateRangeChooser.ALL).
        loadDebtDetailTimeSetting();
        tvSelectShow = rootView.findViewById(R.id.tv_select_show);
        tvTotalOrder = rootView.findViewById(R.id.tv_total_order_value);
        tvTotalCash = rootView.findViewById(R.id.tv_total_cash_value);
        tvDebtByDate = rootView.findViewById(R.id.tv_debt_by_date);
        list.addHeaderView(rootView);
        debtItems = new ArrayList<>();
        debtDetailAdapter = new DebtDetailAdapter(debtItems, mContext);
        list.setAdapter(debtDetailAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so bill rows are shifted by one: tapping position 3
                // opens debtItems.get(2), and header taps are ignored.
                if (position > 0 && getDebtItems(DebtDetailActivity.this) != null && getDebtItems(DebtDetailActivity.this).size() > 0) {
                    DebtDetailItem model = (DebtDetailItem) getDebtItems(DebtDetailActivity.this).get(position - 1);
                    // "pay" rows open the flow detail screen; every other type opens the order in
                    // the web view.
                    if ("pay".equals(model.getType())) {
                        Intent intent = new Intent(mContext, FlowDetailActivity.class);
                        // If orderNum is not a number the parse fails and DOC_ID stays -1;
                        // DOC_NUMBER is still sent.
                        long docId = -1;
                        try {
                            docId = Long.valueOf(model.getOrderNum());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("DOC_NUMBER", model.getNumber());
                        intent.putExtra("DOC_ID", docId);
                        startActivityForResult(intent, 70);
                    } else {
                        Intent order = NWebActivity.viewOrder(mContext, model.getOrderNum(), model.getNumber());
                        startActivity(order);
                    }

                }

            }
        });
    }

    /**
     * Customers and suppliers get different view types, so each keeps its own saved date range.
     */
    private int getDateRangeUseViewType() {
        int useViewType;
        if (isSupplier) {
            useViewType = DateRangeUseViewTypeKt.VIEW_DEBT_DETAIL_SUPPLIER;
        } else {
            useViewType = DateRangeUseViewTypeKt.VIEW_DEBT_DETAIL_CUSTOMER;
        }
        return useViewType;
    }

    /**
     * Nothing is saved when the chooser has no range, and any exception is only logged so destroy
     * continues.
     */
    private void saveDebtDetailTimeSetting() {
        try {
            DateRangeData dateRangeData = dateChooser.getDateRangeData();
            if(dateRangeData != null){
                DataManager.getInstance().saveDateRangeData(getDateRangeUseViewType(),dateRangeData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDebtDetailTimeSetting() {
        try{
            DateRangeData dateRangeData = DataManager.getInstance().getDateRangeData(getDateRangeUseViewType());
            if(dateRangeData != null){
                dateChooser.setDateRangeData(dateRangeData);
            }else{
                dateChooser.setDefaultSelection(DateRangeChooser.ALL);
            }
        }catch (Exception e){
            e.printStackTrace();
            dateChooser.setDefaultSelection(DateRangeChooser.ALL);
        }
    }

    /**
     * The type and dates are not used here; the refresh reads the new range back from dateChooser.
     */
    @Override
    public void onChange(int type, Date beginDate, Date endDate) {
        refreshContainer.startRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the current range so the next open of the same screen type restores it in
        // loadDebtDetailTimeSetting.
        saveDebtDetailTimeSetting();
    }

    /**
     * 初始化 ToolBar
     */
    private void initToolBar() {
        mDKToolbar.setRightIconMoreResource();
        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreOptions(DebtDetailActivity.this);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initListView();
        initToolBar();
        refreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // With no presenter no request is made.
                if (mPresenter == null) {
                    return;
                }
                mPresenter.refresh(getClientId(DebtDetailActivity.this), getDateChooser(DebtDetailActivity.this).getFormatStartTime(), getDateChooser(DebtDetailActivity.this).getFormatEndTime());
            }
        });
        refreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        // Load-more is off because loaded() replaces the whole list from one response.
        refreshContainer.setEnableLoadMore(false);
    }

    public static void openMoreOptions(DebtDetailActivity activity) {
        activity.moreOptions();
    }

    /**
     * 更多选项
     */
    private void moreOptions() {
        // The popup is anchored to the toolbar's right icon, which loaded() enables only when
        // bills exist.
        PopupMenu popupMenu = new PopupMenu(this, mDKToolbar.getMIvRight());
        popupMenu.inflate(R.menu.debt_detail_more_option);
        // Foreign builds drop the share-link item, so only the print and Excel titles are set on
        // the remaining items.
        if (AppTypeUtils.isForeign()) {
            popupMenu.getMenu().removeItem(R.id.action_share_link);
            MenuStringSetHelper.setString(popupMenu.getMenu(),R.string.Order_print, R.string.share_excel);
        } else {
            MenuStringSetHelper.setString(popupMenu.getMenu(),R.string.Order_print, R.string.share_link, R.string.share_excel);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_print:
                        doPrint(DebtDetailActivity.this);
                        break;
                    // The Excel export starts only after both storage permissions are granted; a
                    // denial does nothing. It passes the current range and clientId as a string.
                    case R.id.action_share_excel:
                        //申请存储权限
                        RxPermissionUtil.INSTANCE.requestPermissionWithReason(
                                mContext,
                                mContext.getString(R.string.public_permission_storage),
                                new PermissionAskListener() {
                                    @Override
                                    public void doAfterGrand(@NonNull String... permission) {
                                        FlutterJumpHelper.jumpDebtDetailShareExcel(mContext,getResources().getString(R.string.share_excel),getDateChooser(DebtDetailActivity.this).getFormatStartTime(), getDateChooser(DebtDetailActivity.this).getFormatEndTime(), String.valueOf(getClientId(DebtDetailActivity.this)));
                                    }
                                    @Override
                                    public void doAfterDenied(@NonNull String... permission) {
                                    }
                                }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                        break;
                    case R.id.action_share_link:
                        doShare(DebtDetailActivity.this);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    public static void doPrint(DebtDetailActivity activity){
        activity.print();
    }

    /**
     * 打印
     */
    private void print() {
        // Opens the printer picker; request code 24 is handled in onActivityResult.
        startActivityForResult(new Intent(DebtDetailActivity.this, PrinterActivity.class), 24);
    }

    public static void doShare(DebtDetailActivity activity){
        activity.share();
    }

    /**
     * 分享
     */
    private void share() {
        // Sharing uses the same clientId and range as the currently shown list.
        mPresenter.share(clientId, dateChooser.getFormatStartTime(), dateChooser.getFormatEndTime());
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void endPullToRefresh() {
        refreshContainer.finishRefreshing();
    }

    @Override
    public void showMessage(String str) {
        toast(str);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. For the printer picker (24) the presenter gets the "printer_sn"
        // extra, or an empty printer name when no data came back.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 24:
                    if (data == null) {
                        mPresenter.print(clientId, dateChooser.getFormatStartTime(), dateChooser.getFormatEndTime(), "");
                    } else {
                        String printerName = data.getStringExtra("printer_sn");
                        mPresenter.print(clientId, dateChooser.getFormatStartTime(), dateChooser.getFormatEndTime(), printerName);
                    }
                    break;
            }
        }
    }

    @Override
    public void loaded(DebtDetailResponse rsp) {
        // The presenter's isSupply flag is handed to the adapter before the refill, so the rows
        // are drawn with supplier or client labels.
        debtItems = rsp.getBills();
        boolean isSupply = rsp.isSupply();
        debtDetailAdapter.setIsSupply(isSupply);
        List list = debtDetailAdapter.getList();
        list.clear();
        list.addAll(debtItems);
        tvTotalCash.setText(rsp.cashTotal());
        tvDebtByDate.setText(rsp.debtAtTime());
        tvTotalOrder.setText(rsp.totalOrder());
        debtDetailAdapter.notifyDataSetChanged();
        // With no start time the header shows a debt of 0. Otherwise lastDebt is parsed, falling
        // back to 0.0 on a bad number, and shown with the start date: "12.5" gives 12.5.
        if (TextUtils.isEmpty(dateChooser.getFormatStartTime())) {

            tvSelectShow.setText(String.format(getString(R.string.cut_off_debt), (double) 0));
        } else {
            float lastDebt = 0.0f;
            try {
                lastDebt = Float.valueOf(rsp.lastDebt());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            tvSelectShow.setText(String.format(getString(R.string.cut_off_debt1), dateChooser.getFormatStartTime(), lastDebt));
        }
        // The more-options icon is enabled only when the range has bills.
        mDKToolbar.setRightIconEnable(debtItems.size() > 0);
    }


}
