/*
 * Lets the user pick which items the quick-switch overlay shows. Each check box is keyed by an
 * item id in a fixed insertion order, and on create the boxes are filled from the manager's
 * visible ids. Save collects the checked ids and adds network_log when a log that depends on it is
 * chosen. It then writes the set back, tells the manager the config changed, and finishes with
 * RESULT_OK.
 */
package net.zennelia.admin.module.flutter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.AbstractCollection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.widget.GlobalQuickSwitchOverlayManager;

public class QuickSwitchDisplayManageActivity extends BaseActivity {

    /**
     * Maps item ids to check boxes. LinkedHashMap keeps the order of initCheckBoxMap, and that
     * order becomes the order of the saved set. The keys must match the ids the manager uses.
     */
    private final LinkedHashMap<String, CheckBox> checkBoxMap = new LinkedHashMap<>();

    @BindView(R.id.cb_manage_network_log)
    CheckBox networkLogCheckBox;

    @BindView(R.id.cb_manage_floating_network_log)
    CheckBox floatingNetworkLogCheckBox;

    @BindView(R.id.cb_manage_flutter_interaction_log)
    CheckBox flutterInteractionLogCheckBox;

    @BindView(R.id.cb_manage_force_override)
    CheckBox forceOverrideCheckBox;

    @BindView(R.id.cb_manage_product)
    CheckBox productCheckBox;

    @BindView(R.id.cb_manage_client_supplier)
    CheckBox clientSupplierCheckBox;

    @BindView(R.id.cb_manage_customer_detail)
    CheckBox customerDetailCheckBox;

    @BindView(R.id.cb_manage_goods_stock_list_search)
    CheckBox goodsStockListSearchCheckBox;

    @BindView(R.id.cb_manage_goods_customer_statistics)
    CheckBox goodsCustomerStatisticsCheckBox;

    @BindView(R.id.cb_manage_goods_vendor_statistics)
    CheckBox goodsVendorStatisticsCheckBox;

    @BindView(R.id.cb_manage_goods_sale_statistics)
    CheckBox goodsSaleStatisticsCheckBox;

    @BindView(R.id.cb_manage_goods_purchase_statistics)
    CheckBox goodsPurchaseStatisticsCheckBox;

    @BindView(R.id.cb_manage_goods_staff_statistics)
    CheckBox goodsStaffStatisticsCheckBox;

    @BindView(R.id.cb_manage_goods_analysis)
    CheckBox goodsAnalysisCheckBox;

    @BindView(R.id.tv_manage_save)
    View saveView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_switch_display_manage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map must be filled before binding; otherwise the loops see no entries, and nothing
        // is checked or saved.
        initCheckBoxMap();
        bindCurrentSelection();
        saveView.setOnClickListener(v -> saveSelection());
    }

    private void initCheckBoxMap() {
        checkBoxMap.put("network_log", networkLogCheckBox);
        checkBoxMap.put("floating_network_log", floatingNetworkLogCheckBox);
        checkBoxMap.put("flutter_interaction_log", flutterInteractionLogCheckBox);
        checkBoxMap.put("force_override", forceOverrideCheckBox);
        checkBoxMap.put("product", productCheckBox);
        checkBoxMap.put("client_supplier", clientSupplierCheckBox);
        checkBoxMap.put("customer_detail", customerDetailCheckBox);
        checkBoxMap.put("goods_stock_list_search", goodsStockListSearchCheckBox);
        checkBoxMap.put("goods_customer_statistics", goodsCustomerStatisticsCheckBox);
        checkBoxMap.put("goods_vendor_statistics", goodsVendorStatisticsCheckBox);
        checkBoxMap.put("goods_sale_statistics", goodsSaleStatisticsCheckBox);
        checkBoxMap.put("goods_purchase_statistics", goodsPurchaseStatisticsCheckBox);
        checkBoxMap.put("goods_staff_statistics", goodsStaffStatisticsCheckBox);
        checkBoxMap.put("goods_analysis", goodsAnalysisCheckBox);
    }

    private void bindCurrentSelection() {
        AbstractCollection visibleItemIds = GlobalQuickSwitchOverlayManager.getVisibleItemIds();
        for (Map.Entry<String, CheckBox> entry : checkBoxMap.entrySet()) {
            // Ids from the manager that have no box here are ignored, and they are not part of the
            // set built on save.
            entry.getValue().setChecked(visibleItemIds.contains(entry.getKey()));
        }
    }

    private void saveSelection() {
        LinkedHashSet<String> selectedItemIds = new LinkedHashSet<>();
        for (Map.Entry<String, CheckBox> entry : checkBoxMap.entrySet()) {
            if (entry.getValue().isChecked()) {
                selectedItemIds.add(entry.getKey());
            }
        }
        // 悬浮网络日志和Flutter交互日志依赖网络日志
        if (selectedItemIds.contains("floating_network_log")
                || selectedItemIds.contains("flutter_interaction_log")) {
            selectedItemIds.add("network_log");
        }
        // This is reached only when nothing is checked, because the dependency rule never empties
        // the set. The toast is shown and nothing is written.
        if (selectedItemIds.isEmpty()) {
            ToastUtils.showShort("至少保留 1 个展示项");
            return;
        }
        // The set is written before the change notice is sent.
        GlobalQuickSwitchOverlayManager.setVisibleItemIds(selectedItemIds);
        GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        ToastUtils.showShort("保存成功");
        // RESULT_OK tells a caller that started this screen for a result that a save happened;
        // leaving with back returns without it.
        setResult(RESULT_OK);
        finish();
    }
}
