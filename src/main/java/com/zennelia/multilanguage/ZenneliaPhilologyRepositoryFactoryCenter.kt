/*
 * Gives Philology one repository that answers text lookups from a map, which is reloaded from
 * LanguageManager each time a repository is requested. Untranslated keys are reported to
 * LanguageManager's listener and shown as the key itself.
 */
package com.zennelia.multilanguage

import android.text.TextUtils
import com.zennelia.multilanguage.manager.LanguageManager
import com.jcminarro.philology.PhilologyRepository
import com.jcminarro.philology.PhilologyRepositoryFactory
import java.util.Locale

object ZenneliaPhilologyRepositoryFactoryCenter : PhilologyRepositoryFactory {

    private val zenneliaPhilologyRepository: PhilologyRepository = object : PhilologyRepository {
        override fun getText(key: String): CharSequence? {
            strings[key].let {
                // A missing or empty value falls back to the key, except for keys starting with
                // ic_ or abc_ and one config key, which return the value as found, possibly null.
                if (TextUtils.isEmpty(it) && !key.startsWith("ic_") && !key.startsWith("abc_") && key != "config_inputEventCompatProcessorOverrideClassName") {
                    LanguageManager.mListener?.unTranslateKey(key)
                    return key
                }
                return it
            }
        }
    }

    /***
     * 存储结果
     */
    lateinit var strings: Map<String, String>
    lateinit var appName: String

    override fun getPhilologyRepository(locale: Locale): PhilologyRepository? {
        // This assignment initialises strings before getText reads it.
        strings = LanguageManager.getLanguageMap()
        return zenneliaPhilologyRepository
    }

}
