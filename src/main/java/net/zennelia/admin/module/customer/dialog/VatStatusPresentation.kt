/*
 * Pairs a display tone with whether verification-failed text should show.
 */
package net.zennelia.admin.module.customer.dialog

data class VatStatusPresentation(
    val tone: VatStatusTone,
    val showVerificationFailedText: Boolean,
)
