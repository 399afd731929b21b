/*
 * Switches a DKToolbar between edit and normal states by swapping its right-hand label and its
 * left icon.
 */
package net.zennelia.admin.widget.toolbar

import net.zennelia.admin.R

class ToolbarEditAction : IToolbarAction {
    override fun handleMode(dkToolbar: DKToolbar, isEdit: Boolean) {
        // In edit mode the right text becomes Done; otherwise the back icon returns.
        if (isEdit) {
            dkToolbar.setRightText(R.string.Done)
            dkToolbar.setLeftIconAddResource()
        } else {
            dkToolbar.setRightText(R.string.Login_Apply_Modify)
            dkToolbar.setLeftIconResource(R.mipmap.ic_back)
        }
    }
}
