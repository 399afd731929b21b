/*
 * Carries a data archive status reply as one StatusBean.
 */
package net.zennelia.lib.core.bean

data class DataArchiveStatusResponse(
    val data: StatusBean
) : Response() {
}
