/*
 * Turns report filter codes into localized labels. A raw order-type or price-basis string is
 * matched case by case and mapped to a string resource read through the supplied Context. Any
 * unmatched code falls back to a default label.
 */
package net.zennelia.admin.helper

import android.content.Context

import net.zennelia.admin.R

object AnalysisHelper {

    /**
     * 获取报表的订单类型
     */
     fun getOrderType(context: Context,priceRange: String): String {
        // Only the exact strings "1" and "0,1" are recognized. Anything else, including an empty
        // string, yields the retail-order label, the same as "1".
        return when (priceRange) {
            "1" -> { //零售单
                context.getString(R.string.Order_retailOrder)
            }
            "0,1" -> { //销售+零售
                context.getString(R.string.Option_staff_saleAndRetailOrder)
            }
            else -> context.getString(R.string.Order_retailOrder) //零售单
        }

    }

    /**
     * 获取报表的 售价类型
     */
     fun getPriceType(context: Context,priceBasis: String): String {
        // "price_in" maps to the purchase-price label. An unknown basis such as "price_5" falls
        // back to the price A label.
        return when (priceBasis) {
            "price_1" -> { //售价A
                context.getString(R.string.Option_staff_PriceA)
            }
            "price_2" -> { //售价B
                context.getString(R.string.Option_staff_PriceB)
            }
            "price_3" -> { //售价C
                context.getString(R.string.Option_staff_PriceC)
            }
            "price_4" -> { //售价D
                context.getString(R.string.Option_staff_PriceD)
            }
            "price_in" -> { //进价
                context.getString(R.string.purchase_price)
            }
            else -> context.getString(R.string.Option_staff_PriceA) //售价A
        }
    }
}
