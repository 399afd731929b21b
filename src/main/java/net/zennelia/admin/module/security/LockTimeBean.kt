/*
 * Holds one lock-time choice and whether it is the current one.
 */
package net.zennelia.admin.module.security

import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager

data class LockTimeBean(var time: Int, var isSelected: Boolean) {
    val lockTime: String
        get() = if (time == 0) {
            ConstantKeyManager.getKeyText(R.string.Option_setPsw_now)
        } else {
            String.format(ConstantKeyManager.getKeyText(R.string.new_minute), time.toString())
        }
}
