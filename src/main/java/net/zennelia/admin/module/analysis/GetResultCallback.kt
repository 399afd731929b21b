/*
 * Passes a successful staff-commission fetch on to the presenter's view as its settings list;
 * failures keep the inherited base-callback handling.
 */
package net.zennelia.admin.module.analysis

import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.lib.core.bean.StaffCommissionResponse

class GetResultCallback(
    private val present: StaffCommissionPresent,
    view: StaffCommissionView
) : OnProgressRequestCallback<StaffCommissionResponse>(view) {

    override fun onResponse(response: StaffCommissionResponse) {
        present.view.obtainSuccess(response.list)
    }
}
