/*
 * Maps each ProductAttributeType to the handler class that builds its view. It also holds helpers
 * used by those handlers: raising the custom input bar and scrolling toward a tapped point,
 * finding the selected unit's name, applying batch arithmetic to a cell value, and marking
 * required titles. enableCustomerInputKeyBoard casts its context to CreateProductActivity and
 * throws for any other context.
 */
package com.zennelia.moudle.product.create

import android.content.Context
import android.graphics.Color
import android.view.View
import com.zennelia.application.BatchActionType
import com.zennelia.domain.model.ProductAttributeType
import com.zennelia.domain.response.Mark
import com.solriro.zennelia.common.utils.DensityUtil
import com.solriro.zennelia.common.utils.SpanUtils
import com.solriro.zennelia.common.utils.SystemUtils
import java.math.BigDecimal
import java.math.RoundingMode
import com.zennelia.domain.model.ProductAttribute
import kotlin.jvm.JvmStatic

object ProductAttributeFactory {
    @JvmStatic
    fun generateByProductAttribute(context: Context, productAttribute: ProductAttribute): IProductAttributeHandler {
        // The when is the return value, so it must cover every ProductAttributeType; a new type
        // will not compile until it gets a branch here.
        return when (productAttribute.attributeType) {
            ProductAttributeType.ProductType -> ProductTypeHandler(context, productAttribute)
            ProductAttributeType.Color -> ColorHandler(context, productAttribute)
            ProductAttributeType.Size -> SizeHandler(context, productAttribute)
            ProductAttributeType.Online -> OnlineHandler(context, productAttribute)
            ProductAttributeType.Unit -> UnitHandler(context, productAttribute)
            ProductAttributeType.QuotationType -> QuotationTypeHandler(context, productAttribute)
            ProductAttributeType.PriceRange -> PriceRangeHandler(context, productAttribute)
            ProductAttributeType.SpecificationPrice -> SpecificationPriceHandler(context, productAttribute)
            ProductAttributeType.RetailPrice -> RetailPriceHandler(context, productAttribute)
            ProductAttributeType.SupplyMethod -> SupplyMethodHandler(context, productAttribute)
            ProductAttributeType.OrderPreRange -> OrderPreRangeHandler(context, productAttribute)
            ProductAttributeType.OrderQuantityRange -> OrderQuantityRangeHandler(context, productAttribute)
            ProductAttributeType.MinimumOrderQuantity -> MinimumOrderQuantityHandler(context, productAttribute)
            ProductAttributeType.MixWholesale -> MixWholesaleHandler(context, productAttribute)
            ProductAttributeType.ShippingType -> ShippingTypeHandler(context, productAttribute)
            ProductAttributeType.ShippingAddress -> ShippingAddressHandler(context, productAttribute)
            ProductAttributeType.ShippingFee -> ShippingFeeHandler(context, productAttribute)
            ProductAttributeType.ProductAttributes -> ProductAttributesHandler(context, productAttribute)
            ProductAttributeType.MessageTitle -> MessageTitleHandler(context, productAttribute)
            ProductAttributeType.Number -> NumberHandler(context, productAttribute)
        }
    }
}

/**
 * 显示输入栏和键盘，并在输入栏位于 targetY 之上时滚动页面
 */
fun enableCustomerInputKeyBoard(context: Context,targetY: Float){
    val activity = context as CreateProductActivity
    activity.setInputViewEnable(true)
    val mEditText = activity.etInput

    SystemUtils.showKeyBoardWidthDelay(mEditText)
    activity.rlInput.visibility = View.VISIBLE
    // The bar's screen position is read after the 300 ms delay rather than right after the bar is
    // made visible.
    mEditText.postDelayed({
        val rlInput = activity.rlInput
        val location = IntArray(2)
        rlInput.getLocationOnScreen(location)

        val relativeY = location[1]
        if (relativeY != -1) {
            val barTop = relativeY.toFloat()
            // Scrolls only when the target lies below the bar's top edge, by the overlap plus 25
            // dp; for example, targetY 1500 and a bar top at 1200 scroll by 300 px plus 25 dp.
            if (targetY > barTop) {
                val dy = (targetY - barTop).toInt()
                context.scrollView.scrollBy(0,dy+DensityUtil.dip2px(context,25F))
            }
        }
    }, 300)
}

