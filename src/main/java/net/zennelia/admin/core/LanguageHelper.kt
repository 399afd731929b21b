/*
 * Converts between Locale objects, integer setting positions and short codes such as "chs", "cht"
 * or "en". getCurrentLocale feeds the stored plugin language mode into getLocale, and
 * getLocaleSettingPosition maps a Locale back to that position. String codes come first from
 * DataManager's Flutter language tag, then from a fixed language table, then from the translator
 * mode, and last from a fallback.
 */
package net.zennelia.admin.core

import android.text.TextUtils
import com.zennelia.multilanguage.manager.LanguageManager
import com.zennelia.multilanguage.utils.getSaveKeyWord
import com.zennelia.multilanguage.utils.UpdateLangUtil
import com.solriro.zennelia.common.kotlinExtend.then
import com.wansir.lib.logger.Logger
import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.AppTypeUtils
import java.util.Locale

object LanguageHelper {

    /**
     * Country codes checked by isEuropeCountry; matching is exact and case-sensitive, so "gb" or
     * "UK" are not found.
     */
    val europe = arrayListOf(
        "AT",  //奥地利
        "BE",  //比利时
        "BG",  //保加利亚
        "CY",  //塞浦路斯
        "HR",  //克罗地亚
        "CZ",  //捷克共和国
        "DK",  //丹麦
        "EE",  //爱沙尼亚
        "FI",  //芬兰
        "FR",  //法国
        "DE",  //德国
        "GR",  //希腊
        "HU",  //匈牙利
        "IE",  //爱尔兰
        "IT",  //意大利
        "LV",  //拉脱维亚
        "LT",  //立陶宛
        "LU",  //卢森堡
        "MT",  //马耳他
        "NL",  //荷兰
        "PL",  //波兰
        "PT",  //葡萄牙
        "RO",  //罗马尼亚
        "SK",  //斯洛伐克
        "SI",  //斯洛文尼亚
        "ES",  //西班牙
        "SE",  //瑞典
        "GB"   //英国
    )

    fun isForeign(): Boolean {
        return false
    }

    fun getLanguage(): String? {
        // The result may be null, so callers must handle a missing value.
        return DataCenterManager.getAppDataObject().get("language_key")
    }

    fun changeLocalLanguage(language: String): String {
        // Only the exact code "zh" is rewritten to "chs"; any other input, including "zh-TW", is
        // returned unchanged.
        if (language == "zh") {
            return "chs"
        }
        return language
    }

    fun getLocaleCountryValue(key: String): String {
        // The map is chosen by the current default locale, so changing Locale.getDefault()
        // switches which country strings are read, and a missing key yields an empty string.
        val strings = LanguageManager.getSharedPrefStringRepository()
            .getStrings(Locale.getDefault().getSaveKeyWord("Country"))

        return if (strings.containsKey(key)) {
            strings[key].then("")
        } else {
            ""
        }
    }

    fun getLocaleCountryMap(): Map<String, String> {
        return LanguageManager.getSharedPrefStringRepository()
            .getStrings(Locale.getDefault().getSaveKeyWord("Country"))
    }

    /**
     * 获取当前的语言
     */
    fun getCurrentLocale(): Locale {
        // A missing preference falls back to -1, which getLocale treats as unknown and answers
        // with Locale.getDefault().
        return getLocale(LanguageSharePreference.getValue(LanguageSharePreference.PLUGIN_LANGUAGE_MODE, -1))
    }

    /**
     * 根据语言下标获取Locale
     */
    fun getLocale(languageType: Int): Locale {
        // Positions 0 to 8 are the inverse of getLocaleSettingPosition; position 9 takes its
        // language from DataManager's translator mode with no country, and every other value,
        // including -1, gives the device default.
        return when (languageType) {
            0 -> Locale.SIMPLIFIED_CHINESE
            1 -> Locale.TRADITIONAL_CHINESE
            2 -> Locale.ENGLISH
            3 -> Locale.FRANCE
            4 -> Locale.ITALIAN
            5 -> Locale("es", "")
            6 -> Locale.GERMANY
            7 -> Locale("pt", "")
            8 -> Locale("tr", "")
            9 -> Locale(DataManager.getInstance().translatorMode, "")
            else -> Locale.getDefault()
        }
    }


    /**
     * 设置多语言
     *
     * @param map
     */
    fun setLanguageMap(map: Map<String, String>) {
        LanguageManager.setLanguageMap(map)
    }

