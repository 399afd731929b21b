/*
 * A callback without arguments; the implementer must already hold whatever it needs to continue.
 */
package net.zennelia.admin.module.setting.fragment

/**
 * Told when the user confirms the data archiving warning (DataArchivingWarningDialogFragment).
 */
interface OnDataArchivingWaringListener {
    fun onConfirmClick()
}
