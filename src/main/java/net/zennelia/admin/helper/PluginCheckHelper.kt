/*
 * Each entry point checks a switch before it builds an intent. Goods analysis follows the config
 * center's flutterRefactor flag. Goods edit and copy, and client or supplier edit, follow
 * environment flags. Client detail follows plugin 165. These last three give way to
 * GlobalQuickSwitchOverlayManager's saved overrides when forcing is on. Native screens get their
 * data as GsonUtils JSON or as ids, and edit and copy screens open through start so an Activity
 * caller receives the result. Copying takes two steps: onGoodCopyClick stores the id and options
 * in DataManager and opens the group picker, and gotoCopyProduct then runs with the picked group.
 */
package net.zennelia.admin.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.config.ConfigCenterManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.analysis.GoodsAnalysisActivity
import net.zennelia.admin.module.customer.CustomerEditActivity
import net.zennelia.admin.module.customer.CustomerInfoActivity
import net.zennelia.admin.module.goods.GoodsEditActivity
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.widget.GlobalQuickSwitchOverlayManager
import net.zennelia.lib.core.bean.CustomerInfoBean
import net.zennelia.lib.core.bean.GoodsBean

/**
 * Opens a goods or client screen, as a Flutter page or a native one by what the server enables for
 * the shop (with the developer quick-switch overriding it when forced).
 */
class PluginCheckHelper {

    /** Goods detail (analysis). */
    @JvmOverloads
    fun onGoodClick(context: Context, goods: GoodsBean, fromMask: Boolean = false, guideMode: Int? = null) {
        // The Flutter path returns early and passes only the goods, so guideMode never reaches it.
        if (ConfigCenterManager.flutterRefactor.isGoodsAnalysisUseFlutter()) {
            FlutterJumpHelper.jumpGoodsAnalysis(context, goods)
            return
        }
        // The goods travel in the data URI (scheme zennelia, authority goods), not in an extra;
        // Uri.Builder.query encodes the JSON text before setting it.
        val intent = Intent(context, GoodsAnalysisActivity::class.java)
        // GoodsAnalysisActivity reads the goods as JSON from the query of its data.
        intent.data = Uri.Builder().scheme("zennelia").authority("goods")
            .query(GsonUtils.getInstance().beanToJson(goods)).build()
        // With a null guideMode the intent has no guide_mode extra at all.
        guideMode?.let { intent.putExtra("guide_mode", it) }
        context.startActivity(intent)
    }

    /**
     * Overload for callers that have only an id: it builds a bare GoodsBean whose other fields
     * keep their defaults, then takes the full detail path with no guide mode.
     */
    fun onGoodClick(context: Context, productId: String) {
        onGoodClick(context, GoodsBean().apply { id = productId }, false, null)
    }

    /** Goods edit. */
    fun onGoodModifyClick(context: Context, productId: String, fromMask: Boolean) {
        // The Flutter edit page passes request code 34, the same as the native edit screen; the
        // Flutter copy page passes 101 instead.
        if (shouldUseFlutterProduct()) {
            FlutterJumpHelper.jumpGoodsEdit(context, productId, 34)
            return
        }
        val intent = Intent(context, GoodsEditActivity::class.java)
        intent.putExtra("goods_id", productId)
        intent.putExtra("goods_action", GoodsEditActivity.ACTION_EDIT)
        start(context, intent, 34)
    }

    /**
     * Copy of a goods: the goods group (shop) it goes to is picked first; the pick (event 189)
     * continues with gotoCopyProduct.
     */
    fun onGoodCopyClick(context: Context, productId: String, selectTag: String, onlyMixedColor: Boolean) {
        // These values are stored before the picker opens because the picked group arrives later,
        // outside this call, and the next step can then read them from DataManager.
        DataManager.getInstance().setCopyProductId(productId)
        DataManager.getInstance().setGroupSelectTag(selectTag)
        DataManager.getInstance().setOnlyMixedColor(onlyMixedColor)
        FlutterJumpHelper.jumpSelectGroup(context, "goods_group", 103, true)
    }

