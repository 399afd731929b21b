/*
 * Routing target plus untyped parameter map; both may be null.
 */
package net.zennelia.lib.core.bean

data class BottomMenuConfig(
    var route: String? = null,
    var params: Map<String, Any>? = null
)
