/*
 * Picks the edition label for the app from the environment's plugin type.
 */
package net.zennelia.admin.module.more

import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.core.DataManager

object AppVersionHelper {

    /**
     * Version label text for the current plugin type.
     */
    val MCVersion:String
    get() {
        val plugin_type:Int = DataManager.getInstance().environment.getPlugin_type()
        // Types 1 to 4 select the lite, standard, professional and financial-assistant texts; any
        // other value, including 0, falls back to the lite label.
        when(plugin_type) {
            1-> return  ConstantKeyManager.getKeyText(R.string.Option_liteVersion)
            2-> return  ConstantKeyManager.getKeyText(R.string.Option_standardVersion)
            3-> return  ConstantKeyManager.getKeyText(R.string.Option_professionalVersion)
            4-> return  ConstantKeyManager.getKeyText(R.string.Financial_assistant)
            else->return  ConstantKeyManager.getKeyText(R.string.Option_liteVersion)

        }

    }
}