    /** Asks whether the skus are copied too, then copies. */
    fun gotoCopyProduct(context: Context, productId: String, goodsGroupId: Long, groupName: String) {
        // Item 0 copies the skus and item 1 ignores them, so which == 0 becomes withSku. Cancel
        // has no listener, so no copy starts.
        AlertDialog.Builder(context)
            .setItems(arrayOf(context.getString(R.string.copy_sku_together), context.getString(R.string.ignore_the_sku_when_copying))) { dialog, which ->
                dialog.dismiss()
                gotoCopyProductWithoutOption(context, productId, goodsGroupId, groupName, which == 0)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun gotoCopyProductWithoutOption(context: Context, productId: String, goodsGroupId: Long, groupName: String, withSku: Boolean) {
        // The copy flag is cleared before either path, so it is reset even when the Flutter page
        // opens.
        DataManager.getInstance().setCopyProduct(false)
        if (shouldUseFlutterProduct()) {
            FlutterJumpHelper.jumpGoodsCopy(context, productId, goodsGroupId, groupName, withSku, 101)
            return
        }
        val intent = Intent(context, GoodsEditActivity::class.java)
        intent.putExtra("goods_id", productId)
        intent.putExtra("goods_group_id", goodsGroupId)
        // Example: withSku true gives ACTION_COPY_WITH_SKU and false gives ACTION_COPY. The native
        // copy reuses request code 34 from edit.
        intent.putExtra("goods_action", if (withSku) GoodsEditActivity.ACTION_COPY_WITH_SKU else GoodsEditActivity.ACTION_COPY)
        start(context, intent, 34)
    }

    /** Client or supplier detail; true when a screen was opened. */
    @JvmOverloads
    fun onCustomerClick(context: Context, customer: CustomerInfoBean, authId: String?, guideMode: Int? = null): Boolean {
        // A customer with a null id opens nothing and returns false, before either path is chosen.
        val id = customer.id ?: return false
        if (shouldUseFlutterCustomerDetail()) {
            // A null guideMode becomes 0 for Flutter, while the native path leaves the extra out.
            FlutterJumpHelper.jumpMemberSystemClientDetail(context, id, guideMode ?: 0)
            return true
        }
        val intent = Intent(context, CustomerInfoActivity::class.java)
        intent.putExtra("json", GsonUtils.getInstance().beanToJson(customer))
        intent.putExtra("auth_id", authId)
        guideMode?.let { intent.putExtra("guide_mode", it) }
        context.startActivity(intent)
        return true
    }

    /** Client or supplier edit; the detail screen refreshes on its result (request 23). */
    fun toCustomerEdit(context: Context, customer: CustomerInfoBean, authId: String?, guideMode: Int) {
        // The Flutter screen is chosen by isSupplier, and only the client edit takes guideMode.
        // Both pass request code 23, as the native path does.
        if (shouldUseFlutterClientSupplier()) {
            if (customer.isSupplier) {
                FlutterJumpHelper.jumpSupplierEdit(context, customer.id.toString(), 23)
            } else {
                FlutterJumpHelper.jumpCustomerEdit(context, customer.id.toString(), 23, guideMode)
            }
            return
        }
        val intent = Intent(context, CustomerEditActivity::class.java)
        intent.putExtra("json", GsonUtils.getInstance().beanToJson(customer))
        intent.putExtra("auth_id", authId)
        intent.putExtra("guide_mode", guideMode)
        // The native path uses one screen for both kinds; is_create_customer is the negation of
        // isSupplier, so it is true for clients.
        intent.putExtra("is_create_customer", !customer.isSupplier)
        start(context, intent, 23)
    }

    /**
     * An Activity gets the result back through startActivityForResult. Any other Context cannot
     * receive a result, so the screen starts plainly, and it needs FLAG_ACTIVITY_NEW_TASK because
     * startActivity outside an Activity requires a new task.
     */
    private fun start(context: Context, intent: Intent, requestCode: Int) {
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        /** Goods create/edit/copy as Flutter pages. */
        @JvmStatic
        fun shouldUseFlutterProduct(): Boolean {
            // The server value is used unless force override is on; then the saved product
            // override is returned, given the server value.
            val byServer = DataManager.getInstance().environment.isNewFlutterCustomAttributeProduct()
            return if (GlobalQuickSwitchOverlayManager.isForceOverrideEnabled()) {
                GlobalQuickSwitchOverlayManager.getSavedProductOverride(byServer)
            } else byServer
        }

        /** Client and supplier create/edit as Flutter pages. */
        @JvmStatic
        fun shouldUseFlutterClientSupplier(): Boolean {
            // Same rule as for products, with the client/supplier flag and its own saved override.
            val byServer = DataManager.getInstance().environment.isNewFlutterCustomAttributeClientSupplier()
            return if (GlobalQuickSwitchOverlayManager.isForceOverrideEnabled()) {
                GlobalQuickSwitchOverlayManager.getSavedClientSupplierOverride(byServer)
            } else byServer
        }

        /**
         * Unlike the other two, this follows plugin 165 being enabled instead of an environment
         * flag. It is private, and only onCustomerClick calls it.
         */
        private fun shouldUseFlutterCustomerDetail(): Boolean {
            val byPlugin = DataManager.getInstance().isPluginEnable(165)
            return if (GlobalQuickSwitchOverlayManager.isForceOverrideEnabled()) {
                GlobalQuickSwitchOverlayManager.getSavedCustomerDetailOverride(byPlugin)
            } else byPlugin
        }
    }
}
