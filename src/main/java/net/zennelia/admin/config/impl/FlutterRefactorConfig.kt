/*
 * Decides, screen by screen, whether a goods statistics page opens in Flutter. Each instance
 * method first asks the companion for the plugin answer, which is false unless plugin 263 is
 * enabled and its JSON setting maps the screen's key to "1". It then fetches the locally saved
 * override and lets resolveWithQuickSwitch choose between the two. The global force-override flag
 * decides the winner, so the plugin setting is ignored whenever that flag is on. The companion
 * functions are also static to Java callers and skip the override entirely.
 */
package net.zennelia.admin.config.impl

import net.zennelia.admin.config.inter.FlutterRefactorInter
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.widget.GlobalQuickSwitchOverlayManager

import org.json.JSONException
import org.json.JSONObject

/**
 * Flutter重构开关（含独立插件功能、全局覆盖开关判定）
 */
class FlutterRefactorConfig internal constructor() : FlutterRefactorInter {

    /**
     * 全局覆盖开关开启时使用本地保存的值，否则使用插件配置
     */
    private fun resolveWithQuickSwitch(pluginValue: Boolean, localValue: Boolean): Boolean {
        // Checked on every call rather than cached, so toggling the global override takes effect
        // on the next lookup without recreating this object.
        if (GlobalQuickSwitchOverlayManager.isForceOverrideEnabled()) {
            return localValue
        }
        return pluginValue
    }

    override fun isGoodsAnalysisUseFlutter(): Boolean {
            // The plugin value is computed first because it is both the result when no force
            // override is on and the argument handed to the saved-override lookup.
            val flutterByPlugin: Boolean = isGoodsAnalysisUseFlutterByPlugin()
            return resolveWithQuickSwitch(
                flutterByPlugin,
                GlobalQuickSwitchOverlayManager.getSavedGoodsAnalysisOverride(flutterByPlugin)
            )
        }

    override fun isGoodsCustomerStatisticsDetailUseFlutter(): Boolean {
            val flutterByPlugin: Boolean = isGoodsCustomerStatisticsDetailUseFlutterByPlugin()
            return resolveWithQuickSwitch(
                flutterByPlugin,
                GlobalQuickSwitchOverlayManager.getSavedGoodsCustomerStatisticsOverride(flutterByPlugin)
            )
        }

    override fun isGoodsPurchaseStatisticsDetailUseFlutter(): Boolean {
            val flutterByPlugin: Boolean = isGoodsPurchaseStatisticsDetailUseFlutterByPlugin()
            return resolveWithQuickSwitch(
                flutterByPlugin,
                GlobalQuickSwitchOverlayManager.getSavedGoodsPurchaseStatisticsOverride(flutterByPlugin)
            )
        }

    /**
     * Sale statistics detail follows the same order: plugin value first, then the saved sale
     * override, then the force-override choice.
     */
    override fun isGoodsSaleStatisticsDetailUseFlutter(): Boolean {
            val flutterByPlugin: Boolean = isGoodsSaleStatisticsDetailUseFlutterByPlugin()
            return resolveWithQuickSwitch(
                flutterByPlugin,
                GlobalQuickSwitchOverlayManager.getSavedGoodsSaleStatisticsOverride(flutterByPlugin)
            )
        }

    override fun isGoodsStaffStatisticsDetailUseFlutter(): Boolean {
            val flutterByPlugin: Boolean = isGoodsStaffStatisticsDetailUseFlutterByPlugin()
            return resolveWithQuickSwitch(
                flutterByPlugin,
                GlobalQuickSwitchOverlayManager.getSavedGoodsStaffStatisticsOverride(flutterByPlugin)
            )
        }

