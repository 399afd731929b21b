/*
 * Maps each VAT validation status to how the customer dialog should present it; the when covers
 * all four statuses, so it has no else branch.
 */
@file:JvmName("VatStatusPresentationKt")

package net.zennelia.admin.module.customer.dialog

import net.zennelia.lib.core.bean.VatValidationStatus

fun vatStatusPresentation(status: VatValidationStatus): VatStatusPresentation {
    return when (status) {
        VatValidationStatus.VALID -> VatStatusPresentation(
            tone = VatStatusTone.POSITIVE,
            showVerificationFailedText = false
        )
        VatValidationStatus.INVALID -> VatStatusPresentation(
            tone = VatStatusTone.NEGATIVE,
            showVerificationFailedText = false
        )
        // Only VERIFICATION_FAILED turns on the failure text; INVALID still passes false and
        // relies on its NEGATIVE tone alone.
        VatValidationStatus.VERIFICATION_FAILED -> VatStatusPresentation(
            tone = VatStatusTone.WARNING,
            showVerificationFailedText = true
        )
        VatValidationStatus.UNVERIFIED -> VatStatusPresentation(
            tone = VatStatusTone.NEUTRAL,
            showVerificationFailedText = false
        )
    }
}
