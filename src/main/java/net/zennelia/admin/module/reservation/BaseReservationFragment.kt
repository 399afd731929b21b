package net.zennelia.admin.module.reservation

/**
 * "A" becomes "Ax1"; "Ax1" is returned unchanged, so repeat calls never stack suffixes.
 */
fun appendQuantityX1IfMissing(string: String): String {
    return if (string.endsWith("x1")) string else "${string}x1"
}
