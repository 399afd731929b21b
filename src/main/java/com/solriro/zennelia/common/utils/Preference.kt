/*
 * Supported types are Boolean, Int, Long, Float, String and string sets. Any other type, including
 * a null default for get, throws IllegalArgumentException, and every write goes through apply.
 */
package com.solriro.zennelia.common.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * One named SharedPreferences file with typed get and save; the type of the default (or of the
 * value saved) picks the kind of entry.
 */
class Preference private constructor(private val preferences: SharedPreferences) {

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultValue: T): T {
        // An entry stored with a different type than the default makes SharedPreferences throw
        // ClassCastException, for example reading an Int entry with a Long default.
        return when (defaultValue) {
            is Boolean -> preferences.getBoolean(key, defaultValue)
            is Int -> preferences.getInt(key, defaultValue)
            is Long -> preferences.getLong(key, defaultValue)
            is Float -> preferences.getFloat(key, defaultValue)
            is String -> preferences.getString(key, defaultValue)
            is Set<*> -> preferences.getStringSet(key, defaultValue as Set<String>)
            else -> throw IllegalArgumentException("unsupported preference type: $defaultValue")
        } as T
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> save(key: String, value: T) {
        val editor = preferences.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            // Saving null removes the key instead of storing anything.
            null -> editor.remove(key)
            else -> throw IllegalArgumentException("unsupported preference type: $value")
        }
        // apply updates memory at once and writes to disk in the background without reporting
        // failures.
        editor.apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun clearAll() {
        preferences.edit().clear().apply()
    }

    companion object {
        @JvmStatic
        fun obtain(context: Context, name: String): Preference =
                Preference(context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
