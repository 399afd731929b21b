/*
 * Client address record: id is required, company_name maps to companyName, and the other fields
 * are nullable.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class ClientAddressInfoBean(
    val id: Long,
    @SerializedName("company_name")
    val companyName: String? = "",
    val phone: String? = "",
    val address: String? = ""
)
