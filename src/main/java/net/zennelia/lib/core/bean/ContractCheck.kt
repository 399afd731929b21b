/*
 * Gson model mapping sign_effective to signEffective, false when the key is missing.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class ContractCheck(
    @SerializedName("sign_effective")
    val signEffective: Boolean = false
)
