/*
 * Defines pager and data-type constants, a lookup from integer code to ProductInputType, and
 * ProductAttribute, which ties an attribute type to a target pager, key, data type and optional
 * dependencies.
 */
package com.zennelia.domain.model

import com.zennelia.domain.response.AttributeItem

const val PagerFirst = 1
const val PagerSecond = 2
const val PagerThird = 3

/*
 *  0  字符
 *  1  数值
 *  2  小数
 *  3  数组
 */
const val DataTypeString = 0
const val DataTypeValue = 1
const val DataTypeDecimal = 2
const val DataTypeArray = 3
/**
 * Null, 4 and any other unlisted code fall through to UnKnownType.
 */
fun getByType(type: Int?): ProductInputType {
    return when (type) {
        -1 -> ProductInputType.InputNumber
        0 -> ProductInputType.InputText
        1 -> ProductInputType.Spinner
        2 -> ProductInputType.CheckBox
        3 -> ProductInputType.SingleChoice
        5 -> ProductInputType.DateChoice
        else -> ProductInputType.UnKnownType
    }
}

data class ProductAttribute(
    val attributeType: ProductAttributeType,
    val targetPager: Int,
    val data: AttributeItem,
    val targetKey: String,
    val targetDataType: Int,
    var relyAttributeTypes: List<RelyTypeCode>? = null
)
