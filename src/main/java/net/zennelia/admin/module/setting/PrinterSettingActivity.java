/*
 * Shows a table of printer options and opens the matching screen when a row is tapped.
 * updateCellTypes rebuilds the shared cellTypes list, which holds one list per section with one
 * cell-type constant in each. DataSource and Delegate both index into that list by section and
 * row, so every table callback reads whatever the last rebuild produced. The list is rebuilt at
 * start, after location permission is granted, and on each received Wi-Fi signal-strength
 * broadcast, because the third section depends on the current network name. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package net.zennelia.admin.module.setting;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.solriro.alivideo.video.util.L;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.base.callback.OnPermissionCallback;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.admin.widget.tableview.GMTableView;
import net.zennelia.admin.widget.tableview.GMTableViewCell;
import net.zennelia.admin.widget.tableview.GMTableViewDataSource;
import net.zennelia.admin.widget.tableview.GMTableViewDelegate;

public class PrinterSettingActivity extends BaseActivity {

    /**
     * Cell-type tags stored in cellTypes; they are separate from the view types returned by
     * viewTypeForRowAtIndexPath, which only pick a layout.
     */
    private static final int PRINTER = 1;
    private static final int CUSTOM_FUNCTION = 2;
    private static final int PRINTER_WIFI = 3;

    @BindView(R.id.gmtv_printer_setting)
    GMTableView gmtvPrinterSetting;
    /**
     * The outer index is the table section and the inner index is the row; after a rebuild it
     * holds two or three single-row sections.
     */
    private List<List<Integer>> cellTypes = new ArrayList<>(3);

    /**
     * Each broadcast matching the filter rebuilds the sections, so the Wi-Fi row appears or
     * disappears without reopening the screen.
     */
    BroadcastReceiver ssidChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.i("ssid change");
            refreshCellTypes(PrinterSettingActivity.this);
        }
    };


    private void initview() {
        // cellTypes is filled before the data source is attached, so the first section and row
        // counts read a built list rather than an empty one.
        updateCellTypes();
        gmtvPrinterSetting.setDataSource(new DataSource());
        gmtvPrinterSetting.setDelegate(new Delegate());


    }

    private void listenToSSIDChange() {
        IntentFilter filter = new IntentFilter();
        // The filter carries only the signal-strength action, so rebuilds follow RSSI broadcasts,
        // and each rebuild reads the network name again.
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        registerReceiver(ssidChangeReceiver, filter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_printer_setting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The table and its data source are set up before the receiver is registered, because a
        // broadcast triggers a rebuild that notifies the table.
        initview();
        listenToSSIDChange();

        // Location permission is needed to read the Wi-Fi name
        RxPermissionUtil.INSTANCE.requestPermission(
                mContext,
                new OnPermissionCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        // Only a grant triggers a second rebuild; on denial the sections built by
                        // initview stay as they are.
                        if (response) {
                            refreshCellTypes(PrinterSettingActivity.this);
                        }
                    }
                },
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the registration would outlive the
        // activity.
        unregisterReceiver(ssidChangeReceiver);
    }

    /**
     * Static raw-typed accessor; callers cast each section to List and each entry to int.
     */
    public static List getCellTypes(PrinterSettingActivity activity) {
        return activity.cellTypes;
    }

    public static void refreshCellTypes(PrinterSettingActivity activity) {
        activity.updateCellTypes();
    }

    /**
     * Clears and refills the list every index callback reads, then notifies the table. With the
     * SSID "ZenneLia" the result is [[1],[2],[3]]; on any other network it is [[1],[2]].
     */
    private void updateCellTypes() {
        cellTypes.clear();
        List<Integer> printerSection = new ArrayList<>();
        printerSection.add(PRINTER);

        List<Integer> customFunctionSection = new ArrayList<>();
        customFunctionSection.add(CUSTOM_FUNCTION);


        cellTypes.add(printerSection);
        cellTypes.add(customFunctionSection);

        if ("ZenneLia".equals(AndroidUtil.getSSID(mContext))) {
            List<Integer> printerWifiSection = new ArrayList<>();
            printerWifiSection.add(PRINTER_WIFI);
            cellTypes.add(printerWifiSection);
        }

        gmtvPrinterSetting.notifyDataSetChanged();
    }

    public class DataSource extends GMTableViewDataSource {

        @Override
        public int numberOfSectionsInTableView(GMTableView tableView) {
            return getCellTypes(PrinterSettingActivity.this).size();
        }

        @Override
        public int numberOfRowsInSection(GMTableView tableView, int section) {
            List list = getCellTypes(PrinterSettingActivity.this);
            return ((List) list.get(section)).size();
        }


        @Override
        public int viewTypeForRowAtIndexPath(GMIndexPath indexPath) {
            // All three known cell types share view type 1, which inflates
            // cell_printing_setting_cell_type_2; any other value gives view type 2.
            int cellType = (int) ((List) getCellTypes(PrinterSettingActivity.this).get(indexPath.section)).get(indexPath.row);
            switch (cellType) {
                case PRINTER:
                case CUSTOM_FUNCTION:
                case PRINTER_WIFI:
                    return 1;
                default:
                    return 2;
            }
        }

        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int viewType) {
            // Only the view type is passed in, not the index path, so the text for each row is
            // filled in later by renderForRowAtIndexPath.
            switch (viewType) {
                case 1:
                    return new GMTableViewCell(
                            getLayoutInflater().inflate(R.layout.cell_printing_setting_cell_type_2, tableView, false)
                    );
                case 2:
                    return new GMTableViewCell(
                            getLayoutInflater().inflate(R.layout.cell_printing_setting_cell_type_1, tableView, false)
                    );
                default:
                    break;
            }

            return null;
        }

        /**
         * The cast assumes the inflated layout has a TextView with id title.
         */
        private void renderTextCell(GMTableViewCell cell, String title) {
            TextView tv = (TextView) cell.findViewById(R.id.title);
            tv.setText(title);
        }

        @Override
        public String titleForHeaderInSection(GMTableView tableView, int section) {
            // Every section gets an empty header title.
            return "";
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath) {
            List list = getCellTypes(PrinterSettingActivity.this);
            int cellType = (int) ((List) list.get(indexPath.section)).get(indexPath.row);
            // A cell type with no case here leaves the cell's text as it was inflated.
            switch (cellType) {
                case PRINTER:
                    renderTextCell(cell, getString(R.string.Option_printer));
                    break;
                case CUSTOM_FUNCTION:
                    renderTextCell(cell, getString(R.string.Option_printerCustomFunc));
                    break;
                case PRINTER_WIFI:
                    renderTextCell(cell, getString(R.string.Option_printerWifi));
                    break;
            }
        }
    }


    public class Delegate extends GMTableViewDelegate {
        @Override
        public void didSelectRowAtIndexPath(GMTableView tableView, GMIndexPath indexPath) {
            List list = getCellTypes(PrinterSettingActivity.this);
            // The tapped cell type is looked up by section and row in the same list the data
            // source renders from.
            int cellType = (int) ((List) list.get(indexPath.section)).get(indexPath.row);
            switch (cellType) {
                case PRINTER:
                    PrinterSettingActivity.this.startActivity(new Intent(PrinterSettingActivity.this, PrinterMachineActivity.class));

                    break;
                case CUSTOM_FUNCTION:
                    // 跨境版本只要打印pc端的设置项
                    if (AppTypeUtils.isForeign()) {
                        startActivity(new Intent(PrinterSettingActivity.this, PrintPCSettingActivity.class));
                        return;
                    }
                    PrinterSettingActivity.this.startActivity(new Intent(PrinterSettingActivity.this, PrinterCustomFunctionActivity.class));
                    break;
                case PRINTER_WIFI:
                    String url = "http://10.10.1.1/index.html";
                    // Opens the printer's configuration page in the in-app web view, titled with
                    // the print-settings string. This row exists only while the network name
                    // matches the check in updateCellTypes.
                    PrinterSettingActivity.this.startActivity(NWebActivity.viewUrl(mContext, getString(R.string.Option_printSet), url, "1"));
                    break;
            }
        }
    }
}
