/*
 * Holds one product attribute row: its element, id, title, editable content, and arrow and
 * required flags.
 */
package com.zennelia.moudle.product.create.adapter

import com.zennelia.domain.response.ElementItem

data class ProductAttr(
    val element: ElementItem?,
    //attribute id
    val id: Long?,
    //attribute title
    val title: String?,
    var content: String?,
    val isShowArrow: Boolean,
    val isRequired: Boolean
)
