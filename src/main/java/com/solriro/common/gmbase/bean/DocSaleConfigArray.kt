/*
 * Parses the document sale configuration into a list of generic maps and keeps the latest result
 * in list.
 */
package com.solriro.common.gmbase.bean

import com.google.gson.reflect.TypeToken
import com.solriro.zennelia.common.utils.JsonUtils
import net.selderix.mcxd.gmbase.bean.GMBaseArray

class DocSaleConfigArray : GMBaseArray<Map<String, Any>>("doc_sale_config_array") {
    
    /**
     * Starts empty and is replaced by each parse, so it holds the most recent result, which is the
     * same one translateData returns.
     */
    var list: List<Map<String, Any?>> = arrayListOf()

    override fun translateData(json: String?): List<Map<String, Any>> {
        val translateData: List<Map<String, Any>> = if (!json.isNullOrEmpty()) {
            JsonUtils.getGson()
                .fromJson<List<Map<String, Any>>>(json, object : TypeToken<List<Map<String, Any>>>() {}.type)!!
        } else {
            arrayListOf()
        }

        list = translateData
        return translateData
    }

}
