/*
 * Describes one attribute field; selectValue is untyped and nullable, so callers must check its
 * type.
 */
package com.zennelia.domain.response

data class AttributeItem(
        var name: String, // 名称
        var column: String, // 服务端返回的columnName
        var required: Boolean,  // 是否必须要填写
        var isSKUAttribute: Boolean,
        var selectValue: Any?, // 代表输入框右边选择的值
        var element: List<ElementItem>)
