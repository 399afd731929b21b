/*
 * Lists the user's shops plus one extra real-time printer entry in a two-section table and, on a
 * tap, opens BindPrinterActivity with the chosen entry's name and id. onCreate fills two parallel
 * nested lists from DataManager, then attaches DataSource and Delegate. DataSource reads the names
 * for section counts, row counts and cell text, and Delegate reads the same indices from both
 * lists to build the intent extras.
 */
package net.zennelia.admin.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.admin.widget.tableview.GMTableView;
import net.zennelia.admin.widget.tableview.GMTableViewCell;
import net.zennelia.admin.widget.tableview.GMTableViewDataSource;
import net.zennelia.admin.widget.tableview.GMTableViewDelegate;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Shop;

public class SelectShopActivity extends BaseActivity {

    /**
     * The outer index is the table section and the inner index is the row; this list is kept
     * index-for-index with shopIds so a tapped cell's name and id line up.
     */
    private List<List<String>> shopNames = new ArrayList<>();
    private List<List<String>> shopIds = new ArrayList<>();

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.tabview)
    GMTableView tabview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_printer_machine_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews fills the lists before the data source is attached, so the table's first count
        // queries already see both sections.
        initViews();
        tabview.setDataSource(new DataSource());
        tabview.setDelegate(new Delegate());
    }

    private void initViews() {
        mDKToolbar.setTitle(getString(R.string.Option_chose_choseShop));
        initData();
    }

    /**
     * Builds exactly two sections: section 0 holds one row per shop, and section 1 holds a single
     * row with the real-time printer label and id "9999". With three shops the table shows 3 rows,
     * then 1 row; with no shops section 0 is empty but section 1 still appears.
     */
    private void initData() {
        List<Shop> shops = DataManager.getInstance().getShops();
        List<String> shopName = new ArrayList<>();
        List<String> logisticsPrint = new ArrayList<>();
        List<String> shopId = new ArrayList<>();
        List<String> logisticsPrintId = new ArrayList<>();
        for (Shop shop : shops) {
            shopName.add(shop.getName());
            shopId.add(String.valueOf(shop.getId()));
        }
        logisticsPrint.add(getString(R.string.Option_realTimePrinter));
        logisticsPrintId.add("9999");
        shopNames.add(shopName);
        shopNames.add(logisticsPrint);
        shopIds.add(shopId);
        shopIds.add(logisticsPrintId);
        tabview.notifyDataSetChanged();
    }


    public class DataSource extends GMTableViewDataSource {

        @Override
        public int numberOfSectionsInTableView(GMTableView tableView) {
            return shopNames.size();
        }

        @Override
        public String titleForHeaderInSection(GMTableView tableView, int section) {
            return "";
        }

        @Override
        public int numberOfRowsInSection(GMTableView tableView, int section) {
            return shopNames.get(section).size();
        }

        /**
         * One layout serves every row, since viewTypeForRowAtIndexPath returns 1 for all of them.
         */
        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_select_printer, tableView, false);
            return new GMTableViewCell(view);
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath) {
            String shopName = shopNames.get(indexPath.section).get(indexPath.row);
            TextView shop_name = (TextView) cell.findViewById(R.id.shop_name);
            shop_name.setText(shopName);
        }

        @Override
        public int viewTypeForRowAtIndexPath(GMIndexPath indexPath) {
            return 1;
        }
    }


    public class Delegate extends GMTableViewDelegate {
        @Override
        public void didSelectRowAtIndexPath(GMTableView tableView, GMIndexPath indexPath) {
            Intent intent = new Intent(SelectShopActivity.this, BindPrinterActivity.class);
            intent.putExtra("shopName", shopNames.get(indexPath.section).get(indexPath.row));
            intent.putExtra("shopId", shopIds.get(indexPath.section).get(indexPath.row));
            startActivity(intent);
        }
    }
}
