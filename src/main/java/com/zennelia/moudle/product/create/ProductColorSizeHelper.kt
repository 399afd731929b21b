/*
 * Builds a colour or size button row and keeps the choice in two places: AttributeSession's all
 * and selected lists, which CreateProductActivity reads to build its tables, and the attribute's
 * selectValue. The first choice comes from the element's selectValue, or the attribute's when that
 * is null; each tap edits the local selected list, rewrites selectValue and redraws.
 */
package com.zennelia.moudle.product.create

import android.content.Context
import android.view.View
import com.zennelia.application.StringConverter
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.domain.response.AttributeValue
import com.zennelia.moudle.product.create.convert.ProductColorSize
import com.zennelia.moudle.product.create.session.AttributeSession
import com.zennelia.moudle.widget.AttributeShowView
import com.zennelia.moudle.widget.ButtonWrapper

/**
 * Builds the colour or size row: every value of the attribute's first element as a button, the
 * chosen ones blue. A tap toggles a value, keeps AttributeSession's lists and selectValue (the
 * chosen AttributeValues) up to date and tells CreateProductActivity, whose tables list each
 * colour-size pair.
 */
object ProductColorSizeHelper {
    const val TYPE_COLOR = 1
    const val TYPE_SIZE = 2

    @JvmStatic
    fun addColorSizeView(type: Int, context: Context, productAttribute: ProductAttribute, converter: (Any?) -> String): View {
        val attributeItem = productAttribute.data
        val element = attributeItem.element.firstOrNull()
        // An element without attrValues gives no buttons and an empty choice.
        val selectedIds = selectedValueIds(element?.selectValue ?: attributeItem.selectValue)
        val all = mutableListOf<ProductColorSize>()
        element?.attrValues?.forEach {
            all.add(ProductColorSize(it, it.value, selectedIds.contains(it.valueID)))
        }
        val selected = all.filter { it.isDefault() }.toMutableList()
        if (type == TYPE_COLOR) {
            AttributeSession.allColorAttr = all
            AttributeSession.selectColorAttr = selected
        } else {
            AttributeSession.allSizeAttr = all
            AttributeSession.selectSizeAttr = selected
        }
        // Rewritten at once, so server pairs are replaced by AttributeValues before any tap.
        attributeItem.selectValue = selected.map { it.attributeValue }

        val showView = AttributeShowView<ProductColorSize>(context)
        showView.setTitle(titleName(attributeItem.required, attributeItem.name))
        showView.setStringConverter(StringConverter<Any?> { item -> converter(item) })
        showView.setSpanCount(ButtonWrapper.BUTTON_FIVE)
        // Rebuilds every button from all; called once here and again after each tap.
        fun render() {
            showView.setButtonWrappers(all.map {
                ButtonWrapper.of(if (selected.contains(it)) ButtonWrapper.BUTTON_BLUE else ButtonWrapper.BUTTON_GRAY, it)
            })
        }
        render()
        showView.setOnButtonWrapperClickListener { wrapper ->
            val item = wrapper.data as ProductColorSize
            // remove is false when the value was not chosen, so one tap toggles; new picks are
            // appended, and the tables list them in tap order.
            if (!selected.remove(item)) {
                selected.add(item)
            }
            attributeItem.selectValue = selected.map { it.attributeValue }
            render()
            (context as? CreateProductActivity)?.updateWhenColorSizeChanged()
        }
        return showView
    }

    /**
     * The chosen value ids: the server sends (attrID, valueID) pairs, later picks are AttributeValues.
     */
    private fun selectedValueIds(selectValue: Any?): Set<Long?> {
        // Anything but a List gives no ids; example: listOf(10L to 5L, av) with av.valueID 7 gives
        // {5, 7}.
        val list = selectValue as? List<*> ?: return emptySet()
        return list.mapNotNull {
            when (it) {
                is Pair<*, *> -> it.second as? Long
                is AttributeValue -> it.valueID
                else -> null
            }
        }.toSet()
    }
}
