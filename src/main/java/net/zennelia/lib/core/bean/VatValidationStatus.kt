/*
 * Maps either a numeric code or a status text to a status, and falls back to UNVERIFIED for
 * anything it does not recognise.
 */
package net.zennelia.lib.core.bean

/**
 * The VAT check result of a company, from the VIES status code or text.
 */
enum class VatValidationStatus(val code: Int) {
    UNVERIFIED(0),
    VALID(1),
    INVALID(2),
    VERIFICATION_FAILED(3);

    companion object {
        /**
         * A linear search over the four entries, so a code such as 7 or -1 gives UNVERIFIED.
         */
        @JvmStatic
        fun fromCode(code: Int): VatValidationStatus =
            values().firstOrNull { it.code == code } ?: UNVERIFIED

        /**
         * Trims and lowercases first, so " Valid " gives VALID, while "verification failed"
         * written with a space gives UNVERIFIED.
         */
        @JvmStatic
        fun fromViesStatus(status: String): VatValidationStatus = when (status.trim().lowercase()) {
            "valid" -> VALID
            "invalid" -> INVALID
            "verification_failed" -> VERIFICATION_FAILED
            else -> UNVERIFIED
        }
    }
}
