/*
 * Holds process-wide mutable state for product attribute selection: keyed attribute maps for
 * second attributes, addresses, units and shipping fees, plus lists of all and selected colors and
 * sizes, along with intent extra keys and request codes. clear() resets only secondAttr,
 * addressAttr and unitAttr, so shipFeeAttr and the color and size lists keep their values across
 * it.
 */
package com.zennelia.moudle.product.create.session

import com.zennelia.moudle.product.create.adapter.SecondAttr
import com.zennelia.moudle.product.create.convert.ProductColorSize

object AttributeSession {
    const val SecondAttrCode = "SecondAttrCode"
    const val SecondAttrTitle = "SecondAttrTitle"
    const val SecondAttrType = "SecondAttrType"

    const val RequestCodeForAttr = 0
    const val RequestCodeForAddr = 1
    const val RequestCodeForUnit = 2
    const val RequestCodeForNumber = 3
    const val RequestCodeForShipFee = 4

    var secondAttr: Map<out Any?, List<SecondAttr>?>? = null
    var addressAttr: Map<out Any?, List<SecondAttr>?>? = null
    var unitAttr: Map<out Any?, List<SecondAttr>?>? = null
    var shipFeeAttr: Map<out Any?, List<SecondAttr>?>? = null


    @JvmStatic
    var allColorAttr: MutableList<ProductColorSize>? = ArrayList()
    @JvmStatic
    var selectColorAttr: MutableList<ProductColorSize>? = ArrayList()
    @JvmStatic
    var allSizeAttr: MutableList<ProductColorSize>? = ArrayList()
    @JvmStatic
    var selectSizeAttr: MutableList<ProductColorSize>? = ArrayList()

    fun clear() {
        secondAttr = null
        addressAttr = null
        unitAttr = null
    }

    fun isColorOrSizeEmpty(): Boolean{
        // True when either selected list is null or empty, so it returns false only when at least
        // one color and one size are selected.
        return selectColorAttr.isNullOrEmpty() || selectSizeAttr.isNullOrEmpty()
    }

}
