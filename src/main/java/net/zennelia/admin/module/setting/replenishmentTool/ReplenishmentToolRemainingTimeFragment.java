/*
 * Shows how many days of the replenishment tool remain and lets the user toggle four of its plugin
 * settings. onCreate reads the plugin with id 191 from DataManager and parses four 0/1 flags from
 * its JSON setting into boolean fields. onViewCreated then fills a donut progress, the day counts
 * and a four-row switch table. Each switch writes straight back into its field, and nothing
 * reaches the presenter until savePluginConfig runs, which onBackPressed calls. The day counts
 * come only from the arguments set by newInstance.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.solriro.common.gmbase.bean.Plugin;

import java.util.Arrays;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseFragment;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.setting.presenter.ReplenishmentToolRemainingTimePresenter;
import net.zennelia.admin.widget.fabbutton.FabButton;
import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.admin.widget.tableview.GMTableView;
import net.zennelia.admin.widget.tableview.GMTableViewCell;
import net.zennelia.admin.widget.tableview.GMTableViewDataSource;
import net.zennelia.admin.widget.tableview.GMTableViewDelegate;

public class ReplenishmentToolRemainingTimeFragment extends MvpBaseFragment<ReplenishmentToolRemainingTimePresenter> implements ReplenishmentToolRemainingTimePresenter.ReplenishmentToolRemainingTimeView {
    /**
     * Row identifiers; the order of cellTypes, not these values, sets the row order in the table.
     */
    private static final int SHOW_STOCK=1;
    private static final int AUTO_PRINT=2;
    private static final int ZERO_TO_ORDER=3;
    private static final int GOODS_REMARK=4;
    private List<Integer> cellTypes= Arrays.asList(SHOW_STOCK,AUTO_PRINT,ZERO_TO_ORDER,GOODS_REMARK);
    /**
     * The four flags stay false when the plugin, its setting or a key is absent or cannot be read
     * as an int, and afterwards hold whatever the switches last set.
     */
    private boolean showStock;
    private boolean autoPrint;
    private boolean zeroToOrder;
    private boolean goodsRemark;

    /**
     * The two counts are stored under "used" and "last", the keys onViewCreated reads back.
     */
    public static ReplenishmentToolRemainingTimeFragment newInstance(int used,int lastDays){
        Bundle bundle=new Bundle();
        bundle.putInt("used",used);
        bundle.putInt("last",lastDays);
        ReplenishmentToolRemainingTimeFragment replenishmentToolRemainingTimeFragment = new ReplenishmentToolRemainingTimeFragment();
        replenishmentToolRemainingTimeFragment.setArguments(bundle);
        return replenishmentToolRemainingTimeFragment;
    }

    @BindView(R.id.progress)
    FabButton donutProgress;
    @BindView(R.id.tableview)
    GMTableView tableView;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_last_info)
    TextView tvLastInfo;
    @BindView(R.id.tv_used_info)
    TextView tvUsedInfo;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_replenishment_tool_remaining_time;
    }

    /**
     * Saves on the way out, since switch changes are otherwise held only in this fragment's
     * fields.
     */
    public void onBackPressed() {

        savePluginConfig();
    }

    @OnClick(R.id.btn_buy)
    public void onBuyClick(){
        startActivity(new Intent(getContext(), ReplenishmentToolPackagesActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a value equal to 1 turns a flag on; any other int leaves it false.
        Plugin plugin=DataManager.getInstance().getPlugin(191);
        if(plugin!=null&&plugin.getSetting()!=null){
            // Each key has its own try, so one missing or non-numeric entry does not stop the
            // rest; a missing key makes get return null, and the resulting exception is caught,
            // leaving the flag false.
            try {
                showStock =plugin.getSetting().getAsJsonObject().get("show_warehouse").getAsInt()==1;
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                autoPrint =plugin.getSetting().getAsJsonObject().get("order_print").getAsInt() == 1;
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                zeroToOrder =plugin.getSetting().getAsJsonObject().get("check_warehouse").getAsInt() == 1;
            }catch (Exception e){
                e.printStackTrace();
            }
            // This key is checked for presence, and the setting for object type, before reading,
            // unlike the three above, which rely on the catch alone.
            if(plugin.getSetting().isJsonObject()&&plugin.getSetting().getAsJsonObject().get("show_goods_desc")!=null){
                try {
                    goodsRemark =plugin.getSetting().getAsJsonObject().get("show_goods_desc").getAsInt()==1;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The data source supplies one switch row per entry in cellTypes.
        tableView.setDataSource(new DataSource());
        tableView.setDelegate(new Delegate());
        int used=getArguments().getInt("used");
        int last=getArguments().getInt("last");
        // Float division of remaining days over total days gives the remaining share as a
        // percentage: used 20 and last 10 give 10 / 30 * 100 ≈ 33.3. A negative last gives a
        // negative value, and 0 used with 0 last gives NaN; both fail the > 0 test, so 0 is shown.
        float progress=(float) last/(last+used)*100;
        donutProgress.setProgress(progress>0?progress:0);
        // The fill animation starts 100 ms after the value is set and is skipped entirely when
        // nothing remains.
        if(progress>0)
        donutProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                donutProgress.showProgress(true);
            }
        },100);

        // Zero or negative remaining days are shown as 0 in red; positive counts are shown in
        // green.
        tvLast.setText(String.valueOf(last>0?last:0));
        tvLast.setTextColor(last>0? Color.rgb(0,230,118):Color.rgb(255,23,68));
        tvLastInfo.setText(String.format(getString(R.string.buhuobao_deadline),last>0?last:0));
        // Used days are shown as passed, without the clamping applied to the remaining days.
        tvUsedInfo.setText(String.format(getString(R.string.used_day),used));
    }

    public class Delegate extends GMTableViewDelegate{

    }
    public class DataSource extends GMTableViewDataSource {

        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int section) {
            LayoutInflater inflater = getLifecycleActivity().getLayoutInflater();
            GMTableViewCell cell = new GMTableViewCell(inflater.inflate(R.layout.cell_type_1,tableView,false));
            return cell;
        }
        @Override
        public int numberOfRowsInSection(GMTableView tableView, int section) {
            // The count ignores section, so each section reports all four rows.
            return cellTypes.size();
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath) {
            // The row index picks the setting from cellTypes; each listener writes the new state
            // back to its field, so a re-rendered cell shows the current value.
            switch (cellTypes.get(indexPath.row)){
                case SHOW_STOCK:
                    // When AppTypeUtils.isForeign() is true, the first two rows use the micro
                    // store labels instead of the replenishment ones.
                    renderSwitchCell(cell, AppTypeUtils.isForeign() ? getString(R.string.Option_micro_store_show_stock):getString(R.string.Option_replent_showStock), showStock, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            showStock=isChecked;
                        }
                    });
                    break;
                case AUTO_PRINT:
                    renderSwitchCell(cell, AppTypeUtils.isForeign() ? getString(R.string.Option_micro_store_order_print):getString(R.string.Option_replent_orderPrint), autoPrint, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            autoPrint=isChecked;
                        }
                    });
                    break;
                case ZERO_TO_ORDER:
                    renderSwitchCell(cell, getString(R.string.Option_replent_zeroAddOrder), zeroToOrder, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            zeroToOrder=isChecked;
                        }
                    });
                    break;
                case GOODS_REMARK:
                    renderSwitchCell(cell, getString(R.string.Option_board_showGoodsRemark), goodsRemark, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            goodsRemark=isChecked;
                        }
                    });
                    break;
            }
        }


        /**
         * The boolean is the initial state for whichever row is rendered, not only the stock row.
         * The old listener is cleared and the checked state set before the new listener is
         * attached, so that setChecked invokes neither.
         */
        private void renderSwitchCell(GMTableViewCell cell, String s, boolean showStock, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            TextView title=(TextView) cell.findViewById(R.id.title);
             SwitchCompat switchCompat=(SwitchCompat) cell.findViewById(R.id.switcher);
            title.setText(s);
            switchCompat.setOnCheckedChangeListener(null);
            switchCompat.setChecked(showStock);
            switchCompat.setOnCheckedChangeListener(onCheckedChangeListener);

        }
    }


    /**
     * Sends the four current flags to the presenter in the order stock, print, zero-stock order,
     * goods remark.
     */
    public void savePluginConfig() {
        mPresenter.savePluginConfig(showStock,autoPrint,zeroToOrder,goodsRemark);
    }
}
