/*
 * Holds renewal details, with info kept as an unparsed Gson JsonObject.
 */
package net.zennelia.lib.core.bean

import com.google.gson.JsonObject

data class RenewalInfo(
    val doc_status: String,
    val info: JsonObject,
    val pay_channel: String
)
