/*
 * Downloads translation maps through Retrofit and RxJava and writes them into LanguageManager's
 * shared-preference string repository, or stores a map passed in locally. Each path chooses one of
 * two writes: a full replacement of the stored map when the update time is "0", or a key-by-key
 * merge otherwise. When a non-empty map arrives with an update time, that time is kept in
 * preferences under a key derived from the request, so later requests can send it. Network results
 * reach the optional listener on the Android main thread.
 */
package com.zennelia.multilanguage

import android.text.TextUtils
import com.zennelia.multilanguage.http.RetrofitManager
import com.zennelia.multilanguage.http.model.LanguageRequestBean
import com.zennelia.multilanguage.http.response.LanguageResponse
import com.zennelia.multilanguage.manager.LanguageManager
import com.zennelia.multilanguage.utils.PreferenceUtil
import com.zennelia.multilanguage.utils.UpdateLangUtil
import com.zennelia.multilanguage.utils.getSaveKeyWord
import com.zennelia.multilanguage.utils.getSaveUtimeKeyWord
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

object LanguageProcess {

    /**
     * Skips the preference commit when the new update time equals the stored one; the stored value
     * is read with "0" as its default.
     */
    private fun saveUtime(KEY_UTIME: String, resUtime: String?) {
        if (resUtime != PreferenceUtil.getString(KEY_UTIME, "0")) {
            PreferenceUtil.commitString(KEY_UTIME, resUtime)
        }
    }


    const val CountryNumber = "CountryNumber"


    const val Country = "Country"

