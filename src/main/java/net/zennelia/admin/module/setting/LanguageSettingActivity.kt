/*
 * Lists the languages the user can choose and applies a choice by saving the matching locale, then
 * refreshing language data from the network. If the refresh fails, the previous locale is
 * restored; if it succeeds, the choice is stored and, when it changed, the app restarts into
 * MainActivity. The previous choice is read from LanguageSharePreference when the list is built.
 */
package net.zennelia.admin.module.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ListView

import butterknife.BindView

import com.zennelia.multilanguage.RefreshLanguageListener
import com.zennelia.multilanguage.manager.LanguageManager
import com.solriro.zennelia.pay.utils.ToastUtils

import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.AppInitHelper
import net.zennelia.admin.CustomTransformerFactory
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.LanguageHelper
import net.zennelia.admin.core.LanguageSharePreference
import net.zennelia.admin.module.main.MainActivity
import net.zennelia.admin.module.setting.adapter.PluginDetailAdapter

class LanguageSettingActivity : MvpBaseActivity<LanguagePresent>(),
        LanguagePresent.LanguageView {
    private val items: MutableList<String> = ArrayList()
    private lateinit var adapter: PluginDetailAdapter
    @JvmField
    var languageType: Int = 0

    @BindView(R.id.listView)
    lateinit var listView: ListView


    override fun getLayoutId(): Int {
        return R.layout.activity_setting_language
    }

    /**
     * Rebuilds the list from scratch each call, so repeated calls do not duplicate entries.
     */
    fun initData() {
        items.clear()

        // Remembered before any change so that a failed refresh can roll back to it and a
        // successful one can tell whether the language actually changed.
        languageType = getLanguageType()

        resources.getStringArray(R.array.plugin_language_type).forEach {
            items.add(it)
        }

        if (DataManager.getInstance().isPluginEnable(118)) {
            val translatorMode = DataManager.getInstance().translatorMode
            // The translator mode entry is appended after the fixed entries only when the plugin
            // is enabled and the mode is non-empty, so its position equals the size of the string
            // array.
            if (!TextUtils.isEmpty(translatorMode)) {
                items.add(translatorMode)
            }
        }



        adapter = PluginDetailAdapter(items, mContext, R.layout.item_plugin_detail, "PLUGIN_LANGUAGE_MODE", 0)
        adapter.setListener { position: Int ->
            showProgress(false)
            // Saved before the network call so the refresh fetches data for the new locale;
            // refreshFailed undoes this.
            LanguageManager.saveLanguage(LanguageHelper.getLocale(position))
            LanguageManager.refreshLanguageFromNet(object : RefreshLanguageListener {
                override fun refreshFailed(errorMsg: String) {
                    LanguageManager.saveLanguage(LanguageHelper.getLocale(languageType))
                    ToastUtils.showLong(mContext, errorMsg)
                    close()
                }

                @SuppressLint("CheckResult")
                override fun refreshSuccess() {
                    LanguageSharePreference.saveValue("PLUGIN_LANGUAGE_MODE", position)
                    // Picking the language already in use only closes the screen, without
                    // restarting.
                    if (languageType != position) {
                        LanguageManager.initPhilology(CustomTransformerFactory)
                        AppInitHelper.simulationRestartApp(mContext as Activity)
                        startActivity(Intent(mContext, MainActivity::class.java))
                    }
                    close()
                }
            }, DataCenterManager.getAppDataObject().get("language_key"))
        }
        listView.adapter = adapter

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun success() {

    }

    fun close() {
        hideProgress()
        // Finishes only when mContext is this activity type; otherwise only the progress indicator
        // is hidden.
        if (mContext is LanguageSettingActivity) {
            (mContext as LanguageSettingActivity).finish()
        }
    }

    private fun getLanguageType(): Int {
        // Defaults to position 0 when nothing is stored; a stored value that is not a Number makes
        // the cast throw.
        return (LanguageSharePreference.getValue("PLUGIN_LANGUAGE_MODE", 0) as Number).toInt()
    }

}
