/*
 * Mutable holder of seven Double price fields, all defaulting to 0.0, with data-class equality and
 * copy.
 */
package net.zennelia.lib.core.bean

data class PriceBean(
        var price_in: Double = 0.0,
        var price_1: Double = 0.0,
        var price_2: Double = 0.0,
        var price_3: Double = 0.0,
        var price_4: Double = 0.0,
        var price_5: Double = 0.0,
        var price_sell_min: Double = 0.0
)
