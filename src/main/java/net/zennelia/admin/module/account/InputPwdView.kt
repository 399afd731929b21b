/*
 * Two separate contracts: InputPwdView reports presenter outcomes, one method per operation.
 * InputPwdViewStrategyImp is implemented once per mode, and its single method prepares that mode's
 * screen.
 */
package net.zennelia.admin.module.account

import net.zennelia.admin.base.IView

/**
 * The password screen as InputPwdPresenter sees it.
 */
interface InputPwdView : IView {
    /** A new password was set through the login call (the account key is stored). */
    fun onSetPwdSuccess()

    /** The old password was replaced. */
    fun onUpdateSuccess()
}

/**
 * One mode of InputPwdActivity (setting or changing): shows its rows and wires its buttons.
 */
interface InputPwdViewStrategyImp {
    fun setViewOperation()
}
