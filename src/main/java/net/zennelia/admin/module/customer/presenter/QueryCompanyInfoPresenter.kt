/*
 * Checks a country code and a VAT code, then requests company information and delivers it through
 * QueryCompanyInfoCallback. Checking stops at the first missing field, so each call shows at most
 * one checkFail message.
 */
package net.zennelia.admin.module.customer.presenter

import android.text.TextUtils
import net.zennelia.admin.App
import net.zennelia.admin.R
import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils

class QueryCompanyInfoPresenter : BasePresenter<QueryCompanyInfoView>() {
    fun queryCompanyInfo(countryCode: String?, vatCode: String?) {
        // TextUtils.isEmpty treats null and an empty string alike, so either one stops the query
        // before any request is made.
        if (TextUtils.isEmpty(countryCode)) {
            view.checkFail(App.getContext().resources.getString(R.string.unselected_country))
            return
        }

        if (TextUtils.isEmpty(vatCode)) {
            view.checkFail(App.getContext().resources.getString(R.string.unfilled_vat_code))
            return
        }

        val params = ParamsBuilder()
            .put("country", countryCode)
            .put("search_code", vatCode)
            .build()

        // Results and failures reach the view only through the callback, not through this method's
        // return.
        Zennelia.getInstance()
            .user()
            .getCompanyInfo(params)
            .compose(RxUtils.applySchedulers())
            .subscribe(QueryCompanyInfoCallback(this, view))
    }
}
