/*
 * Attribute record holding existing values, a selected value of any type, units and optional
 * RelyItem entries.
 */
package com.zennelia.domain.response

data class ElementItem(
    var attrID: Long?,
    var name: String,
    var required: Boolean,
    var isSKUAttribute: Boolean, //是否是sku属性
    var attrValues: MutableList<AttributeValue>,//已有属性值
    var selectValue: Any?,//选中的属性值
    var units: MutableList<String>,
    var inputType: Int,
    var relyAnd: List<RelyItem>?
)
