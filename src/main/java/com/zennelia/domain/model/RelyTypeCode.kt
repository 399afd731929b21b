/*
 * Links an attribute to another attribute type's codes it depends on.
 */
package com.zennelia.domain.model

data class RelyTypeCode(
    val productAttributeType: ProductAttributeType,// 依赖类型attributeType
    val relatedCodes: List<Int>,// 依赖对应的code
    var currentCode: Int// 当前需要选中的code

)
