/*
 * Pairs a rounding strategy with a precision type so formatting code can pick how many decimals to
 * keep and which way to round. PrecisionHelper.getCommonPrecision turns the type into a scale.
 * PrecisionStrategyHelper gives special handling to QUANTITY, PRICE_SELF and PRICE_ORIGINAL. The
 * companion holds the integer codes and shared presets.
 */
package net.zennelia.admin.module.helper

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * With both defaults this equals the COMMON preset: half-up rounding at the common precision.
 */
class PrecisionAndStrategy @JvmOverloads constructor(val strategy: Int = STRATEGY_ROUNDING,
                                                     val type: Int = PRECISION_COMMON) {
    /**
     * The annotation lists the allowed type codes for lint and exists only in source; the type
     * parameter above is a plain Int that does not carry it.
     */
    @IntDef(PRECISION_COMMON, PRECISION_INTEGER, PRECISION_QUANTITY, PRECISION_PRICE, PRECISION_UNIT_QUANTITY, PRECISION_PRICE_ORIGINAL, PRECISION_PRICE_AFTER_DISCOUNT, PRECISION_PRICE_SKU_SUB, PRECISION_PRICE_SELF)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PRECISION_TYPE

    override fun toString(): String {
        return "PrecisionAndStrategy{" +
                "type=" + type +
                ", strategy=" + strategy +
                '}'
    }

    /**
     * Type codes run from 10 to 18 and strategy codes from 1 to 3, so a type can never be mistaken
     * for a strategy.
     */
    companion object {
        /**
         * 常用精度
         */
        const val PRECISION_COMMON = 10

        /**
         * 整数精度 % or ￥ or EURO ....
         */
        const val PRECISION_INTEGER = 11

        /**
         * SKU 数量
         */
        const val PRECISION_QUANTITY = 12

        /**
         * 通用点击价格精度
         */
        const val PRECISION_PRICE = 13

        /**
         * 折扣价格精度
         */
        const val PRECISION_PRICE_AFTER_DISCOUNT = 16

        /**
         * 原价精度
         */
        const val PRECISION_PRICE_ORIGINAL = 15

        /**
         * SKU价格精度
         */
        const val PRECISION_PRICE_SKU_SUB = 17

        /**
         * 保留数值自身的精度
         */
        const val PRECISION_PRICE_SELF = 18

        /**
         * 箱内数精度
         */
        const val PRECISION_UNIT_QUANTITY = 14


        /**
         * 四舍五入
         */
        const val STRATEGY_ROUNDING = 1

        /**
         * 向上取整
         */
        const val STRATEGY_UP = 2

        /**
         * 向下取整
         */
        const val STRATEGY_DOWN = 3


        /**
         * Every preset rounds half up; rounding up or down needs a newly built instance. INTEGER
         * has no branch of its own in getCommonPrecision, so it gets the common scale of 2.
         */
        @JvmStatic
        val COMMON = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_COMMON)
        @JvmStatic
        val INTEGER = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_INTEGER)
        @JvmStatic
        val QUANTITY = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_QUANTITY)
        @JvmStatic
        val PRICE = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_PRICE)
        @JvmStatic
        val PRICE_ORIGINAL = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_PRICE_ORIGINAL)
        @JvmStatic
        val PRICE_SELF = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_PRICE_SELF)
        @JvmStatic
        val UNIT_QUANTITY = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_UNIT_QUANTITY)
        @JvmStatic
        val PRICE_AFTER_DISCOUNT = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_PRICE_AFTER_DISCOUNT)
        @JvmStatic
        val PRICE_SKU_SUB = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_PRICE_SKU_SUB)
    }
}