    fun getLocaleSettingPosition(locale: Locale): Int {
        when (locale.language) {
            "zh" -> {
                // Only zh_TW maps to Traditional Chinese; zh_CN, zh_HK and a bare "zh" all give
                // position 0.
                if (locale.country == "TW") {
                    return 1
                }
                return 0
            }
            "en" -> return 2
            "tr" -> return 8
            "pt" -> return 7
            "es" -> return 5
            "de" -> return 6
            "it" -> return 4
            "fr" -> return 3
        }
        // Unlisted languages such as "ja" fall back by AppTypeUtils.isForeign(), not this object's
        // isForeign(): 2 for English or 0 for Simplified Chinese.
        return if (AppTypeUtils.isForeign()) {
            2
        } else {
            0
        }
    }


    fun isEuropeCountry(countryCode: String): Boolean {
        return europe.contains(countryCode)
    }


    fun getFlutterLanguage(): String {
        val flutterLanguageTag = DataManager.getInstance().flutterLanguageTag
        // TextUtils.isEmpty is true for null as well as an empty string, so the non-null assertion
        // below only runs on a non-empty tag.
        return if (!TextUtils.isEmpty(flutterLanguageTag)) {
            flutterLanguageTag!!
        } else {
            // The fallback re-checks the Flutter tag, finds it empty, and resolves the local
            // language through the locale table.
            getLanguageByLocale(UpdateLangUtil.getLocalLanguage())
        }
    }

    /**
     * Returns the device default locale as a short code and stores nothing; unlike
     * getLanguageByLocale it knows "hu" but not "pl" or the translator mode, and returns an empty
     * string when nothing matches.
     */
    fun setFlutterSystemLang(): String {
        val defaultLocale = Locale.getDefault()
        val lang = defaultLocale.language
        val country = defaultLocale.country

        // Chinese needs both language and country to match, so zh_HK matches neither branch and
        // ends with an empty string.
        if (TextUtils.equals(lang, Locale.SIMPLIFIED_CHINESE.language) && TextUtils.equals(
                country,
                Locale.SIMPLIFIED_CHINESE.country
            )
        ) {
            return "chs"
        } else if (TextUtils.equals(lang, Locale.TRADITIONAL_CHINESE.language) && TextUtils.equals(
                Locale.TRADITIONAL_CHINESE.country,
                country
            )
        ) {
            return "cht"
        } else if (TextUtils.equals(lang, Locale.ENGLISH.language)) {
            return "en"
        } else if (TextUtils.equals(lang, Locale.FRANCE.language)) {
            return "fr"
        } else if (TextUtils.equals(lang, Locale.ITALIAN.language)) {
            return "it"
        } else if ("es" == lang) {
            return "es"
        } else if (TextUtils.equals(lang, Locale.GERMANY.language)) {
            return "de"
        } else if ("pt" == lang) {
            return "pt"
        } else if ("tr" == lang) {
            return "tr"
        } else if ("hu" == lang) {
            return "hu"
        }
        return ""
    }


    fun getLanguageByLocale(locale: Locale): String {
        return getLanguageByLocale(locale, true)
    }

    fun getLanguageByLocale(locale: Locale, useFlutterLang: Boolean): String {
        val flutterLanguageTag = DataManager.getInstance().getFlutterLanguageTag()
        // The Flutter tag wins over the locale argument whenever it is set, unless useFlutterLang
        // is false.
        if (flutterLanguageTag != null && flutterLanguageTag.isNotEmpty()
            && useFlutterLang
        ) {
            Logger.i("flutterLanguageTag:$flutterLanguageTag")
            return flutterLanguageTag
        }

        val translatorMode = DataManager.getInstance().getTranslatorMode()

        var locale = locale
        // A Locale without a language is replaced by the device default before matching.
        if (TextUtils.isEmpty(locale.language)) {
            locale = Locale.getDefault()
        }

        val lang = locale.language
        val country = locale.country

        if (TextUtils.equals(lang, Locale.SIMPLIFIED_CHINESE.language) && TextUtils.equals(
                country,
                Locale.SIMPLIFIED_CHINESE.country
            )
        ) {
            return "chs"
        } else if (TextUtils.equals(lang, Locale.TRADITIONAL_CHINESE.language) && TextUtils.equals(
                Locale.TRADITIONAL_CHINESE.country,
                country
            )
        ) {
            return "cht"
        } else if (TextUtils.equals(lang, Locale.ENGLISH.language)) {
            return "en"
        } else if (TextUtils.equals(lang, Locale.FRANCE.language)) {
            return "fr"
        } else if (TextUtils.equals(lang, Locale.ITALIAN.language)) {
            return "it"
        } else if ("es" == lang) {
            return "es"
        } else if (TextUtils.equals(lang, Locale.GERMANY.language)) {
            return "de"
        } else if ("pt" == lang) {
            return "pt"
        } else if ("tr" == lang) {
            return "tr"
        } else if ("pl" == lang) {
            return "pl"
        } else if (translatorMode != null && translatorMode == lang) {
            return translatorMode
        }

        return if (isForeign()) {
            "en"
        } else {
            "chs"
        }
    }
}
