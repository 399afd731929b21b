/*
 * Wraps one private SharedPreferences file that holds the language resource version, the plugin
 * language mode and other typed key-value pairs. initLanguage must run first, because every other
 * method reads the lateinit preferences field and would throw before it is set. Each write opens
 * its own editor and uses apply(), so the change is visible in memory at once and saved to disk
 * asynchronously.
 */
package net.zennelia.admin.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.jvm.JvmStatic

@SuppressLint("StaticFieldLeak")
object LanguageSharePreference {
    private const val Zennelia_Language: String = "zennelia.language"
    lateinit var zenneliaLanguageSp: SharedPreferences
    private const val Language_Version = "LANGUAGE_VERSION"
    const val PLUGIN_LANGUAGE_MODE_DEFAULT = 0
    const val PLUGIN_LANGUAGE_MODE = "PLUGIN_LANGUAGE_MODE"
    /**
     * Held in a static field for the object's lifetime, which is what the lint suppression on the
     * object covers.
     */
    lateinit var mContext: Context
    @JvmStatic
    fun initLanguage(context: Context) {
        mContext = context
        zenneliaLanguageSp = context.getSharedPreferences(Zennelia_Language, Context.MODE_PRIVATE)
    }

    /**
     * 更新本地language版本号
     */
    @JvmStatic
    fun setLanguageVersion(code: Int) {
        return zenneliaLanguageSp.edit().putInt(Language_Version, code).apply()
    }

    @JvmStatic
    fun getLanguageVersion(): Int {
        // Returns 0 when no version has been stored yet.
        return zenneliaLanguageSp.getInt(Language_Version, 0)
    }

    /**
     * 保存helper中key-Value
     */
    @JvmStatic
    fun saveValue(key: String, value: Any) {
        try {
            // Only String, Int, Boolean, Float and Long are written; a value of any other type is
            // silently ignored.
            when (value) {
                is String -> {
                    zenneliaLanguageSp.edit().putString(key, value).apply()
                }
                is Int -> {
                    zenneliaLanguageSp.edit().putInt(key, value).apply()
                }
                is Boolean -> {
                    zenneliaLanguageSp.edit().putBoolean(key, value).apply()
                }
                is Float -> {
                    zenneliaLanguageSp.edit().putFloat(key, value).apply()
                }
                is Long -> {
                    zenneliaLanguageSp.edit().putLong(key, value).apply()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 清除helper中key-Value
     */
    @JvmStatic
    fun clear() {
        zenneliaLanguageSp.edit().clear().apply()
    }

    /**
     * 获取key对应的值
     */
    @JvmStatic
    fun <T> getValue(key: String, defaultValue: T): T {
        return try {
            // The type read is chosen by the runtime type of defaultValue, so getValue(key, -1)
            // reads an Int; a key stored with another type makes SharedPreferences throw
            // ClassCastException, which is caught and yields the default.
            when (defaultValue) {
                is String -> {
                    zenneliaLanguageSp.getString(key, defaultValue) as T
                }
                is Int -> {
                    zenneliaLanguageSp.getInt(key, defaultValue) as T
                }
                is Boolean -> {
                    zenneliaLanguageSp.getBoolean(key, defaultValue) as T
                }
                is Float -> {
                    zenneliaLanguageSp.getFloat(key, defaultValue) as T
                }
                is Long -> {
                    zenneliaLanguageSp.getLong(key, defaultValue) as T
                }
                else -> {
                    // A null default or an unsupported type returns the default without reading
                    // the file.
                    defaultValue
                }
            }
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * 方法描述：判断某个key是否存在
     */
    @JvmStatic
    operator fun contains(key: String?): Boolean {
        // Declared as an operator, so Kotlin callers can write key in LanguageSharePreference.
        return zenneliaLanguageSp.contains(key)
    }

    /**
     * 删除helper中key-Value
     */
    @JvmStatic
    fun deleteValue(key: String?) {
        zenneliaLanguageSp.edit().remove(key).apply()
    }

}
