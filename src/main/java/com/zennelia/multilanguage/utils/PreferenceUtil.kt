/*
 * Wraps one private SharedPreferences file opened from the application context. Before init, reads
 * return the default and writes do nothing.
 */
package com.zennelia.multilanguage.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The language module's own preferences file; LanguageManager.init gives it its context.
 */
object PreferenceUtil {

    private const val NAME = "zennelia_multilanguage"

    private var preferences: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        // Only the first context is used; later calls keep the file already opened.
        if (preferences == null) {
            preferences = context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        }
    }

    @JvmStatic
    fun getString(key: String, def: String?): String? {
        // Returns def when the file is not open yet or the stored value is null.
        return preferences?.getString(key, def) ?: def
    }

    @JvmStatic
    fun commitString(key: String, value: String?) {
        // commit writes synchronously on the calling thread.
        preferences?.edit()?.putString(key, value)?.commit()
    }
}
