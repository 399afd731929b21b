/*
 * Both types add no members, so the search screen uses only what BasePresenter and IView provide.
 */
package net.zennelia.admin.module.account

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.IView

/**
 * Presenter of the country search screen. The countries arrive as sticky event 30001 and are
 * filtered on the screen, so there is nothing to request.
 */
class CountrySearchPresent : BasePresenter<CountrySearchView>()

interface CountrySearchView : IView
