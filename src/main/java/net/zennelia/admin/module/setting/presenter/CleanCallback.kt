/*
 * Request callback for a data-clean call that, on success, calls cleanSuccess on the view of the
 * DataCleanPresenter it holds.
 */
package net.zennelia.admin.module.setting.presenter

import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.lib.core.bean.Response

class CleanCallback constructor(val presenter:DataCleanPresenter,view: DataCleanPresenter.DataCleanView) : OnProgressRequestCallback<Response>(view) {
    override fun onResponse(response: Response) {
        // The constructor view only goes to the base callback; the result is sent through the
        // presenter's view.
        presenter.view.cleanSuccess()
    }
}
