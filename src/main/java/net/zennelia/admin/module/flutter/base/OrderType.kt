/*
 * Maps order type strings to enum constants, and only "statement" is recognised.
 */
package net.zennelia.admin.module.flutter.base

/**
 * 单据实体定义
 */
enum class OrderType(val type: String) {
    STATEMENT("statement"); //对帐单


    companion object{
        @JvmStatic
        fun getOrderType(type: String?):OrderType?{
            // Any other string, including null, yields null rather than throwing.
            return when(type){
                "statement" -> STATEMENT
                else -> null
            }
        }
    }
}