fun getUnitName(context: CreateProductActivity): String {
    // Returns an empty string when there is no Unit handler, when the first element has no
    // attrValues, or when no valueID matches.
    val unitHandler = context.findTargetHandler(ProductAttributeType.Unit) as? BaseProductAttributeHandler
    val productAttribute = unitHandler?.productAttribute
    if(productAttribute!=null){
        // Once a Unit attribute exists, its selectValue must be a Long; null or any other type
        // makes this cast throw.
        val select: Long = productAttribute.data.selectValue as Long
        // Only the first element's values are searched, and null entries are skipped.
        val values = productAttribute.data.element?.firstOrNull()?.attrValues
        values?.let {
            it.forEach {
                if (it!=null&&select==it.valueID){
                    return it.value
                }
            }
        }
    }
    return ""
}

/**
 * Receiver form of getUnitName, as AttrRangeAdapter calls it.
 */
@JvmName("getUnitNameOfActivity")
fun CreateProductActivity.getUnitName(): String = getUnitName(this)

/**
 * Applies a batch action to one cell value: the two price marks use BigDecimal so decimals are
 * kept, and every other mark uses Int. Both strings are parsed before the action is chosen, so
 * even SAME throws NumberFormatException on an unparsable value.
 */
fun getValueUpdateByAction(mark: Mark, actionType: BatchActionType, oldValue: String, factorValue: String): String {
    if (mark == Mark.PriceBatchOperation || mark == Mark.RetailPriceBatchOperation) {
        val oldValueBig = BigDecimal(oldValue)
        val factorValueBig = BigDecimal(factorValue)
        when (actionType) {
            BatchActionType.SAME -> {
                return factorValue
            }
            BatchActionType.PLUS -> {
                // Results keep BigDecimal scale; for example, 12.50 plus 0.5 gives 13.00.
                return oldValueBig.add(factorValueBig).toPlainString()
            }
            BatchActionType.MINUS -> {
                return oldValueBig.subtract(factorValueBig).toPlainString()
            }
            BatchActionType.MULTI -> {
                return oldValueBig.multiply(factorValueBig).toPlainString()
            }
            BatchActionType.DIVIDE -> {
                if (factorValueBig.compareTo(BigDecimal.ZERO) != 0) {
                    // The quotient keeps oldValue's scale with half-even rounding; for example,
                    // 10.00 / 3 gives 3.33.
                    return oldValueBig.divide(factorValueBig, RoundingMode.HALF_EVEN).toPlainString()
                }
            }
        }
    } else {
        // In the Int branch, arithmetic wraps on overflow and division truncates; for example, 7 /
        // 2 gives 3.
        val intOldValue = oldValue.toInt()
        val intFactorValue = factorValue.toInt()
        when (actionType) {
            BatchActionType.SAME -> {
                return factorValue
            }
            BatchActionType.PLUS -> {
                return (intOldValue + intFactorValue).toString()
            }
            BatchActionType.MINUS -> {
                return (intOldValue - intFactorValue).toString()
            }
            BatchActionType.MULTI -> {
                return (intOldValue * intFactorValue).toString()
            }
            BatchActionType.DIVIDE -> {
                if (intFactorValue != 0) {
                    return (intOldValue / intFactorValue).toString()
                }
            }
        }
    }
    // Reached when DIVIDE meets a zero factor, or for any action type without a branch above.
    return oldValue
}

/**
 * Required titles get the suffix (必填) appended and passed with a fixed color to
 * SpanUtils.setForeground; optional titles are returned unchanged.
 */
fun titleName(isRequest: Boolean, titleName: String): CharSequence {
    var showAttrName: CharSequence = titleName
    if (isRequest) {
        showAttrName = SpanUtils.setForeground(titleName + "(必填)", "(必填)", Color.parseColor("#9C6868"))
    }
    return showAttrName
}
