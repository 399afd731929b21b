/*
 * Carries one page of templates in list, which stays null when the answer has none; is_last left
 * out of the answer keeps the default true.
 */
package com.zennelia.domain.response

import com.google.gson.annotations.SerializedName

/**
 * One page of goods detail templates; isLast is true on the last page.
 */
class TemplateSelectResponse : Response() {
    var list: MutableList<TemplateResult>? = null

    @SerializedName("is_last")
    var isLast: Boolean = true
}
