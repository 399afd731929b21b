/*
 * Holds the config from init, a SharedPrefStringRepository created on demand, and an optional
 * in-memory map that overrides the stored texts once set. Every read goes through getLanguageMap,
 * which returns the override if set, otherwise the stored map under the current locale's save key,
 * or an empty map before init. init or getWrapContext must run before stored texts can be read or
 * written. saveLanguage and refreshLanguageFromNet drop the override, so the next read follows the
 * locale's stored map.
 */
package com.zennelia.multilanguage.manager

import android.content.Context
import com.jcminarro.philology.Philology
import com.jcminarro.philology.ViewTransformerFactory
import com.zennelia.multilanguage.LanguageInitConfig
import com.zennelia.multilanguage.LanguageProcess
import com.zennelia.multilanguage.RefreshLanguageListener
import com.zennelia.multilanguage.ZenneliaPhilologyRepositoryFactoryCenter
import com.zennelia.multilanguage.http.model.LanguageRequestBean
import com.zennelia.multilanguage.philology.LocaleWrapper
import com.zennelia.multilanguage.utils.PreferenceUtil
import com.zennelia.multilanguage.utils.UpdateLangUtil
import com.zennelia.multilanguage.utils.getSaveKeyWord
import com.zennelia.multilanguage.utils.getSaveUtimeKeyWord
import java.util.Locale

/**
 * The app's translations: the texts of the chosen locale, fetched from the translation server and
 * kept per locale in SharedPrefStringRepository, handed to Philology to reword the views.
 */
object LanguageManager {

    /** Told about keys that have no translation. */
    interface OnLanguageListener {
        /**
         * Called by getString with each key whose text is missing or empty.
         */
        fun unTranslateKey(key: String)
    }

    /**
     * Replaced on every init call. RetrofitManager reads baseUrl from it, and
     * refreshLanguageFromNet reads project and appVersion from it.
     */
    @JvmStatic
    var languageInitConfig: LanguageInitConfig? = null
        private set

    @JvmStatic
    var mListener: OnLanguageListener? = null

    /**
     * Created once by ensureInit and null until then; calls that write through ?. do nothing while
     * it is null.
     */
    private var repository: SharedPrefStringRepository? = null

    /** The texts set by setLanguageMap; when null the stored map of the current locale is used. */
    private var languageMap: Map<String, String>? = null

    @JvmStatic
    fun init(context: Context, config: LanguageInitConfig) {
        // The config is replaced on every call, but ensureInit builds the repository only the
        // first time.
        languageInitConfig = config
        ensureInit(context)
    }

    private fun ensureInit(context: Context) {
        // Idempotent. PreferenceUtil is also initialized here, so the utime read in
        // refreshLanguageFromNet works once any entry point has run.
        if (repository == null) {
            PreferenceUtil.init(context)
            repository = SharedPrefStringRepository(context)
        }
    }

    @get:JvmName("sharedPrefStringRepository")
    val sharedPrefStringRepository: SharedPrefStringRepository
        get() = getSharedPrefStringRepository()

    @JvmStatic
    fun getSharedPrefStringRepository(): SharedPrefStringRepository =
            repository ?: throw IllegalStateException("LanguageManager.init was not called")

    /** The locale chosen in the app, else the system's. */
    @JvmStatic
    fun getLocale(): Locale = UpdateLangUtil.getLocalLanguage()

    @JvmStatic
    fun saveLanguage(locale: Locale) {
        UpdateLangUtil.saveLanguage(locale)
        // Without clearing, an override set for the old locale would keep being returned after the
        // switch.
        languageMap = null
    }

    @JvmStatic
    fun getLanguageMap(): Map<String, String> {
        // The override is returned as is. Otherwise each call returns a fresh copy from the
        // repository, so changing the result does not touch the stored map.
        languageMap?.let { return it }
        val repo = repository ?: return emptyMap()
        return repo.getStrings(getLocale().getSaveKeyWord())
    }

    /** Replaces the current locale's texts (e.g. with the ones Flutter synced). */
    @JvmStatic
    fun setLanguageMap(map: Map<String, String>) {
        // Copied, so later changes to the caller's map do not leak in. Before init the texts are
        // kept only in memory.
        languageMap = HashMap(map)
        repository?.setStrings(getLocale().getSaveKeyWord(), map)
    }

    /** The text of key in the current language; the key itself when it has none. */
    @JvmStatic
    fun getString(key: String): String {
        // An empty text counts as missing. For example, with {"ok": ""}, getString("ok") reports
        // "ok" to mListener and returns "ok".
        val value = getLanguageMap()[key]
        if (value.isNullOrEmpty()) {
            mListener?.unTranslateKey(key)
            return key
        }
        return value
    }

    /** Starts Philology with the stored texts and the view transformer given. */
    @JvmStatic
    fun initPhilology(viewTransformerFactory: ViewTransformerFactory) {
        Philology.init(ZenneliaPhilologyRepositoryFactoryCenter, viewTransformerFactory)
    }

    /** The context of an activity in the chosen locale. */
    @JvmStatic
    fun getWrapContext(base: Context): Context {
        // Building the repository here lets an activity's context wrapping read stored texts even
        // if init has not run yet.
        ensureInit(base)
        return LocaleWrapper.wrapWrapper(base, getLocale())
    }

    /**
     * Fetches the chosen locale's texts from the server (only the changes since the stored utime,
     * or all of them when none are stored) and stores them; projectId names the app's language
     * project.
     */
    @JvmStatic
    fun refreshLanguageFromNet(listener: RefreshLanguageListener?, projectId: String?) {
        val locale = getLocale()
        val stored = repository?.getStrings(locale.getSaveKeyWord()) ?: emptyMap()
        // With nothing stored, "0" is sent even if an older utime was saved, so an emptied store
        // is fetched in full. For example, an empty map with saved utime "123" still sends "0".
        val utime = if (stored.isEmpty()) "0"
        else PreferenceUtil.getString(locale.getSaveUtimeKeyWord(), "0") ?: "0"
        // With no config, project falls back to "app" and appVersion is null.
        val config = languageInitConfig
        val bean = LanguageRequestBean(
                project = config?.project ?: "app",
                lang = serverLanguage(locale),
                utime = utime,
                projectId = projectId,
                appVersion = config?.appVersion,
                locale = locale)
        // Drops the override so later reads use the stored map for this locale.
        languageMap = null
        LanguageProcess.refreshLanguageFromNet("", bean, listener)
    }

    /** The server's language code: chs and cht for Chinese, else the language itself. */
    private fun serverLanguage(locale: Locale): String {
        // For example, zh_TW and zh_HK give "cht", zh_CN or a bare zh gives "chs", and en_US gives
        // "en".
        if (locale.language == "zh") {
            return if (locale.country == "TW" || locale.country == "HK") "cht" else "chs"
        }
        return locale.language
    }
}
