/*
 * Both arguments are nullable, so the receiver must handle a missing country code or number.
 */
package net.zennelia.admin.module.customer.listener

/** The customer edit list asks its screen to look a company up by country and VAT/tax number. */
interface CustomerEditSectionAdapterListener {
    fun OnQueryCompanyInfoClick(countryCode: String?, vat: String?)
}
