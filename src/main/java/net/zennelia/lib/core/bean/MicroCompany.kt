/*
 * MicroCompany holds company registry data together with VAT validation results, and every field
 * has a default so a blank instance is valid. Its helpers build display values: an address line, a
 * company type and a pair of VAT numbers. The validation status comes from the first source that
 * is set: the numeric code, then the status text, then the boolean flag. Two copy helpers return
 * updated instances without changing this one: one marks a record that has no result as a
 * retryable failure, the other takes validation fields from another record.
 */
package net.zennelia.lib.core.bean

import android.text.TextUtils

import java.io.Serializable

data class MicroCompany(
    val creditsafeId: String = "",
    val country: String = "",
    val safeNumber: String = "",
    val regNumber: String = "",
    val name: String = "",
    val status: String = "",
    val type: String = "",
    val dateOfLatestChange: Long = 0L,
    val activityCode: String = "",
    val officeType: String = "",
    val vatNumbers: List<String> = ArrayList(),
    val address: MicroAddress? = null,
    val tax_number_status: Boolean = false,
    val vies_status_code: Int? = null,
    val vies_status: String = "",
    val verified_at: Long = 0L,
    val company_info_time: Long = 0L,
    val matchedInputVatnumber: Map<String, Any> = emptyMap(),
    val matched_vat_number: String = "",
    val vies_status_map: Map<String, String> = emptyMap(),
    val vies_time_map: Map<String, Long> = emptyMap()
) : Serializable {

    /**
     * Joins street, city and post code with a full-width comma and skips empty parts; with an
     * empty street the result starts with a comma, e.g. city "Rome" and post code "00100" give
     * "，Rome，00100".
     */
    fun getAddressString(): String {
        var addressText = ""
        this.address?.let {
            if (!it.street.isNullOrEmpty()) {
                addressText = it.street
            }
            if (!it.city.isNullOrEmpty()) {
                addressText += "，" + it.city
            }
            if (!it.postCode.isNullOrEmpty()) {
                addressText += "，" + it.postCode
            }
        }
        return addressText
    }


    fun getCompanyType(): String{
        // Treats an empty type, or "NOSET" in any letter case, as having no type.
        if (TextUtils.isEmpty(type)|| "NOSET" == type.uppercase()){
            return ""
        }
        return type
    }

    fun getVat(): Vat {
        var eu = ""
        var noneEu = ""
        // A single number goes into the second slot
        if (vatNumbers.size == 1) {
            noneEu = vatNumbers[0]
        } else if (vatNumbers.size > 1) {
            eu = vatNumbers[0]
            noneEu = vatNumbers[1]
        }
        return Vat(eu, noneEu)
    }

    fun getVatValidationStatus(): VatValidationStatus {
        vies_status_code?.let { return VatValidationStatus.fromCode(it) }
        if (vies_status.isNotBlank()) return VatValidationStatus.fromViesStatus(vies_status)
        return if (tax_number_status) VatValidationStatus.VALID else VatValidationStatus.INVALID
    }

    /**
     * True when any registry field is set; the validation fields are not checked.
     */
    fun hasCompanyInfo(): Boolean {
        return creditsafeId.isNotBlank() ||
            country.isNotBlank() ||
            safeNumber.isNotBlank() ||
            regNumber.isNotBlank() ||
            name.isNotBlank() ||
            status.isNotBlank() ||
            type.isNotBlank() ||
            dateOfLatestChange > 0L ||
            activityCode.isNotBlank() ||
            officeType.isNotBlank() ||
            vatNumbers.isNotEmpty() ||
            address != null
    }

    fun withRetryableVerificationFailure(): MicroCompany {
        // Only a record with no code and blank status text is marked; a record with any existing
        // result is returned as it is.
        return if (vies_status_code == null && vies_status.isBlank()) {
            copy(
                vies_status_code = VatValidationStatus.VERIFICATION_FAILED.code,
                vies_status = "verification_failed"
            )
        } else {
            this
        }
    }

    /**
     * Validation fields come from source, while the registry fields stay those of this record.
     */
    fun withVatValidationFrom(source: MicroCompany): MicroCompany = copy(
        tax_number_status = source.tax_number_status,
        vies_status_code = source.vies_status_code,
        vies_status = source.vies_status,
        verified_at = source.verified_at.takeIf { it > 0L } ?: verified_at,
        company_info_time = source.company_info_time,
        matchedInputVatnumber = source.matchedInputVatnumber,
        matched_vat_number = source.matched_vat_number,
        vies_status_map = source.vies_status_map,
        vies_time_map = source.vies_time_map
    )

}
