/*
 * Contract with a single callback, called once a logout has succeeded.
 */
package net.zennelia.admin.module.security

import net.zennelia.admin.base.IView

/**
 * The app-lock PIN screen as ValidatePresenter sees it.
 */
interface ValidateView : IView {
    fun onLogoutSuccess()
}
