package com.zennelia.domain.response

/**
 * One value of a goods attribute: the attribute (attrID, name) and the value's id and text.
 */
data class AttributeValue(
    var attrID: Long?,
    var valueID: Long?,
    var name: String?,
    var value: String?
)
