/*
 * Looks up the views of QuickSwitchDisplayManageActivity by resource id and writes them into that
 * activity's fields, then nulls those same fields again when unbind runs. The two-argument
 * constructor does all lookups in one pass, fourteen CheckBox fields plus the save view, and the
 * one-argument constructor only supplies the window's decor view as the search root. The binding
 * is single-use: unbind clears the stored target first, so a second unbind call fails instead of
 * silently clearing nothing.
 */
package net.zennelia.admin.module.flutter.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class QuickSwitchDisplayManageActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields receive the views; it becomes null after unbind, and that null is what
     * marks the binding as already cleared.
     */
    private QuickSwitchDisplayManageActivity target;

    /**
     * Searches from the window's decor view, so the activity's layout must already be in place
     * when this runs or the required lookups below fail.
     */
    @UiThread
    public QuickSwitchDisplayManageActivity_ViewBinding(QuickSwitchDisplayManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuickSwitchDisplayManageActivity_ViewBinding(QuickSwitchDisplayManageActivity target, View source) {
        this.target = target;

        // All fourteen CheckBox fields are assigned before the constructor returns, so the
        // activity can use any of them right after binding.
        target.networkLogCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_network_log, "field 'networkLogCheckBox'", CheckBox.class);
        target.floatingNetworkLogCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_floating_network_log, "field 'floatingNetworkLogCheckBox'", CheckBox.class);
        target.flutterInteractionLogCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_flutter_interaction_log, "field 'flutterInteractionLogCheckBox'", CheckBox.class);
        target.forceOverrideCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_force_override, "field 'forceOverrideCheckBox'", CheckBox.class);
        target.productCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_product, "field 'productCheckBox'", CheckBox.class);
        target.clientSupplierCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_client_supplier, "field 'clientSupplierCheckBox'", CheckBox.class);
        target.customerDetailCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_customer_detail, "field 'customerDetailCheckBox'", CheckBox.class);
        target.goodsStockListSearchCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_goods_stock_list_search, "field 'goodsStockListSearchCheckBox'", CheckBox.class);
        target.goodsCustomerStatisticsCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_goods_customer_statistics, "field 'goodsCustomerStatisticsCheckBox'", CheckBox.class);
        target.goodsVendorStatisticsCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_goods_vendor_statistics, "field 'goodsVendorStatisticsCheckBox'", CheckBox.class);
        target.goodsSaleStatisticsCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_goods_sale_statistics, "field 'goodsSaleStatisticsCheckBox'", CheckBox.class);
        target.goodsPurchaseStatisticsCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_goods_purchase_statistics, "field 'goodsPurchaseStatisticsCheckBox'", CheckBox.class);
        target.goodsStaffStatisticsCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_goods_staff_statistics, "field 'goodsStaffStatisticsCheckBox'", CheckBox.class);
        target.goodsAnalysisCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_manage_goods_analysis, "field 'goodsAnalysisCheckBox'", CheckBox.class);
        // The save view is typed as a plain View, so any widget with this id satisfies the lookup.
        target.saveView = Utils.findRequiredView(source, R.id.tv_manage_save, "field 'saveView'");
    }

    /**
     * Must be called at most once per binding; the activity's fields are unusable afterwards until
     * a new binding is made.
     */
    @Override
    @CallSuper
    public void unbind() {
        QuickSwitchDisplayManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a repeated call reaches the exception above
        // rather than touching the activity again.
        this.target = null;

        target.networkLogCheckBox = null;
        target.floatingNetworkLogCheckBox = null;
        target.flutterInteractionLogCheckBox = null;
        target.forceOverrideCheckBox = null;
        target.productCheckBox = null;
        target.clientSupplierCheckBox = null;
        target.customerDetailCheckBox = null;
        target.goodsStockListSearchCheckBox = null;
        target.goodsCustomerStatisticsCheckBox = null;
        target.goodsVendorStatisticsCheckBox = null;
        target.goodsSaleStatisticsCheckBox = null;
        target.goodsPurchaseStatisticsCheckBox = null;
        target.goodsStaffStatisticsCheckBox = null;
        target.goodsAnalysisCheckBox = null;
        target.saveView = null;
    }
}