    /**
     * 网络请求获取语言
     */
    fun refreshLanguageFromNet(
            externalLang: String,
            languageRequestBean: LanguageRequestBean,
            refreshLanguageListener: RefreshLanguageListener?) {

        val map = mutableMapOf<String, String>()
        val project = ArrayList<String>()
        project.add(languageRequestBean.project)
        // The project is sent as the text of a one-element list, so project "demo" becomes
        // "[demo]".
        map["project"] = project.toString()
        // A non-empty externalLang overrides the language carried by the bean.
        map["lang"] = if (TextUtils.isEmpty(externalLang)) languageRequestBean.lang else externalLang
        map["utime"] = languageRequestBean.utime
        if (!languageRequestBean.projectId.isNullOrEmpty()) {
            map["app_pid"] = languageRequestBean.projectId
        }
        if (!languageRequestBean.appVersion.isNullOrEmpty()) {
            map["app_version"] = languageRequestBean.appVersion
        }
        // The request runs on the IO scheduler, and the storage writes in flatMap run there too,
        // before the result is switched to the main thread.
        RetrofitManager.language().getLanguageFile(map)
                .subscribeOn(Schedulers.io())
                .flatMap { getLanguageFileResponse ->
                    if (languageRequestBean.utime == "0") {
                        // An update time of "0" replaces the whole stored map for the save key; a
                        // missing info map is stored as an empty map.
                        LanguageManager.sharedPrefStringRepository
                                .setStrings(languageRequestBean.getSaveKeyWord(), getLanguageFileResponse.info ?: HashMap())
                    } else {
                        (getLanguageFileResponse.info ?: HashMap()).forEach {
                            // With a known update time the response is merged: each returned key
                            // adds or overwrites one entry, and other stored entries stay.
                            val key: String = it.key
                            val value: String = it.value
                            LanguageManager.sharedPrefStringRepository
                                    .setString(languageRequestBean.getSaveKeyWord(), key, value)
                        }
                    }
                    // The update time is kept only when strings came back, so an empty reply
                    // leaves the stored time unchanged.
                    if ((getLanguageFileResponse.info ?: HashMap()).size != 0) {
                        if (getLanguageFileResponse.utime != null) {
                            saveUtime(languageRequestBean.getSaveUtimeKeyWord(), getLanguageFileResponse.utime)
                        }
                    }
                    // The response is passed on unchanged, and the strings are already stored
                    // whether or not isSuccess is set.
                    Observable.just(getLanguageFileResponse)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<LanguageResponse> {
                    override fun onComplete() {

                    }

                    // Transport or parsing errors report their message, or an empty string when
                    // there is none.
                    override fun onError(e: Throwable) {
                        refreshLanguageListener?.refreshFailed(e.message ?: "")
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: LanguageResponse) {
                        // A reply that arrives but is not successful reports the server message as
                        // a failure.
                        if (t.isSuccess) {

                            refreshLanguageListener?.refreshSuccess()
                        } else {
                            refreshLanguageListener?.refreshFailed(t.message)
                        }
                    }

                })
    }
    /**
     * 更新translate_other的
     */
    fun refreshOtherLanguageFromNet(
            externalLang: String,
            languageRequestBean: LanguageRequestBean,
            refreshLanguageListener: RefreshLanguageListener?,
            saveKey: String) {

        val map = mutableMapOf<String, String>()
        val project = ArrayList<String>()
        project.add(languageRequestBean.project)
        map["project"] = project.toString()
        map["lang"] = if (TextUtils.isEmpty(externalLang)) languageRequestBean.lang else externalLang
        // Always requests with update time "0", while the choice between replace and merge below
        // still follows the bean's own utime.
        map["utime"] = "0"
        if (!languageRequestBean.projectId.isNullOrEmpty()) {
            map["app_pid"] = languageRequestBean.projectId
        }
        if (!languageRequestBean.appVersion.isNullOrEmpty()) {
            map["app_version"] = languageRequestBean.appVersion
        }
        RetrofitManager.language().getLanguageFile(map).subscribeOn(Schedulers.io())
                .flatMap { getLanguageFileResponse ->

                    if (languageRequestBean.utime == "0") {


                        // The map stored under the saveKey-based key is first set to an empty map
                        // and then to the response map.
                        LanguageManager.sharedPrefStringRepository.setStrings(languageRequestBean.getSaveKeyWord(saveKey), LinkedHashMap())
                        LanguageManager.sharedPrefStringRepository.setStrings(languageRequestBean.getSaveKeyWord(saveKey), getLanguageFileResponse.info
                                ?: HashMap())
                    } else {
                        (getLanguageFileResponse.info ?: HashMap()).forEach {
                            val key: String = it.key
                            val value: String = it.value
                            LanguageManager.sharedPrefStringRepository
                                    .setString(languageRequestBean.getSaveKeyWord(saveKey), key, value)
                        }
                    }
                    // Same rule as the main refresh: the time is stored only for a non-empty map
                    // with a non-null utime.
                    if ((getLanguageFileResponse.info ?: HashMap()).size != 0) {
                        if (getLanguageFileResponse.utime != null) {
                            saveUtime(languageRequestBean.getSaveUtimeKeyWord(saveKey), getLanguageFileResponse.utime)
                        }
                    }
                    Observable.just(getLanguageFileResponse)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<LanguageResponse> {
                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {
                        refreshLanguageListener?.refreshFailed(e.message ?: "")
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: LanguageResponse) {
                        if (t.isSuccess) {
                            refreshLanguageListener?.refreshSuccess()
                        } else {
                            refreshLanguageListener?.refreshFailed(t.message)
                        }
                    }

                })

    }

    /**
     * 从本地语言
     * @param first 是否重置译文
     * @param response Content
     */
    fun saveLanguageFromLocal(lang: String, first: Boolean, response: LanguageResponse) {
        // Storage keys are built from the language returned by UpdateLangUtil.getLocalLanguage().
        val LANG = UpdateLangUtil.getLocalLanguage()
        // When first is true, the whole stored map is replaced; otherwise each entry of info is
        // merged in.
        if (first) {
            LanguageManager.sharedPrefStringRepository.setStrings(LANG.getSaveKeyWord(), response.info
                    ?: HashMap())
        } else {
            (response.info ?: HashMap()).forEach {
                val key: String = it.key
                val value: String = it.value
                LanguageManager.sharedPrefStringRepository.setString(LANG.getSaveKeyWord(), key, value)
            }
        }
        // The update time is saved only when the map is non-empty and a utime is present.
        if ((response.info ?: HashMap()).size != 0) {
            if (response.utime != null) {
                saveUtime(LANG.getSaveUtimeKeyWord(), response.utime)
            }
        }
    }
}