    /**
     * Stock list search pairs the stock list override with the plugin key search_goods_admin,
     * which does not follow the method-name pattern of the other keys.
     */
    override fun isGoodsStockListSearchUseFlutter(): Boolean {
            val flutterByPlugin: Boolean = isGoodsStockListSearchUseFlutterByPlugin()
            return resolveWithQuickSwitch(
                flutterByPlugin,
                GlobalQuickSwitchOverlayManager.getSavedGoodsStockListSearchOverride(flutterByPlugin)
            )
        }

    override fun isGoodsVendorStatisticsDetailUseFlutter(): Boolean {
            val flutterByPlugin: Boolean = isGoodsVendorStatisticsDetailUseFlutterByPlugin()
            return resolveWithQuickSwitch(
                flutterByPlugin,
                GlobalQuickSwitchOverlayManager.getSavedGoodsVendorStatisticsOverride(flutterByPlugin)
            )
        }

    companion object {

        /**
         * 商品分析跳转flutter页面
         */
        @JvmStatic
        fun isGoodsAnalysisUseFlutterByPlugin(): Boolean {
            // A disabled plugin short-circuits to false before the setting string is read or
            // parsed.
            return if (!isPluginEnabled) {
                false
            } else isFlutterByPluginConfig("goods_analysis")
        }

        /**
         * 商品统计分析 - 商品销售明细统计，跳转flutter页面
         */
        @JvmStatic
        fun isGoodsSaleStatisticsDetailUseFlutterByPlugin(): Boolean {
            return if (!isPluginEnabled) {
                false
            } else isFlutterByPluginConfig("goods_sale_statistics_detail")
        }

        /**
         * 商品统计分析 - 商品采购明细统计，跳转flutter页面
         */
        @JvmStatic
        fun isGoodsPurchaseStatisticsDetailUseFlutterByPlugin(): Boolean {
            return if (!isPluginEnabled) {
                false
            } else isFlutterByPluginConfig("goods_purchase_statistics_detail")
        }

        /**
         * 商品统计分析 - 商品库存查询，跳转flutter页面
         */
        @JvmStatic
        fun isGoodsStockListSearchUseFlutterByPlugin(): Boolean {
            return if (!isPluginEnabled) {
                false
            } else isFlutterByPluginConfig("search_goods_admin")
        }

        /**
         * 商品统计分析 - 商品员工绩效明细统计，跳转flutter页面
         */
        @JvmStatic
        fun isGoodsStaffStatisticsDetailUseFlutterByPlugin(): Boolean {
            return if (!isPluginEnabled) {
                false
            } else isFlutterByPluginConfig("goods_staff_statistics_detail")
        }

        /**
         * 商品统计分析 - 商品客户绩效明细统计，跳转flutter页面
         */
        @JvmStatic
        fun isGoodsCustomerStatisticsDetailUseFlutterByPlugin(): Boolean {
            return if (!isPluginEnabled) {
                false
            } else isFlutterByPluginConfig("goods_customer_statistics_detail")
        }

        /**
         * 商品统计分析 - 商品供应商绩效明细统计，跳转flutter页面
         */
        @JvmStatic
        fun isGoodsVendorStatisticsDetailUseFlutterByPlugin(): Boolean {
            return if (!isPluginEnabled) {
                false
            } else isFlutterByPluginConfig("goods_vendor_statistics_detail")
        }

        /**
         * Parses the whole plugin setting string on every call and compares the key's value with
         * "1"; for example {"goods_analysis":"1"} gives true, "0" gives false, and a missing key
         * or malformed JSON throws JSONException, which is printed and turns into false.
         */
        private fun isFlutterByPluginConfig(key: String): Boolean {
            val settingString: String =
                DataManager.getInstance().getPluginSettingString(263)
            try {
                return "1" == JSONObject(settingString).getString(key)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Reached only after a JSONException, so a parse failure leaves the page on the
            // non-Flutter path.
            return false
        }

        /**
         * 插件是否启用
         */
        private val isPluginEnabled: Boolean
            get() = DataManager.getInstance().isPluginEnable(263)
    }
}
