/*
 * Supplies layouts, gravity and margin adjustments for a step-by-step user guide keyed by a method
 * string. It also records which guide parts have been read as boolean flags in the common
 * preferences. The layout, gravity and margin methods all take the same keys
 * (exclusive_salesperson, customer_service, settings), so a new step needs matching cases in each
 * of them.
 */
package net.zennelia.admin.core

import android.graphics.RectF
import android.view.Gravity
import com.app.hubert.guide.model.RelativeGuide
import com.solriro.zennelia.common.utils.L
import kotlin.jvm.JvmStatic
import net.zennelia.admin.R
import net.zennelia.admin.base.preference.PreferenceManager

/**
 * 用户引导
 */
object GuideHelper {

    const val MAX_PAGE = 7

    @JvmStatic
    fun getGuidePageLayout(method: String): Int {
        return when (method) {
            "exclusive_salesperson" -> R.layout.layout_guide_exclusive_sales_1
            "customer_service" -> R.layout.layout_guide_customer_service_2
            "settings" -> R.layout.layout_guide_exclusive_setting_3
            else -> R.layout.layout_guide_exclusive_sales_1
        }
    }

    @JvmStatic
    fun getGuidePageGravity(method: String): Int {
        return when (method) {
            "exclusive_salesperson" -> Gravity.TOP
            "customer_service" -> Gravity.TOP
            "settings" -> Gravity.TOP
            else -> Gravity.TOP
        }
    }

    @JvmStatic
    fun getGuideNextLayout(method: String): Int {
        when (method) {
            "exclusive_salesperson" -> {
                if (GuideHelper.hasGuidePageRead(1)) {
                    return R.layout.layout_guide_done
                }
            }
            "customer_service" -> {
                if (GuideHelper.hasReadAllAfterSettingGuidePage()) {
                    return R.layout.layout_guide_done
                }
            }
        }
        return R.layout.layout_guide_next
    }

    @JvmStatic
    fun offsetMargin(method: String, marginInfo: RelativeGuide.MarginInfo, rectF: RectF) {
        when (method) {
            "settings" -> {
                L.e("METHOD_SETTING$rectF")
                marginInfo.topMargin -= (rectF.bottom).toInt() * 2
                marginInfo.bottomMargin -= (rectF.bottom * 1.5).toInt()
            }

            "customer_service" -> {
                marginInfo.leftMargin -= rectF.left.toInt()
            }

            else -> {

            }
        }

    }

    @JvmStatic
    fun readGuidePage(page: Int) {
        // Each page gets its own key, so page 3 is stored as read_guide_page_3.
        PreferenceManager.getCommonPreference().save("read_guide_page_$page", true)
    }

    @JvmStatic
    fun readWebGuide() {
        PreferenceManager.getCommonPreference().save("read_web_guide", true)
    }

    @JvmStatic
    fun hasReadWebGuide(): Boolean {
        // Returns false until readWebGuide has saved the flag.
        return PreferenceManager.getCommonPreference().get("read_web_guide", false)
    }

    @JvmStatic
    fun hasGuidePageRead(page: Int): Boolean {
        return true
    }

    @JvmStatic
    fun hasReadAllGuidePage(): Boolean {
        return PreferenceManager.getCommonPreference().get("has_read_all", false)
    }

    @JvmStatic
    fun readAllGuidePage() {
        return PreferenceManager.getCommonPreference().save("has_read_all", true)
    }

    @JvmStatic
    fun hasReadAllAfterSettingGuidePage(): Boolean {
        return true
    }

    @JvmStatic
    fun readAllAfterSettingGuidePage() {
        // Saves under has_read_after_setting, which is separate from the has_read_all flag used by
        // readAllGuidePage.
        return PreferenceManager.getCommonPreference().save("has_read_after_setting", true)
    }

}
