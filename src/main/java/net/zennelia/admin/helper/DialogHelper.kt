/*
 * Builds and shows an alert dialog titled with the no-access message and a single OK button with
 * no click action, and returns the shown dialog.
 */
package net.zennelia.admin.helper

import android.content.Context

import androidx.appcompat.app.AlertDialog

import net.zennelia.admin.R

class DialogHelper {
    fun showNotAccessSupplierInfoWarningDialog(context: Context): AlertDialog {
        return AlertDialog.Builder(context).setTitle(R.string.account_no_access_tips)
                .setPositiveButton(R.string.Public_okay, null).show()
    }
}
