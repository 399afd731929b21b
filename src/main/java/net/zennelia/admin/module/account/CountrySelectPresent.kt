/*
 * Defines only contracts. The presenter adds nothing to BasePresenter, the view has two refresh
 * callbacks (one for countries, one for country numbers), and CountrySelectListener signals the
 * end with no payload or error.
 */
package net.zennelia.admin.module.account

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.IView

/**
 * Presenter of the country / area code list. The list itself comes from DataCenterManager's
 * country array, so the screen asks nothing of the server; the view rebuilds its list on the
 * refresh callbacks.
 */
class CountrySelectPresent : BasePresenter<CountrySelectView>()

interface CountrySelectView : IView {
    fun refreshCountrySuccess()

    fun refreshCountryNumberSuccess()
}

/**
 * Told when a country list request has ended, whether or not it worked.
 */
interface CountrySelectListener {
    fun success()
}
