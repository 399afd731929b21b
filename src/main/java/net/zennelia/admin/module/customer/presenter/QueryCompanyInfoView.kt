/*
 * Company lookup view: success delivers a MicroCompany; queryFail carries nothing, checkFail an
 * error message.
 */
package net.zennelia.admin.module.customer.presenter

import net.zennelia.admin.base.IView
import net.zennelia.lib.core.bean.MicroCompany

interface QueryCompanyInfoView : IView {
    fun querySuccess(microCompany: MicroCompany)
    fun queryFail()
    fun checkFail(errorMessage: String)
}
