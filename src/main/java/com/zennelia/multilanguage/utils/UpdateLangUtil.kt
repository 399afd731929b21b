/*
 * Persists a chosen language and country in preferences and reads them back as a Locale, falling
 * back to the system default.
 */
package com.zennelia.multilanguage.utils

import android.text.TextUtils
import java.util.Locale

public const val LANGUAGE = "language"
public const val COUNTRY = "country"
object UpdateLangUtil {

    @JvmStatic
    fun getLocalLanguage(): Locale {
        val language = PreferenceUtil.getString(LANGUAGE, "") ?: ""
        var country = PreferenceUtil.getString(COUNTRY, "") ?: ""
        // Only an empty language triggers the fallback, and a saved language with an empty country
        // yields a language-only Locale.
        if (TextUtils.isEmpty(language)) {
            val default = Locale.getDefault()
            PhilologyLog.e("getLocalLanguage null获取到系统默认语言 " + default.language + " " + default.country)

            return default!!
        } else {
            PhilologyLog.e("getLocalLanguage " + language + " " + country)

            return Locale(language, country)
        }
    }

    @JvmStatic
    fun saveLanguage(locale: Locale) {
        PhilologyLog.e("saveLanguage " + locale.language + " " + locale.country)
        // Both fields are written, so a locale without a country overwrites any earlier country
        // with an empty one.
        PreferenceUtil.commitString(LANGUAGE, locale.language)
        PreferenceUtil.commitString(COUNTRY, locale.country)
    }
}
