/*
 * Callback that carries a CheckHelper permission verdict as one boolean.
 */
package net.zennelia.admin.helper

/**
 * Result of a permission check of CheckHelper: true when the user may go on.
 */
interface CheckListener {
    fun checkResult(allow: Boolean)
}
