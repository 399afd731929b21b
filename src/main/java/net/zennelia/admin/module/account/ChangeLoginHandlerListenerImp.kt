/*
 * A callback a login strategy uses to install its replacement, plus two default area-code strings.
 */
package net.zennelia.admin.module.account

interface ChangeLoginHandlerListenerImp {
    fun onChangeLoginHandler(loginHandler : LoginStrategyHandlerImp)
    companion object{
        const val default_Air_Area_code = "+86"
        const val default_Area_Code = "+33"
    }
}
