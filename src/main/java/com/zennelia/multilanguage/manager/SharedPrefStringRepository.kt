/*
 * Keeps each save key's map as JSON in one preferences file, with a per-key in-memory cache filled
 * on first read. All public methods are synchronized on the instance, so cache and file change
 * together. Writers update the cache before the asynchronous apply, which lets later reads see new
 * values at once.
 */
package com.zennelia.multilanguage.manager

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Translation maps kept in SharedPreferences, one JSON map per save key (locale plus suffix).
 */
class SharedPrefStringRepository(context: Context) {

    private val preferences: SharedPreferences =
            context.applicationContext.getSharedPreferences("zennelia_language_strings", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Values are the live maps that load returns; setString changes them in place.
     */
    private val cache = HashMap<String, LinkedHashMap<String, String>>()

    @Synchronized
    fun getStrings(saveKey: String): Map<String, String> {
        // Returns a copy, so callers cannot change the cached map.
        return HashMap(load(saveKey))
    }

    /**
     * Replaces the whole map stored under saveKey.
     */
    @Synchronized
    fun setStrings(saveKey: String, strings: Map<String, String>) {
        // Copies the input, so later changes by the caller do not reach the cache.
        val map = LinkedHashMap(strings)
        cache[saveKey] = map
        preferences.edit().putString(saveKey, gson.toJson(map)).apply()
    }

    /**
     * Adds or replaces one entry of the map stored under saveKey.
     */
    @Synchronized
    fun setString(saveKey: String, key: String, value: String) {
        // load returns the cached map itself, so this put also updates the cache.
        val map = load(saveKey)
        map[key] = value
        preferences.edit().putString(saveKey, gson.toJson(map)).apply()
    }

    private fun load(saveKey: String): LinkedHashMap<String, String> {
        cache[saveKey]?.let { return it }
        val json = preferences.getString(saveKey, null)
        // A missing, empty or unparseable value gives an empty map. That map is cached, so the
        // stored text is not parsed again until the next write replaces it.
        val map: LinkedHashMap<String, String> = if (json.isNullOrEmpty()) LinkedHashMap() else try {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
            // LinkedHashMap<String, String>.
            gson.fromJson(json, object : TypeToken<LinkedHashMap<String, String>>() {}.type)
        } catch (e: Exception) {
            LinkedHashMap()
        }
        cache[saveKey] = map
        return map
    }
}
