/*
 * Pairs the apply-to-all-staff choice with its integer code, 0 or 1.
 */
package net.zennelia.admin.module.more

enum class SetAll(val setAll: Int) {
    NO_APPLY_ALL_STAFF(0), APPLY_ALL_STAFF(1)
}
