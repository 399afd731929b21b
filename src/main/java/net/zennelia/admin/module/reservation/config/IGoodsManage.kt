/*
 * Defines per-screen settings that subclasses supply through abstract and overridable getters,
 * which getManageInitData and getFilterAdapter combine into header data and a filter adapter.
 * addressList is mutable state a subclass can pass into its filter config, so it must be set
 * before getFilterAdapter runs to reach the adapter.
 */
package net.zennelia.admin.module.reservation.config

import android.content.Context
import android.util.SparseArray
import net.zennelia.admin.module.main.IMenuAdapter
import net.zennelia.admin.module.reservation.adapter.BaseReservationFilterAdapter
import net.zennelia.lib.core.bean.CustomerAddressUpload

abstract class IGoodsManage {
    var addressList: ArrayList<CustomerAddressUpload>? = null

    abstract fun getTitle(): String

    abstract fun getSpannerData(): MutableList<SpannerData>

    open fun getTitleExplain(): TotalTitleExplainData? {
        return null
    }

    open fun getCorrelationInitData(): SparseArray<String>? {
        return null
    }

    open fun getTotalContentList(): List<TotalTitleData> {
        return emptyList()
    }

    open fun getGoodsDetailInitData(): SparseArray<String>? = null

    abstract fun getAllTimeText(): String

    abstract fun getAllTimeText2(): String

    abstract fun getFilterConfig(): ShipReceFilterConfig

    abstract fun showSecondDateChoose(): Boolean

    abstract fun getManagerTotleContent(): TotalTitleData

    fun getFilterAdapter(context: Context): IMenuAdapter {
        return BaseReservationFilterAdapter(context, getFilterConfig())
    }

    /**
     * Calls the getters afresh on each call, in constructor order, so overrides are re-evaluated
     * every time; getAllTimeText2 and getTitleExplain are not used here.
     */
    fun getManageInitData(): GoodsManageData {
        return GoodsManageData(
            getTitle(),
            getAllTimeText(),
            getSpannerData(),
            getManagerTotleContent(),
            getTotalContentList()
        )
    }
}
