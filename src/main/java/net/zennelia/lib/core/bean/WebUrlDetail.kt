/*
 * One named web link; id_type decides WebUrl.getDocDetailUrl's output.
 */
package net.zennelia.lib.core.bean

data class WebUrlDetail(
    val name: String,
    val url: String,
    val desc: String,
    val id_type: String
)
