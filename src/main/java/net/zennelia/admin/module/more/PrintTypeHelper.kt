/*
 * Maps document type codes to the print type numbers used by the printer mode interface and
 * reports which types that mode supports. changeMCPrintType and printMCEnable cover the same set:
 * SALEORDER plus five Order type constants. For an advance order, a clientType is also needed to
 * choose between two print types.
 */
package net.zennelia.admin.module.more

import net.zennelia.lib.core.bean.Order

object PrintTypeHelper {
    //销售单
    const val SALEORDER = 1
    //采购单
    const val INVOICE = 3
    //拣货单
    const val PICKINGLIST = 5
    //运输单
    const val WAYBILL = 7
    //物流承运商运输单据类型
    const val LOGISTICS = 17


    @JvmStatic
    fun isSaleOrder(orderType:Int):Boolean{
        return orderType == SALEORDER
    }

    /**
     * 将单据类型转换为打印机模式接口的打印类型
     */
    @JvmStatic
    @JvmOverloads
    fun changeMCPrintType(orderType: Int, clientType: Int? = null): Int {
        // Any orderType matched by no branch falls back to print type 1, the same value as
        // SALEORDER.
        return when (orderType) {
            SALEORDER -> 1
            Order.TYPE_PURCHASE -> 9
            // For an advance order, clientType 1 gives 19 and 2 gives 18. A null or any other
            // value throws IllegalAccessException, which includes every call through the
            // one-argument overload.
            Order.TYPE_ADVANCE -> when (clientType) {
                1 -> 19 //预售单
                2 -> 18
                else -> throw IllegalAccessException("非法参数")
            }
            Order.TYPE_TRANSFER -> 8
            Order.TYPE_INVENTORY -> 11
            Order.TYPE_CASH -> 12
            else -> 1
        }
    }

    @JvmStatic
    fun isPreSellOrder(orderType: Int, clientType: Int): Boolean {
        return orderType == Order.TYPE_ADVANCE && clientType == 1
    }

    @JvmStatic
    fun printMCEnable(orderType: Int): Boolean {
        return when (orderType) {
            SALEORDER,
            Order.TYPE_PURCHASE, Order.TYPE_ADVANCE, Order.TYPE_TRANSFER, Order.TYPE_INVENTORY, Order.TYPE_CASH -> true
            else -> false
        }
    }

}
