package net.zennelia.admin.module.more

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
        return when (orderType) {
            SALEORDER -> 1
            2 -> 9
            6 -> when (clientType) {
                1 -> 19 //预售单
                2 -> 18
                else -> throw IllegalAccessException("非法参数")
            }
            7 -> 8
            8 -> 11
            9 -> 12
            else -> 1
        }
    }

    @JvmStatic
    fun isPreSellOrder(orderType: Int, clientType: Int): Boolean {
        return orderType == 6 && clientType == 1
    }

    @JvmStatic
    fun printMCEnable(orderType: Int): Boolean {
        return when (orderType) {
            SALEORDER,
            2, 6, 7, 8, 9 -> true
            else -> false
        }
    }

}
