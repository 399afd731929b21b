package net.zennelia.admin.module.customer.dialog

import net.zennelia.lib.core.bean.MicroCompany

/**
 * Callbacks from MicroDialog. onRefreshVatClick must end with finishVerificationRequest or
 * setData.
 */
interface OnMicroDialogClickListener {
    fun onUseCompanyInfoClick(microCompany: MicroCompany)
    fun onRefreshVatClick()
}
