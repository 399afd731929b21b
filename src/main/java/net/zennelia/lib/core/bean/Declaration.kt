package net.zennelia.lib.core.bean

/**
 * One supplier declaration in the list; ctime is in seconds.
 */
data class Declaration(
    val id: Long = 0,
    val number: String? = null,
    val ctime: Long = 0,
    val quantity: String? = null,
    val price: String? = null
)
