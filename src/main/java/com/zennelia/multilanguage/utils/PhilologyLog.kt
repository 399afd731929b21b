/*
 * Logging hook that checks the logSwitch of the config held by LanguageManager.
 */
package com.zennelia.multilanguage.utils

import com.zennelia.multilanguage.LanguageInitConfig
import com.zennelia.multilanguage.manager.LanguageManager

class PhilologyLog {
    companion object{
        @JvmStatic
        fun e(
            msg: String,
            tag: String = "PhilologyLog"
        ) {
            // A null config skips the check entirely.
            LanguageManager.languageInitConfig?.apply {
                if (logSwitch){

                }
            }
        }
    }
}
