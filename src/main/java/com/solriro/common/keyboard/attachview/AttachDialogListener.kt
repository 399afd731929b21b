package com.solriro.common.keyboard.attachview

/**
 * The buttons of an AttachDialogView: cancel, or confirm with the text typed.
 */
interface AttachDialogListener {
    fun onCancel()
    fun onConfirm(text: String)
}
