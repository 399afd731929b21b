/*
 * Holds locally stored settings that Gson maps by their snake_case field names. Most switches are
 * Int flags, and the boolean helpers read them by comparing against ONE. The inventory filter is
 * kept as a JSON string. It is turned into an InventoryFilter through JsonUtils when read, and
 * written back from one when set.
 */
package net.zennelia.lib.core.bean

import com.google.gson.annotations.SerializedName
import com.solriro.zennelia.common.utils.JsonUtils

/**
 * Flags default to 0, except productPacket, goodPicOption and searchFilterCondition, which default
 * to 1.
 */
data class LocalSetting(
    /**
     * 是否显示打标标签
     */
    @SerializedName("show_print_mark")
    var showPrintMark: Int = 0,

    /**
     * 是否在打标标签显示图片
     */
    @SerializedName("show_print_mark_pic")
    var showPrintMarkPic: Int = 0,


    /**
     * 是否显示采购管理
     */
    @SerializedName("show_purchase")
    var showPurchase: Int = 0,

    @SerializedName("new_product_packet")
    var productPacket: Int = 1,

    @SerializedName("printer_sn")
    var printerSn: String? = "",

    @SerializedName("good_pic_option")
    var goodPicOption: Int = 1,
    /**
     * 物流打印时可设置打印张数
     */
    @SerializedName("allow_logistic_num")
    var allowLogisticNum: Int = ZERO,

    @SerializedName("size_group_size_ratio")
    var sizeGroupSizeRatio: Map<String, Any> = emptyMap(),

    @SerializedName("search_filter_condition")
    var searchFilterCondition: Int = 1,//记忆商品搜索条件开关


    @SerializedName("inventory_filter")
    var inventoryFilter: String =
        "{\n    \"inventory_sku\" :\"1\",\n    \"un_inventory_sku\" :\"0\",\n    \"inventory_profit\" :\"1\",\n    \"inventory_losses\" :\"1\",\n    \"inventory_confirm\" :\"1\",\n    \"origin_num_equal_0\" :\"1\",\n    \"origin_num_over_0\" :\"1\",\n    \"origin_num_less_0\" :\"1\",\n    \"inventory_num_equal_0\" :\"1\",\n    \"inventory_num_over_0\" :\"1\",\n    \"inventory_num_less_0\" :\"1\"\n}",

    @SerializedName("product_color_sort")
    var productColorSort: Int = 0,


    @SerializedName("product_size_sort")
    var productSizeSort: Int = 0
) {

    /**
     * The stored string is parsed on every read. To persist edits, pass the object to
     * setInventoryFilter, which rewrites the string.
     */
    val inventoryFilterBean: InventoryFilter
        get() = JsonUtils.fromJson(inventoryFilter, InventoryFilter::class.java) as InventoryFilter


    /**
     * Only ONE counts as allowed, so a value of 2 or -1 reads false.
     */
    fun isAllowLogisticPrintChooseNum(): Boolean {
        return allowLogisticNum == ONE
    }

    /**
     * Writes ONE or ZERO, so the flag stays within those two values.
     */
    fun setAllowLogisticPrintChooseNum(allow: Boolean) {
        allowLogisticNum = if (allow) ONE else ZERO
    }

    fun isRememberSearchFilter(): Boolean {
        return searchFilterCondition == ONE
    }

    fun isShowPrintMark(): Boolean {
        return showPrintMark == ONE
    }

    fun isShowPrintMarkPic(): Boolean {
        return showPrintMarkPic == ONE
    }

    fun isShowPurchase(): Boolean {
        return showPurchase == ONE
    }

    fun setInventoryFilter(inventoryFilter: InventoryFilter) {
        this.inventoryFilter = JsonUtils.objectToJson(inventoryFilter)
    }

    /**
     * The map is converted to an InventoryFilter and then stored as JSON. The !! throws if
     * mapToBean returns null.
     */
    fun setInventoryFilterMap(map: Map<String, String>) {
        val bean = JsonUtils.mapToBean(map, InventoryFilter::class.java)
        setInventoryFilter(bean!!)
    }

    companion object{
        const val ZERO = 0
        const val ONE = 1
        const val NEGATIVE_ONE = -1
    }
}
