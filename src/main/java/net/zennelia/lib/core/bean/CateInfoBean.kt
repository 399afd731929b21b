/*
 * Mutable id, name and description holder, where each field is a nullable string that starts as
 * null.
 */
package net.zennelia.lib.core.bean

data class CateInfoBean(
    var id: String? = null,
    var name: String? = null,
    var desc: String? = null
)
