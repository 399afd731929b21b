/*
 * Parses strings to BigDecimal, adjusts their scale by a PrecisionAndStrategy, and formats the
 * result with NumberFormatUtils. stringToString parses first, then calls bigDecimalToString. That
 * method strips trailing zeros from quantities and sends every other type through
 * updateByPrecisionAndStrategy. Scales come from PrecisionHelper, so output follows the
 * environment settings read there.
 */
package net.zennelia.admin.module.helper

import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.L
import com.solriro.zennelia.common.utils.NumberFormatUtils

import java.math.BigDecimal

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object PrecisionStrategyHelper {
    @JvmOverloads
    @JvmStatic
    fun stringToBigDecimal(value: String?,
                           defaultValue: BigDecimal,
                           ): BigDecimal {
        // Null, empty and unparsable input all return defaultValue; a parse failure is logged, not
        // thrown, so "abc" or " 1" yields defaultValue.
        return if (value == null || value.isEmpty()) defaultValue else try {
            BigDecimal(value)
        } catch (e: NumberFormatException) {
            L.e(e.toString())
            defaultValue
        }
    }

    @JvmOverloads
    @JvmStatic
    fun bigDecimalToString(value: BigDecimal,
                           precisionAndStrategy: PrecisionAndStrategy = PrecisionAndStrategy(PrecisionAndStrategy.STRATEGY_ROUNDING, PrecisionAndStrategy.PRECISION_COMMON),
                           isThousandSeparator: Boolean = true,
                           isSymbols: Boolean = false): String {
        //单独处理数量
        val destValue = if (precisionAndStrategy.type == PrecisionAndStrategy.PRECISION_QUANTITY) {
            updateByPrecisionAndStrategyForQuantity(value)
        } else {
            updateByPrecisionAndStrategy(value, precisionAndStrategy)
        }

        //按精度、千分位与货币符号格式化
        return NumberFormatUtils.format(
            destValue, NumberFormatUtils.getPattern(destValue.scale(), isThousandSeparator), isSymbols)
    }

    /**
     * String to String
     */
    @JvmOverloads
    @JvmStatic
    fun stringToString(value: String?,
                       defaultValue: BigDecimal,
                       precisionAndStrategy: PrecisionAndStrategy = PrecisionAndStrategy(PrecisionAndStrategy.STRATEGY_ROUNDING, PrecisionAndStrategy.PRECISION_COMMON),
                       isThousandSeparator: Boolean = true,
                       isSymbols: Boolean = false): String {
        return bigDecimalToString(stringToBigDecimal(value, defaultValue),
                                  precisionAndStrategy,
                                  isThousandSeparator,
                                  isSymbols)
    }

    /**
     * BigDecimal to BigDecimal
     */
    @JvmOverloads
    @JvmStatic
    fun bigDecimalToBigDecimal(value: BigDecimal,
                               precisionAndStrategy: PrecisionAndStrategy = PrecisionAndStrategy(PrecisionAndStrategy.STRATEGY_ROUNDING, PrecisionAndStrategy.PRECISION_COMMON),
                               isLocalCalculate: Boolean = true): BigDecimal {
        //默认都是根据客户端的精度输出
        return updateByPrecisionAndStrategy(value, precisionAndStrategy)
    }

    /**
     * 修改最新精度
     */
    private fun updateByPrecisionAndStrategy(value: BigDecimal, precisionAndStrategy: PrecisionAndStrategy): BigDecimal {
        //服务端精度
        val cp = PrecisionHelper.getCommonPrecision(precisionAndStrategy.type)
        var destValue = value
        //精度策略
        val strategy = precisionAndStrategy.strategy
        //数据精度
        val valueScale = value.scale()
        //精度
        var scale: Int
        scale = if (PrecisionAndStrategy.PRECISION_PRICE_SELF == precisionAndStrategy.type) {
            valueScale
        } else {
            cp
        }
        // Raising the scale only pads zeros and needs no rounding mode: 1.5 at scale 2 becomes
        // 1.50.
        if (valueScale < scale) {
            destValue = value.setScale(scale)
        } else {
            if (valueScale > scale) {
                // Original prices never lose decimals: 9.999 with a configured scale of 2 keeps
                // scale 3 and stays 9.999.
                if (PrecisionAndStrategy.PRECISION_PRICE_ORIGINAL == precisionAndStrategy.type) {
                    scale = valueScale
                }
                // At scale 2, 1.235 rounds to 1.24, 1.231 goes UP to 1.24 and 1.239 goes DOWN to
                // 1.23; UP and DOWN work away from and toward zero, so -1.231 UP gives -1.24.
                when (strategy) {
                    PrecisionAndStrategy.STRATEGY_ROUNDING -> destValue = value.setScale(scale, BigDecimal.ROUND_HALF_UP)
                    PrecisionAndStrategy.STRATEGY_UP -> destValue = value.setScale(scale, BigDecimal.ROUND_UP)
                    PrecisionAndStrategy.STRATEGY_DOWN -> destValue = value.setScale(scale, BigDecimal.ROUND_DOWN)
                    else -> throw IllegalArgumentException("Num Format Exception")
                }
            }
        }
        return destValue
    }

    /**
     * 数量去掉末尾多余的0
     */
    private fun updateByPrecisionAndStrategyForQuantity(value: BigDecimal): BigDecimal {
        // A zero of any scale, such as 0.00, comes out as plain 0. toPlainString turns 100.00 into
        // "100" rather than the 1E+2 form that stripTrailingZeros gives.
        return if (BigDecimalUtils.equalZero(value)) {
            BigDecimalUtils.stringToBigdecimal(BigDecimal.ZERO.stripTrailingZeros().toPlainString())
        } else {
            BigDecimalUtils.stringToBigdecimal(value.stripTrailingZeros().toPlainString())
        }
    }
}
