/*
 * Groups attribute items into basic, sale and shipping lists, alongside raw Gson JSON values keyed
 * by string.
 */
package com.zennelia.domain.response

import com.google.gson.JsonElement

data class AttributeResult(var basicInfo: List<AttributeItem>,
                           var saleInfo: List<AttributeItem>,
                           var shippingInfo: List<AttributeItem>,
                           var bean: Map<String, JsonElement>)
