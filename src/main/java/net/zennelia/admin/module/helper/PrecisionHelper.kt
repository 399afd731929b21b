/*
 * Turns a precision type code into a count of decimal places. Fixed scales come from constants.
 * The quantity, original-price, discount-price and SKU-price scales come from the environment held
 * by DataManager. isDecimalPrecision reads the same quantity setting to tell whether fractional
 * quantities are allowed.
 */
package net.zennelia.admin.module.helper

import android.text.TextUtils

import com.solriro.zennelia.common.kotlinExtend.then

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import net.zennelia.admin.core.DataManager

object PrecisionHelper {
    private const val commonScale = 2
    private const val unitScale = 0

    /**
     * 是否支持小数配置，比如是否支持1.5件
     */
    @JvmOverloads
    @JvmStatic
    fun isDecimalPrecision(): Boolean {
        //第一步从服务端获取是否允许输入小数位
        val goodsQuantityPrecision = DataManager.getInstance().environment.goodsQuantityPrecision
        // TextUtils.isEmpty is true for both null and "", so a missing setting means whole
        // quantities only.
        if (TextUtils.isEmpty(goodsQuantityPrecision)) {
            return false
        }

        //通过精度判断是否允许输入小数位
        val precision = then(goodsQuantityPrecision, "0").toInt()
        //精度值为0，不允许输入小数位，反之允许输入小数位;
        return precision != 0
    }

    @JvmOverloads
    @JvmStatic
    fun getCommonPrecision(type: Int = PrecisionAndStrategy.PRECISION_COMMON): Int {
        // For example, PRICE gives 2 and UNIT_QUANTITY gives 0. INTEGER and PRICE_SELF fall to the
        // else branch and also give 2, though the strategy helper ignores this value for
        // PRICE_SELF.
        return when (type) {
            PrecisionAndStrategy.PRECISION_COMMON, PrecisionAndStrategy.PRECISION_PRICE -> commonScale
            PrecisionAndStrategy.PRECISION_QUANTITY -> {
                //num精度从服务端获取
                val quantityPrecision = DataManager.getInstance().environment.goodsQuantityPrecision
                then(quantityPrecision, "0").toInt()
            }
            PrecisionAndStrategy.PRECISION_UNIT_QUANTITY -> unitScale
            PrecisionAndStrategy.PRECISION_PRICE_ORIGINAL -> DataManager.getInstance().environment.priceOriginalPrecision
            PrecisionAndStrategy.PRECISION_PRICE_AFTER_DISCOUNT -> DataManager.getInstance().environment.discountPricePrecision
            PrecisionAndStrategy.PRECISION_PRICE_SKU_SUB -> DataManager.getInstance().environment.skuSubPricePrecision
            else -> commonScale
        }
    }
}
