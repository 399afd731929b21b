/*
 * Applies a chosen Locale to a Context and returns the Context to use afterwards, which on API 24
 * and later is a new configuration context.
 */
package com.zennelia.multilanguage.philology

import android.content.Context
import android.content.ContextWrapper
import android.os.LocaleList
import com.zennelia.multilanguage.utils.VersionUtils
import java.util.Locale

class LocaleWrapper(base: Context) : ContextWrapper(base) {

    companion object {
        fun wrapWrapper(context1: Context, newLocale: Locale): Context {
            var res = context1.resources
            var configuration = res.configuration
            if (VersionUtils.isAfter24()) {
                configuration.setLocale(newLocale)
                val localeList = LocaleList(newLocale)
                // Also makes this locale the process-wide default list.
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
                return LocaleWrapper(context1.createConfigurationContext(configuration))
            } else {
                // Older versions change the existing Resources in place, so the original Context
                // is returned.
                configuration.locale = newLocale
                res.updateConfiguration(configuration, res.displayMetrics)
            }
            return context1
        }
    }



}
