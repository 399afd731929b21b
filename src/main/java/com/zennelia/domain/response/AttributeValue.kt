package com.zennelia.domain.response

/**
 * One value of a goods attribute: the attribute (attributeID, name) and the value's id and text.
 */
data class AttributeValue(
    var attributeID: Long?,
    var valueID: Long?,
    var name: String?,
    var value: String
)
