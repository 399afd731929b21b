/*
 * Wraps a status string; only "1" counts as archiving finished.
 */
package net.zennelia.lib.core.bean

data class StatusBean(
        val status: String
) {
    fun isDataArchivingFinish(): Boolean {
        return status == "1"
    }
}
