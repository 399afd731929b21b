/*
 * Sends the submit request's outcome to the presenter's view. Success passes the response on, and
 * failure runs the base handling first, then reports the message.
 */
package net.zennelia.admin.module.analysis

import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.lib.core.bean.Response

class SubmitCallback(
    private val present: StaffCommissionPresent,
    view: StaffCommissionView
) : OnProgressRequestCallback<Response>(view) {

    override fun onResponse(response: Response) {
        present.view.submitSuccess(response)
    }

    override fun onFailed(code: Int, message: String) {
        super.onFailed(code, message)
        present.view.submitFail(message)
    }

}
