/*
 * Parcelable bundle of category-picker settings in which every field has a default, selectMode
 * defaulting to MULTI_SELECT, and @JvmOverloads gives Java callers constructors that omit trailing
 * arguments.
 */
package net.zennelia.admin.module.setting.adapter

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import net.zennelia.lib.core.bean.Category

@Parcelize
data class CategoryAddConfig @JvmOverloads constructor(var selectMode: Int = MULTI_SELECT, var list: List<Category> = emptyList(), var productId: String? = null, var goodsFrom: Int = 2,var templateId:String="",var goodsId:String?=null):Parcelable{

    companion object {
        const val MULTI_SELECT = 0
        const val RADIO_SELECT = 1
    }

}
