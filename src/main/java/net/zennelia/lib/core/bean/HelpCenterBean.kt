/*
 * Wraps the JSON version object, defaulting to a freshly constructed HelpCenterVersion.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName

data class HelpCenterBean(
    @SerializedName("version") val version: HelpCenterVersion = HelpCenterVersion()
)
