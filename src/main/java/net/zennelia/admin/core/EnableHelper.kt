/*
 * Answers yes/no questions about which order actions and screens are available. Each answer
 * combines some of these inputs: the order's type checks, whether AppTypeUtils reports the foreign
 * variant, the user's role, and plugin switches looked up by numeric id through DataManager.
 * Nothing is cached, so every call reflects the DataManager state at that moment.
 */
package net.zennelia.admin.core

import net.zennelia.admin.AppTypeUtils
import net.zennelia.lib.core.bean.Order
import net.zennelia.lib.core.bean.OrderBean

object EnableHelper {

    fun isSupportShare(order: OrderBean): Boolean {
        val purchase = DataManager.getInstance().environment.purchase
        // Purchase orders are shareable only for a manager or admin. Default, advance, cash and
        // transfer orders are shareable for any role, and every other order type returns false.
        val isShowListPrice =
            DataManager.getInstance().environment.isManager || DataManager.getInstance().environment.isAdmin
        return when {
            order.typeIsDefault() -> {
                true
            }
            order.typeIsPurchase() && isShowListPrice -> {
                true
            }
            order.typeIsAdvance() -> {
                true
            }
            order.typeIsCash() -> {
                true
            }
            order.typeIsTransfer() -> {
                true
            }
            else -> {
                false
            }
        }
    }

    fun isOrderListShowAddress(): Boolean {
        // A missing plugin or setting makes the chain yield null, which is not equal to "1", so
        // the result is false. A setting that is not a JSON object throws, and the catch also
        // turns that into false.
        return try {
            val plugin = DataManager.getInstance().getPlugin(214)
            "1" == plugin?.setting?.asJsonObject?.get("show_address")?.asString
        } catch (e: Exception) {
            false
        }
    }

    fun isOrderListShowRemark(): Boolean {
        return try {
            val plugin = DataManager.getInstance().getPlugin(214)
            "1" == plugin?.setting?.asJsonObject?.get("show_remark")?.asString
        } catch (e: Exception) {
            false
        }
    }

    fun isOneNumNeedShowPackage(): Boolean {
        return AppTypeUtils.isForeign()
    }

    fun isShowGoodsShelf(): Boolean {
        // The foreign variant uses DataManager's own shelf flag and ignores plugin 128. Other
        // builds rely on the plugin alone.
        return if (AppTypeUtils.isForeign()) {
            DataManager.getInstance().isShowMcGoodsShelf
        } else {
            DataManager.getInstance().isPluginEnable(128)
        }
    }

    fun isSupportOperationByContract(order: OrderBean): Boolean {
        return !AppTypeUtils.isForeign() && order.typeIsDefault()
    }

    fun isSupportAddAttachment(orderType: Int): Boolean {
        // Needs plugin 221 enabled and an order type from the seven listed. Any other type returns
        // false even when the plugin is on.
        return DataManager.getInstance().isPluginEnable(221) &&
                (Order.TYPE_DEFAULT == orderType || Order.TYPE_ADVANCE == orderType
                        || Order.TYPE_PURCHASE == orderType || Order.TYPE_TRANSFER == orderType
                        || Order.TYPE_EXPENSE == orderType || Order.TYPE_CASH == orderType
                        || Order.TYPE_INVENTORY == orderType)
    }

    fun isReturnUsedCouponWarningEnable(order: OrderBean): Boolean {
        return DataManager.getInstance().isPluginEnable(165) && !order.promotionCoupons.isEmpty()
    }

    fun isReturnGiveCouponWarningEnable(order: OrderBean): Boolean {
        return DataManager.getInstance().isPluginEnable(165) && !order.givePromotionCoupons.isEmpty()
    }

    fun isGoodsMatchEnable(): Boolean {
        return DataManager.getInstance().isPluginEnable(167)
    }

    fun isGiveMoneyEnable(): Boolean {
        return DataManager.getInstance().isPluginEnable(239)
    }

    fun isSupportSharePdf(order: OrderBean): Boolean {
        // Both parts must hold, so a default or pre-sell order outside the foreign variant still
        // returns false.
        return (order.typeIsDefault() || order.typeIsPreSell()) && AppTypeUtils.isForeign()
    }

    fun isSupportSharePickList(order: OrderBean): Boolean {
        return order.typeIsDefault() || order.typeIsPreSell()
    }

    fun isSupportOrderShareExcel(order: OrderBean): Boolean {
        return order.typeIsDefault() || order.typeIsPreBuy()
    }

    fun isSupportShareLongPic(order: OrderBean): Boolean {
        return !order.typeIsInventory()&&!AppTypeUtils.isForeign()
    }

    fun isDefectiveProductWarehouseEnable(): Boolean {
        return DataManager.getInstance().isPluginEnable(259)
    }

    fun isNeedShowCreateProductSuccess(hasStock: Boolean): Boolean {
        // All three conditions must hold. Because && stops early, the Flutter setting is only read
        // when the plugin is on and hasStock is true.
        return DataManager.getInstance().isPluginEnable(175) && hasStock && "1" == DataManager.getInstance().getFlutterStringValue(
            "show_create_goods_succeed"
        )
    }

    @JvmStatic
    val pluginDetail: PluginEnable = PluginEnable()
}
