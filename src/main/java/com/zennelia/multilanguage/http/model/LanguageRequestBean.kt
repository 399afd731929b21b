/*
 * Carries what one translation request needs and is built by
 * LanguageManager.refreshLanguageFromNet. The locale is not sent; it only derives the storage
 * keys.
 */
package com.zennelia.multilanguage.http.model

import com.zennelia.multilanguage.utils.getSaveKeyWord
import com.zennelia.multilanguage.utils.getSaveUtimeKeyWord
import java.util.Locale

/**
 * One request for a locale's translations: the server's language code (lang), the last utime
 * stored for that locale ("0" asks for everything) and where the answer is stored (locale).
 */
class LanguageRequestBean(
        val project: String,
        val lang: String,
        val utime: String,
        val projectId: String?,
        val appVersion: String?,
        val locale: Locale
) {
    /**
     * Delegates to the Locale extension, so the no-argument call gives the same key
     * LanguageManager uses for this locale's stored map.
     */
    fun getSaveKeyWord(key: String = ""): String = locale.getSaveKeyWord(key)

    /**
     * Same idea for the key of the locale's stored utime, which LanguageManager reads through
     * PreferenceUtil.
     */
    fun getSaveUtimeKeyWord(key: String = ""): String = locale.getSaveUtimeKeyWord(key)
}
