package net.zennelia.admin.module.customer.dialog

/**
 * Callbacks from MicroDialog.
 */
interface OnMicroDialogClickListener {
    fun onUseCompanyInfoClick()
}
