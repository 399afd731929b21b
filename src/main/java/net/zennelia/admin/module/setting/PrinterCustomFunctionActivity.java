/*
 * Shows a grouped table of receipt-printer options and saves them when the toolbar's right text is
 * tapped. The sections and rows come from cellTypes, which updateCellTypes builds. DataSource
 * draws each row as a switch bound to one boolean field, except the SYNC_PRINTER row, which is a
 * link to ShopSelectActivity. The three plugin-backed switches are read from plugin 184's setting
 * in initView, and the mark and logistic switches come from the user setting object. Saving sends
 * only the three plugin values to the presenter, and when it calls back
 * pluginSetPrinterFunctionResult all six values are written locally and the screen closes.
 */
package net.zennelia.admin.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.solriro.common.gmbase.bean.Plugin;
import com.wansir.lib.ui.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.setting.presenter.PrinterCustomFunctionPresenter;
import net.zennelia.admin.module.shop.ShopSelectActivity;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.admin.widget.tableview.GMTableView;
import net.zennelia.admin.widget.tableview.GMTableViewCell;
import net.zennelia.admin.widget.tableview.GMTableViewDataSource;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.PluginSettingCustomFunction;
import net.zennelia.lib.core.bean.Response;

/**
 * 小票打印机自定义功能
 */
