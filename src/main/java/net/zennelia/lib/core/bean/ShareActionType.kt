/*
 * Pairs each share action with an integer code, which ShareBean stores as actionType.
 */
package net.zennelia.lib.core.bean

enum class ShareActionType(val type: Int) {
    SHARE_NOW(1), SHOW_ICON(2);
}
