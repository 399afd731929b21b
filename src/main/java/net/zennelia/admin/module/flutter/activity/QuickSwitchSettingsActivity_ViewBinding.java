/*
 * Looks up the views of QuickSwitchSettingsActivity by resource id and assigns them into its
 * package-visible fields, then nulls those fields on unbind. There are fourteen SwitchCompat
 * fields, one TextView and three views of any type. The one-argument constructor searches from the
 * window's decor view, and the two-argument constructor does the lookups against a given root. The
 * binding is single-use: unbind clears the stored target before the fields, so a second call
 * throws.
 */
package net.zennelia.admin.module.flutter.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class QuickSwitchSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is the signal that makes a repeated unbind throw.
     */
    private QuickSwitchSettingsActivity target;

    /**
     * Uses the decor view as the search root, so the activity must already have its layout set
     * before this constructor runs.
     */
    @UiThread
    public QuickSwitchSettingsActivity_ViewBinding(QuickSwitchSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuickSwitchSettingsActivity_ViewBinding(QuickSwitchSettingsActivity target, View source) {
        this.target = target;

        // The switch fields must all be set before the activity's onCreate attaches listeners to
        // them, or those calls dereference null.
        target.networkLogSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_network_log, "field 'networkLogSwitch'", SwitchCompat.class);
        target.floatingNetworkLogSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_floating_network_log, "field 'floatingNetworkLogSwitch'", SwitchCompat.class);
        target.flutterInteractionLogSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_flutter_interaction_log, "field 'flutterInteractionLogSwitch'", SwitchCompat.class);
        target.forceOverrideSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_force_override, "field 'forceOverrideSwitch'", SwitchCompat.class);
        target.productSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_product, "field 'productSwitch'", SwitchCompat.class);
        target.clientSupplierSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_client_supplier, "field 'clientSupplierSwitch'", SwitchCompat.class);
        target.customerDetailSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_customer_detail, "field 'customerDetailSwitch'", SwitchCompat.class);
        target.goodsStockListSearchSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_goods_stock_list_search, "field 'goodsStockListSearchSwitch'", SwitchCompat.class);
        target.goodsCustomerStatisticsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_goods_customer_statistics, "field 'goodsCustomerStatisticsSwitch'", SwitchCompat.class);
        target.goodsVendorStatisticsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_goods_vendor_statistics, "field 'goodsVendorStatisticsSwitch'", SwitchCompat.class);
        target.goodsSaleStatisticsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_goods_sale_statistics, "field 'goodsSaleStatisticsSwitch'", SwitchCompat.class);
        target.goodsPurchaseStatisticsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_goods_purchase_statistics, "field 'goodsPurchaseStatisticsSwitch'", SwitchCompat.class);
        target.goodsStaffStatisticsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_goods_staff_statistics, "field 'goodsStaffStatisticsSwitch'", SwitchCompat.class);
        target.goodsAnalysisSwitch = Utils.findRequiredViewAsType(source, R.id.switch_settings_goods_analysis, "field 'goodsAnalysisSwitch'", SwitchCompat.class);
        // The management entry and the two row layouts need only to exist; they are used for
        // clicks and visibility, so no specific widget type is checked.
        target.manageDisplayEntry = Utils.findRequiredView(source, R.id.layout_settings_manage_display, "field 'manageDisplayEntry'");
        // Typed as TextView because the activity writes the visible-item count into it.
        target.manageDisplayDesc = Utils.findRequiredViewAsType(source, R.id.tv_settings_manage_display_desc, "field 'manageDisplayDesc'", TextView.class);
        target.floatingNetworkLogLayout = Utils.findRequiredView(source, R.id.layout_settings_floating_network_log, "field 'floatingNetworkLogLayout'");
        target.flutterInteractionLogLayout = Utils.findRequiredView(source, R.id.layout_settings_flutter_interaction_log, "field 'flutterInteractionLogLayout'");
    }

    /**
     * After this call the activity's view fields are null, so any later listener or lifecycle code
     * that touches them would fail.
     */
    @Override
    @CallSuper
    public void unbind() {
        QuickSwitchSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means any second call stops at the check above before touching the
        // activity.
        this.target = null;

        target.networkLogSwitch = null;
        target.floatingNetworkLogSwitch = null;
        target.flutterInteractionLogSwitch = null;
        target.forceOverrideSwitch = null;
        target.productSwitch = null;
        target.clientSupplierSwitch = null;
        target.customerDetailSwitch = null;
        target.goodsStockListSearchSwitch = null;
        target.goodsCustomerStatisticsSwitch = null;
        target.goodsVendorStatisticsSwitch = null;
        target.goodsSaleStatisticsSwitch = null;
        target.goodsPurchaseStatisticsSwitch = null;
        target.goodsStaffStatisticsSwitch = null;
        target.goodsAnalysisSwitch = null;
        target.manageDisplayEntry = null;
        target.manageDisplayDesc = null;
        target.floatingNetworkLogLayout = null;
        target.flutterInteractionLogLayout = null;
    }
}
