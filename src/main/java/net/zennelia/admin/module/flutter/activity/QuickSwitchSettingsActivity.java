/*
 * Lets the user edit the quick-switch overlay settings, which are held in
 * GlobalQuickSwitchOverlayManager and shown as SwitchCompat toggles. Listeners are attached once
 * in onCreate; bindCurrentState then copies the stored values into the switches on every resume
 * and again when the display-management screen returns RESULT_OK. Each user toggle writes its own
 * value to the manager and then calls notifyOverlayConfigChanged. Because setChecked also fires
 * those listeners, the isBindingState flag suppresses them during programmatic updates. The
 * network-log switch gates the floating and Flutter interaction log switches: turning it off
 * clears both and hides their rows.
 */
package net.zennelia.admin.module.flutter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import java.util.AbstractCollection;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.config.impl.FlutterRefactorConfig;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.widget.GlobalQuickSwitchOverlayManager;

public class QuickSwitchSettingsActivity extends BaseActivity {

    /**
     * Request code for the display-management screen; onActivityResult refreshes the switches only
     * when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_MANAGE_DISPLAY = 1001;

    @BindView(R.id.switch_settings_network_log)
    SwitchCompat networkLogSwitch;
    @BindView(R.id.switch_settings_floating_network_log)
    SwitchCompat floatingNetworkLogSwitch;
    @BindView(R.id.switch_settings_flutter_interaction_log)
    SwitchCompat flutterInteractionLogSwitch;
    @BindView(R.id.switch_settings_force_override)
    SwitchCompat forceOverrideSwitch;
    @BindView(R.id.switch_settings_product)
    SwitchCompat productSwitch;
    @BindView(R.id.switch_settings_client_supplier)
    SwitchCompat clientSupplierSwitch;
    @BindView(R.id.switch_settings_customer_detail)
    SwitchCompat customerDetailSwitch;
    @BindView(R.id.switch_settings_goods_stock_list_search)
    SwitchCompat goodsStockListSearchSwitch;
    @BindView(R.id.switch_settings_goods_customer_statistics)
    SwitchCompat goodsCustomerStatisticsSwitch;
    @BindView(R.id.switch_settings_goods_vendor_statistics)
    SwitchCompat goodsVendorStatisticsSwitch;
    @BindView(R.id.switch_settings_goods_sale_statistics)
    SwitchCompat goodsSaleStatisticsSwitch;
    @BindView(R.id.switch_settings_goods_purchase_statistics)
    SwitchCompat goodsPurchaseStatisticsSwitch;
    @BindView(R.id.switch_settings_goods_staff_statistics)
    SwitchCompat goodsStaffStatisticsSwitch;
    @BindView(R.id.switch_settings_goods_analysis)
    SwitchCompat goodsAnalysisSwitch;
    @BindView(R.id.layout_settings_manage_display)
    View manageDisplayEntry;
    @BindView(R.id.tv_settings_manage_display_desc)
    TextView manageDisplayDesc;
    @BindView(R.id.layout_settings_floating_network_log)
    View floatingNetworkLogLayout;
    @BindView(R.id.layout_settings_flutter_interaction_log)
    View flutterInteractionLogLayout;

    /**
     * True while stored values are pushed into the switches. setChecked fires the
     * change listeners, and this flag stops them from writing the same values back and sending
     * extra change notifications.
     */
    private boolean isBindingState = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_switch_settings;
    }

    /**
     * Listeners are attached here, only once, before onResume first binds state, so that first
     * bind already runs with the listeners in place and relies on isBindingState to stay silent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Rebinding on every resume picks up any value changed elsewhere while this screen was in the
     * background.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindCurrentState();
    }

    /**
     * A cancelled or failed return from the management screen leaves the switches untouched here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MANAGE_DISPLAY && resultCode == RESULT_OK) {
            bindCurrentState();
        }
    }

    /**
     * Wires the management entry and one listener per switch. Every switch listener follows the
     * same pattern: it returns at once while isBindingState is true, otherwise it persists the new
     * value and then notifies the overlay.
     */
    private void initView() {
        // Opened for a result, so that RESULT_OK from the management screen can trigger a refresh
        // of this screen.
        manageDisplayEntry.setOnClickListener(v ->
                startActivityForResult(new Intent(this, QuickSwitchDisplayManageActivity.class), REQUEST_CODE_MANAGE_DISPLAY));

        forceOverrideSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setForceOverrideEnabled(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });

        // Turning this off cascades to the two dependent log settings. Example: all three are on
        // and the user turns network logging off; the manager stores false for all three, both
        // dependent switches are unchecked, and one notification is sent. Turning it back on does
        // not re-enable the dependents.
        networkLogSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setNetworkLogEnabled(isChecked);
            if (!isChecked) {
                GlobalQuickSwitchOverlayManager.setFloatingNetworkLogEnabled(false);
                GlobalQuickSwitchOverlayManager.setFlutterInteractionLogEnabled(false);
                // The flag is raised around these setChecked calls so the dependent listeners do
                // not store false a second time or send their own notifications.
                isBindingState = true;
                floatingNetworkLogSwitch.setChecked(false);
                flutterInteractionLogSwitch.setChecked(false);
                isBindingState = false;
            }
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
            // Runs after the notification and reads the switch's checked state, so the dependent
            // rows hide or reappear to match the new value.
            syncNetworkDependentState();
        });

        floatingNetworkLogSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setFloatingNetworkLogEnabled(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });

        flutterInteractionLogSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setFlutterInteractionLogEnabled(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });

        // The per-feature switches from here on store user overrides through the matching
        // setSaved…Override call, one call per switch.
        productSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setSavedProductOverride(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });

        clientSupplierSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setSavedClientSupplierOverride(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });

        customerDetailSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setSavedCustomerDetailOverride(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });

        goodsStockListSearchSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setSavedGoodsStockListSearchOverride(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });
        goodsCustomerStatisticsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setSavedGoodsCustomerStatisticsOverride(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });
        goodsVendorStatisticsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setSavedGoodsVendorStatisticsOverride(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });
        goodsSaleStatisticsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setSavedGoodsSaleStatisticsOverride(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });
        goodsPurchaseStatisticsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setSavedGoodsPurchaseStatisticsOverride(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });
        goodsStaffStatisticsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setSavedGoodsStaffStatisticsOverride(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });
        goodsAnalysisSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isBindingState) {
                return;
            }
            GlobalQuickSwitchOverlayManager.setSavedGoodsAnalysisOverride(isChecked);
            GlobalQuickSwitchOverlayManager.notifyOverlayConfigChanged();
        });
    }

    /**
     * Reads the current environment, plugin and FlutterRefactorConfig values and passes each one
     * to the matching getSaved…Override getter. The value that getter returns becomes the switch
     * state, and the flag keeps these updates from writing anything back.
     */
    private void bindCurrentState() {
        boolean supportsNewFlutterCustomAttribute = DataManager.getInstance()
                .getEnvironment()
                .isNewFlutterCustomAttributeProduct();
        boolean supportsNewFlutterCustomAttributeClientSupplier = DataManager.getInstance()
                .getEnvironment()
                .isNewFlutterCustomAttributeClientSupplier();
        // Plugin check with id 165 supplies the value passed to the customer-detail getter.
        boolean supportsFlutterCustomerDetail = DataManager.getInstance()
                .isPluginEnable(165);
        // Must be raised before the first setChecked, since each changed switch calls its listener
        // synchronously.
        isBindingState = true;
        networkLogSwitch.setChecked(GlobalQuickSwitchOverlayManager.isNetworkLogEnabled());
        floatingNetworkLogSwitch.setChecked(GlobalQuickSwitchOverlayManager.isFloatingNetworkLogEnabled());
        flutterInteractionLogSwitch.setChecked(GlobalQuickSwitchOverlayManager.isFlutterInteractionLogEnabled());
        forceOverrideSwitch.setChecked(GlobalQuickSwitchOverlayManager.isForceOverrideEnabled());
        productSwitch.setChecked(GlobalQuickSwitchOverlayManager.getSavedProductOverride(supportsNewFlutterCustomAttribute));
        clientSupplierSwitch.setChecked(GlobalQuickSwitchOverlayManager.getSavedClientSupplierOverride(supportsNewFlutterCustomAttributeClientSupplier));
        customerDetailSwitch.setChecked(GlobalQuickSwitchOverlayManager.getSavedCustomerDetailOverride(supportsFlutterCustomerDetail));
        goodsStockListSearchSwitch.setChecked(GlobalQuickSwitchOverlayManager.getSavedGoodsStockListSearchOverride(
                FlutterRefactorConfig.isGoodsStockListSearchUseFlutterByPlugin()));
        goodsCustomerStatisticsSwitch.setChecked(GlobalQuickSwitchOverlayManager.getSavedGoodsCustomerStatisticsOverride(
                FlutterRefactorConfig.isGoodsCustomerStatisticsDetailUseFlutterByPlugin()));
        goodsVendorStatisticsSwitch.setChecked(GlobalQuickSwitchOverlayManager.getSavedGoodsVendorStatisticsOverride(
                FlutterRefactorConfig.isGoodsVendorStatisticsDetailUseFlutterByPlugin()));
        goodsSaleStatisticsSwitch.setChecked(GlobalQuickSwitchOverlayManager.getSavedGoodsSaleStatisticsOverride(
                FlutterRefactorConfig.isGoodsSaleStatisticsDetailUseFlutterByPlugin()));
        goodsPurchaseStatisticsSwitch.setChecked(GlobalQuickSwitchOverlayManager.getSavedGoodsPurchaseStatisticsOverride(
                FlutterRefactorConfig.isGoodsPurchaseStatisticsDetailUseFlutterByPlugin()));
        goodsStaffStatisticsSwitch.setChecked(GlobalQuickSwitchOverlayManager.getSavedGoodsStaffStatisticsOverride(
                FlutterRefactorConfig.isGoodsStaffStatisticsDetailUseFlutterByPlugin()));
        goodsAnalysisSwitch.setChecked(GlobalQuickSwitchOverlayManager.getSavedGoodsAnalysisOverride(
                FlutterRefactorConfig.isGoodsAnalysisUseFlutterByPlugin()));
        // Lowered before the follow-up steps; they only change visibility, enabled state and text,
        // so no listener fires after this point.
        isBindingState = false;
        syncNetworkDependentState();
        updateDisplaySummary();
    }

    /**
     * Derives dependent state from the network switch itself rather than from the manager, so it
     * matches what is on screen. When the switch is off, both dependent rows are hidden with GONE
     * and their switches are disabled.
     */
    private void syncNetworkDependentState() {
        boolean networkLogEnabled = networkLogSwitch.isChecked();
        floatingNetworkLogLayout.setVisibility(networkLogEnabled ? View.VISIBLE : View.GONE);
        flutterInteractionLogLayout.setVisibility(networkLogEnabled ? View.VISIBLE : View.GONE);
        floatingNetworkLogSwitch.setEnabled(networkLogEnabled);
        flutterInteractionLogSwitch.setEnabled(networkLogEnabled);
    }

    /**
     * Shows only the number of visible item ids; for example, three ids produce "当前展示 3 项".
     */
    private void updateDisplaySummary() {
        AbstractCollection<?> visibleItemIds = GlobalQuickSwitchOverlayManager.getVisibleItemIds();
        manageDisplayDesc.setText("当前展示 " + visibleItemIds.size() + " 项");
    }
}
