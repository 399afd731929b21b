/*
 * Lists the replenishment packages the user can buy and hands the chosen one to the online pay
 * screen. onCreate installs the table's data source and delegate, then asks the presenter for the
 * package list. The presenter answers through userBuhuobaoPackageListResult, which replaces data
 * and refreshes the table. The data source, the delegate and the pay handler share data and
 * selectedIndex: a row tap sets the index and redraws, and the pay button serializes
 * data.get(selectedIndex) to JSON for the next screen.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.setting.presenter.ReplenishmentToolPackagesPresenter;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.admin.widget.tableview.GMTableView;
import net.zennelia.admin.widget.tableview.GMTableViewCell;
import net.zennelia.admin.widget.tableview.GMTableViewDataSource;
import net.zennelia.admin.widget.tableview.GMTableViewDelegate;
import net.zennelia.lib.core.bean.BuhuobaoPackage;
import net.zennelia.lib.core.bean.BuhuobaoPackagesResponse;

public class ReplenishmentToolPackagesActivity extends MvpBaseActivity<ReplenishmentToolPackagesPresenter> implements ReplenishmentToolPackagesPresenter.ReplenishmentToolPackagesView {

    @BindView(R.id.tableview)
    GMTableView tableView;
    /**
     * Starts empty so the table draws zero rows until the presenter's result arrives.
     */
    List<BuhuobaoPackage> data = new ArrayList<>(0);
    @BindView(R.id.btn_pay)
    Button btnPay;
    /**
     * -1 means no row is chosen; it becomes a real row only through a row tap or when the list
     * holds exactly one package.
     */
    int selectedIndex = -1;
    @BindView(R.id.img_mall)
    ImageView imgMall;

    private void loadData() {
        mPresenter.userBuhuobaoPackageList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replenishment_tool_packages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tableView.setDataSource(new DataSource());
        tableView.setDelegate(new Delegate());
        // The mall icon shows only when DataManager reports basic replenishment; its click opens
        // the mall URL of the current environment in the in-app web screen.
        imgMall.setVisibility(DataManager.getInstance().isBasicReplenishment() ? View.VISIBLE : View.GONE);
        imgMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = DataManager.getInstance().getEnvironment().getWebUrl().getBuhuobaoShoppingMall().getUrl();
                startActivity(NWebActivity.viewUrl(ReplenishmentToolPackagesActivity.this,getString(R.string.Side_replenishmentBaby),url,null));

            }
        });
        // Runs after the data source and delegate are set, so the result's notifyDataSetChanged
        // redraws a table that is ready.
        loadData();
    }

    @OnClick(R.id.btn_pay)
    public void onPayClick() {
        Intent intent = new Intent(this, ReplenishmentToolOnlinePayActivity.class);
        // Passes the selected package as a JSON string under the key "json"; within this class
        // btnPay is enabled only in the paths that also set selectedIndex to a row.
        intent.putExtra("json", SimpleGson.getInstance().toJson(data.get(selectedIndex)));
        startActivity(intent);
    }

    public class DataSource extends GMTableViewDataSource {

        @Override
        public int numberOfRowsInSection(@NonNull GMTableView tableView, int section) {
            // Row count equals the package list size whatever section is asked for.
            return data.size();
        }

        @Override
        public String titleForHeaderInSection(@NonNull GMTableView tableView, int section) {
            return "";
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath) {

            TextView title = (TextView) cell.findViewById(R.id.title);
            TextView value = (TextView) cell.findViewById(R.id.value);
            BuhuobaoPackage bp = data.get(indexPath.row);
            title.setText(bp.getName());
            value.setText(PrecisionStrategyHelper.bigDecimalToString(bp.getPrice(),PrecisionAndStrategy.getPRICE()));

            // The chosen row gets a fixed highlight colour and every other row the default
            // selector, so the else branch resets a cell that was highlighted before.
            if (indexPath.row == selectedIndex) {
                cell.itemView.setBackgroundColor(Color.parseColor("#E5F1FF"));
            } else {
                cell.itemView.setBackgroundResource(R.drawable.default_white_selector);
            }
        }

        @Override
        public GMTableViewCell cellForRowAtIndexPath(@NonNull GMTableView tableView, int section) {
            // Inflates cell_type_2 with the table as parent for layout params but without
            // attaching it; renderForRowAtIndexPath later fills its title and value views.
            View v = ReplenishmentToolPackagesActivity.this.getLayoutInflater().inflate(R.layout.cell_type_2, tableView, false);
            return new GMTableViewCell(v);
        }
    }

    public class Delegate extends GMTableViewDelegate {
        @Override
        public void didSelectRowAtIndexPath(@NonNull GMTableView tableView, GMIndexPath indexPath) {
            // Stores only the row index, which is read against whatever list data holds at the
            // next render or pay click.
            selectedIndex = indexPath.row;
            btnPay.setEnabled(true);
            // Redraws every row so the old highlight clears and the new one appears.
            ReplenishmentToolPackagesActivity.this.tableView.notifyDataSetChanged();
        }
    }

    @Override
    public void userBuhuobaoPackageListResult(BuhuobaoPackagesResponse response) {
        // Replaces the list reference outright; the data source reads the field on each call, so
        // the new list shows after the refresh below.
        this.data = response.info.list;
        // With exactly one package it is preselected and payment is enabled, e.g. a one-item list
        // gives selectedIndex 0; with two or more the user must tap a row first.
        if (data.size() == 1) {
            selectedIndex = 0;
            btnPay.setEnabled(true);
        }
        tableView.notifyDataSetChanged();
    }
}
