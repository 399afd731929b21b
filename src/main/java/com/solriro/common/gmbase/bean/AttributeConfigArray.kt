/*
 * Parses the attribute configuration list and indexes it by key so that typed lookups (string,
 * int, list, switch) can read one attribute at a time. Each translateData call rebuilds the index,
 * and lookups on a key that is absent return empty or zero defaults.
 */
package com.solriro.common.gmbase.bean

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.objects.AttributeConfig
import com.solriro.zennelia.common.utils.JsonUtils
import net.selderix.mcxd.gmbase.bean.GMBaseArray

class AttributeConfigArray : GMBaseArray<AttributeConfig>("attribute_config_array") {

    /**
     * Rebuilt on every parse; if two entries share a key, the later one wins.
     */
    val map = mutableMapOf<String, AttributeConfig>()

    /**
     * Expects the value to be a String; a missing key or null value gives "".
     */
    fun getSelectByKey(key: String): String {
        return map[key]?.value?.run { this as String } ?: ""
    }

    /**
     * Defaults apply only when the key or value is missing: a missing "goods_price_precision"
     * gives 2, a missing "declaration_doc_type" gives 1, any other missing key gives 0, and a
     * present "3" gives 3.
     */
    fun getSelectByKeyAsInt(key: String): Int {
        return map[key]?.value?.run { (this as String).toInt() } ?: let {
            if (defaultOneSet.contains(key)) {
                return 1
            } else if (defaultTwoPrecisionSet.contains(key)) {
                return 2
            } else {
                return 0
            }
        }
    }


    fun getSelectDefaultByKey(key: String): String {
        return map[key]?.defaultValue ?: ""
    }

    fun getMultiSelectByKey(key: String): MutableList<String> {
        return map[key]?.value?.run { this as MutableList<String> } ?: arrayListOf()
    }

    /**
     * The value is read as a Number and truncated to Int, so 1 or 1.0 gives true, while 0 or a
     * missing key gives false.
     */
    fun getSwitchByKey(key: String): Boolean {
        return map[key]?.run { (value as Number).toInt() == 1 } ?: false
    }

    override fun translateData(json: String?): MutableList<AttributeConfig> {
        // The literal text "null" is treated like empty input and yields an empty list.
        val list: MutableList<AttributeConfig> = if (!json.isNullOrEmpty() && "null" != json) {
            JsonUtils.getGson()
                .fromJson<MutableList<AttributeConfig>>(json, object : TypeToken<MutableList<AttributeConfig>>() {}.type)!!
        } else {
            arrayListOf()
        }
        // Clearing first drops keys that are absent from the new data.
        map.clear()
        list.forEach {
            map[it.key] = it
        }
        return list
    }
    /**
     * Repeated names in this list collapse inside setOf and do no harm.
     */
    private val defaultTwoPrecisionSet = setOf("doc_detail_sale_sub_price_precision",
        "doc_detail_vatax_precision",
        "doc_detail_surtax_precision",
        "doc_detail_tax_precision",
        "doc_sub_price_precision",
        "doc_sale_price_precision",
        "doc_vatax_precision",
        "doc_surtax_precision",
        "doc_ship_price_vatax_precision",
        "doc_surtax_precision",
        "doc_ship_price_surtax_precision",
        "doc_ship_price_vatax_precision",
        "doc_tax_precision",
        "goods_price_precision",
        "sku_after_discount_price_precision"
    )
    private val defaultOneSet = setOf("declaration_doc_type", "generate_declaration_target_3")
}
