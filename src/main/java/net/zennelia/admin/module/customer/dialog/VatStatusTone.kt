/*
 * Visual tones for a VAT status, one per validation status.
 */
package net.zennelia.admin.module.customer.dialog

enum class VatStatusTone {
    POSITIVE,
    NEGATIVE,
    WARNING,
    NEUTRAL,
}