public class PrinterCustomFunctionActivity extends MvpBaseActivity<PrinterCustomFunctionPresenter>
        implements PrinterCustomFunctionPresenter.PrinterCustomFunctionView {

    /**
     * Row type ids: each one is placed in exactly one section list of cellTypes and matched in
     * renderForRowAtIndexPath, so the values must stay distinct; SYNC_PRINTER is the only one not
     * drawn as a switch.
     */
    private static final int SYNCHRO_TEMPLET = 1;//同步模板
    private static final int SHOW_ORDER = 2;//后台收银验证小票
    private static final int SHOW_SERIAL = 3;//后台收银小票打印序列号
    /**
     * Backed by the user setting "show_print_mark_pic".
     */
    private static final int SHOW_ORDER_MARK = 4;// 单据多次打印
    /**
     * Backed by the user setting "show_print_mark"; it shares a label with the constant above but
     * is a separate row.
     */
    private static final int SHOW_ORDER_MARK_ALERT = 5;// 单据多次打印
    private static final int SYNC_PRINTER = 6;    // 同步物流单打印机
    private static final int SHOW_LOGISTIC_ORDER_NUM = 7;    // 是否启用物流单号输入

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.gmtv_printer_setting)
    GMTableView gmtvPrinterSetting;

    //布局分类
    private List<List<Integer>> cellTypes = new ArrayList<>(4);
    //同步模板开关
    private boolean synchroPriniterTempletSwitch = false;
    //后台收银验证小票
    private boolean showOrderSwitch = false;
    //后台收银小票打印序列号
    private boolean showSerialSwitch = false;
    //单据标记显示
    private boolean showPrintMark = false;
    //单据标记提醒
    private boolean showPrintMarkAlert = false;
    //启用物流单号输入
    private boolean showLogisticOrderNum = DataCenterManager.INSTANCE.getUserSettingObject().isOpen("allow_logistic_num");

    @Override
    public int getLayoutId() {
        return R.layout.activity_printer_setting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Called back after the presenter request, and the response is not read. It copies the three
     * plugin switches into the cached plugin 184 setting as 1 or 0, so a later initView sees the
     * saved values. It then stores the three user-setting switches and finishes; those three are
     * persisted only here, so they are kept only when this callback runs.
     */
    @Override
    public void pluginSetPrinterFunctionResult(Response response) {

        Plugin plugin = DataManager.getInstance().getPlugin(184);
        if (plugin != null) {
            // The cached JSON object is edited in place and then handed back to setPlugin under
            // the same id.
            JsonObject setting = plugin.getSetting().getAsJsonObject();
            if (null != setting) {
                setting.addProperty("sync_mode", synchroPriniterTempletSwitch ? 1 : 0);
                setting.addProperty("pay_order_show_doc", showOrderSwitch ? 1 : 0);
                setting.addProperty("pay_order_show_payment_id", showSerialSwitch ? 1 : 0);
            }
            DataManager.getInstance().setPlugin(184, plugin);
        }

        DataCenterManager.INSTANCE.getUserSettingObject().setOpen("show_print_mark_pic", showPrintMark);
        DataCenterManager.INSTANCE.getUserSettingObject().setOpen("show_print_mark", showPrintMarkAlert);
        DataCenterManager.INSTANCE.getUserSettingObject().setOpen("allow_logistic_num", showLogisticOrderNum);
        finish();
    }


    /**
     * Builds the sections and toolbar and attaches the data source before loading the switch
     * states; rows read the boolean fields each time they render.
     */
    private void initView() {

        //更新分类
        updateCellTypes();

        setupToolBar();

        //初始化数据
        gmtvPrinterSetting.setDataSource(new DataSource());
        Plugin plugin = DataManager.getInstance().getPlugin(184);
        if (plugin != null) {
            String setting = plugin.getSetting().toString();
            // If the plugin is absent or parsing gives null, the three plugin switches keep their
            // false defaults.
            PluginSettingCustomFunction customFunction = GsonUtils.getInstance().jsonToBean(setting, PluginSettingCustomFunction.class);
            if (customFunction != null) {
                synchroPriniterTempletSwitch = customFunction.isSyncModeEnable();
                showOrderSwitch = customFunction.isPayOrderShowDocEnable();
                showSerialSwitch = customFunction.isPayOrderShowPaymentId();
            }
        }


        // Both mark switches come from user settings; showLogisticOrderNum was already read when
        // the field was initialised.
        showPrintMark = DataCenterManager.INSTANCE.getUserSettingObject().isOpen("show_print_mark_pic");
        showPrintMarkAlert = DataCenterManager.INSTANCE.getUserSettingObject().isOpen("show_print_mark");
    }

    /**
     * Sends only the three plugin switches, as 1 or 0. For example, sync on, doc off and id on
     * gives sync_mode=1, pay_order_show_doc=0 and pay_order_show_payment_id=1. The user-setting
     * switches wait for the presenter's callback.
     */
    private void onSaveSwitchStatus() {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("sync_mode", synchroPriniterTempletSwitch ? 1 : 0);
        paramsBuilder.put("pay_order_show_doc", showOrderSwitch ? 1 : 0);
        paramsBuilder.put("pay_order_show_payment_id", showSerialSwitch ? 1 : 0);
        mPresenter.pluginSetPrinterFunction(paramsBuilder.build());
    }

    /**
     * 设置toolBar
     */
    private void setupToolBar() {
        //设置中心标题
        mDKToolbar.setTitle(getString(R.string.Option_printerCustomFunc));
        //添加右侧文字
        mDKToolbar.setRightText(R.string.Login_Apply_save);
        //添加监听
        mDKToolbar.setRightTextListener(v -> onSaveSwitchStatus());
    }

    /**
     * Rebuilds the four sections in display order. Each list's index in cellTypes is the section
     * number that titleForHeaderInSection maps to a header, so reordering here needs matching
     * changes there.
     */
    private void updateCellTypes() {
        cellTypes.clear();

        //参数配置
        List<Integer> params = new ArrayList<>();
        params.add(SYNCHRO_TEMPLET);
        params.add(SYNC_PRINTER);

        //订单需要验证
        List<Integer> order = new ArrayList<>();
        order.add(SHOW_ORDER);
        order.add(SHOW_SERIAL);


        List<Integer> mark = new ArrayList<>();
        mark.add(SHOW_ORDER_MARK);
        mark.add(SHOW_ORDER_MARK_ALERT);

        // 物流单号开启
        List<Integer> logisticOrderNum = new ArrayList<>();
        logisticOrderNum.add(SHOW_LOGISTIC_ORDER_NUM);


        cellTypes.add(params);
        cellTypes.add(order);
        cellTypes.add(mark);
        cellTypes.add(logisticOrderNum);

        gmtvPrinterSetting.notifyDataSetChanged();
    }

    /**
     * Adapter that the table queries for section and row counts, headers, cell creation and
     * rendering, all driven by cellTypes.
     */
    public class DataSource extends GMTableViewDataSource {
        @Override
        public int numberOfSectionsInTableView(GMTableView tableView) {
            return cellTypes.size();
        }

        @Override
        public int numberOfRowsInSection(GMTableView tableView, int section) {
            // The row count is the size of that section's list, for example 2 for section 0 and 1
            // for section 3.
            return cellTypes.get(section).size();//获取当前组的数量
        }

        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int viewType) {
            // Every row inflates the same layout, matching the single view type below; it is not
            // attached to the table here.
            return new GMTableViewCell(getLayoutInflater().inflate(R.layout.cell_printer_custom_function,
                    tableView, false));
        }

        @Override
        public String titleForHeaderInSection(GMTableView tableView, int section) {
            String sectionTitle = "";
            // Sections outside 0 to 3 get an empty title.
            switch (section) {
                case 0:
                    sectionTitle = getString(R.string.Option_realTimePrinter);
                    break;
                case 1:
                    sectionTitle = getString(R.string.Side_cashOrder);
                    break;
                case 2:
                    sectionTitle = getString(R.string.Print_printedTag);
                    break;
                case 3:
                    sectionTitle = getString(R.string.logistics_order);
                    break;
            }
            return sectionTitle;
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath) {

            // Looks up the row type; for example, section 1, row 1 gives SHOW_SERIAL. Each switch
            // listener writes straight into its field, and nothing is saved until the toolbar
            // save.
            switch (cellTypes.get(indexPath.section).get(indexPath.row)) {
                case SYNCHRO_TEMPLET:
                    renderSwitchCell(cell, ConstantKeyManager.INSTANCE.getKeyText(R.string.Print_shareTemplateForSync), synchroPriniterTempletSwitch, (switcher, isChecked) -> {
                        synchroPriniterTempletSwitch = isChecked;
                        if (!synchroPriniterTempletSwitch) {
                            synchroPriniterTempletSwitch = false;
                        }
                    });
                    break;

                case SHOW_ORDER:
                    renderSwitchCell(cell, getString(R.string.Print_verificationForCashier), showOrderSwitch, (switcher, isChecked) -> {
                        showOrderSwitch = isChecked;
                        if (!showOrderSwitch) {
                            showOrderSwitch = false;
                        }
                    });
                    break;
                case SHOW_SERIAL:
                    renderSwitchCell(cell, getString(R.string.Print_serialNumberForCashier), showSerialSwitch, (switcher, isChecked) -> {
                        showSerialSwitch = isChecked;
                        if (!showSerialSwitch) {
                            showSerialSwitch = false;
                        }
                    });
                    break;

                case SHOW_ORDER_MARK:
                    renderSwitchCell(cell, getString(R.string.Print_orderListShowTagPCF), showPrintMark, (switcher, isChecked) -> {
                        showPrintMark = isChecked;
                        if (!showPrintMark) {
                            showPrintMark = false;
                        }
                    });
                    break;
                case SHOW_ORDER_MARK_ALERT:
                    renderSwitchCell(cell, getString(R.string.Print_showPrintedTagPCF), showPrintMarkAlert, (switcher, isChecked) -> {
                        showPrintMarkAlert = isChecked;
                        if (!showPrintMarkAlert) {
                            showPrintMarkAlert = false;
                        }
                    });
                    break;
                case SHOW_LOGISTIC_ORDER_NUM:
                    renderSwitchCell(cell, getString(R.string.logistics_order_inputNum), showLogisticOrderNum,
                            (buttonView, isChecked) -> showLogisticOrderNum = isChecked);
                    break;
                // Drawn as a link row: the switch is hidden, the arrow is shown, and tapping the
                // whole row opens ShopSelectActivity with the "sync.shipping.only" action. This
                // row holds no state of its own.
                case SYNC_PRINTER:
                    TextView tv = cell.findViewById(R.id.title);
                    SwitchCompat switcher = cell.findViewById(R.id.switcher);
                    IconTextView arrow = cell.findViewById(R.id.arrow);
                    RelativeLayout root_layout = cell.findViewById(R.id.root_layout);

                    tv.setText(R.string.Print_shipping_only_sync);
                    switcher.setVisibility(View.GONE);
                    arrow.setVisibility(View.VISIBLE);

                    root_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PrinterCustomFunctionActivity.this, ShopSelectActivity.class);
                            intent.setAction("sync.shipping.only");
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }

        @Override
        public int viewTypeForRowAtIndexPath(GMIndexPath indexPath) {
            // There is a single view type, so every row shares one cell layout and
            // renderSwitchCell has to undo what the SYNC_PRINTER branch sets.
            return 1;
        }

        /**
         * 开关类型界面的绘制
         */
        private void renderSwitchCell(final GMTableViewCell cell, String title,
                                      boolean isChecked, CompoundButton.OnCheckedChangeListener changeListener) {
            TextView tv = cell.findViewById(R.id.title);
            final SwitchCompat switcher = cell.findViewById(R.id.switcher);
            tv.setText(title);
            switcher.setVisibility(View.VISIBLE);
            // Undoes the link-row setup so that a cell last rendered for SYNC_PRINTER shows no
            // arrow and no longer opens ShopSelectActivity when tapped.
            cell.findViewById(R.id.arrow).setVisibility(View.GONE);
            cell.findViewById(R.id.root_layout).setOnClickListener(null);
            // The old listener is cleared and the new one attached only after setChecked, so
            // restoring the stored state calls neither.
            switcher.setOnCheckedChangeListener(null);
            switcher.setChecked(isChecked);
            switcher.setOnCheckedChangeListener(changeListener);
        }
    }
}
