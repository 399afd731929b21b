package net.zennelia.lib.core.bean

/**
 * A mutable category record whose id, name and desc default to null.
 */
data class MCategoryBean(var id: String? = null, var name: String? = null, var desc: String? = null)
