/*
 * One callback that reports the rename outcome to the screen as a boolean.
 */
package net.zennelia.admin.module.more.presenter

import net.zennelia.admin.base.IView

/**
 * The shop rename screen: whether the rename went through.
 */
interface ChangeShopView : IView {
    fun changeResult(success: Boolean)
}
