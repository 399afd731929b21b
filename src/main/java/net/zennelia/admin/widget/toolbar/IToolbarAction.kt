/*
 * handleMode receives the toolbar and its new mode, with true meaning edit.
 */
package net.zennelia.admin.widget.toolbar

/**
 * How a DKToolbar changes when its mode switches (e.g. into and out of editing).
 */
interface IToolbarAction {
    fun handleMode(dkToolbar: DKToolbar, isEdit: Boolean)
}
