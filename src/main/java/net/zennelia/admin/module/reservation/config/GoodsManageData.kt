/*
 * Bundles the title, time text, sort options and totals rows that IGoodsManage.getManageInitData
 * assembles, and is Serializable.
 */
package net.zennelia.admin.module.reservation.config

import java.io.Serializable

data class GoodsManageData(
        //标题
        var title: String,
        //全部时间
        var allTimeText: String,
        //排序选项
        var spannerArray: List<SpannerData>,
        var totalText: TotalTitleData,
        var totalTextList: List<TotalTitleData>? = null
) : Serializable {
        /**
         * Rebuilt on every read: one name per entry, in spannerArray order, so it is empty when
         * spannerArray is empty.
         */
        val spannerStrList: List<String>
                get() {
                        val list = ArrayList<String>()
                        for (data in spannerArray) {
                                list.add(data.name)
                        }
                        return list
                }
}
