/*
 * Parses the H5 page configurations and indexes them by code so that a page URL can be looked up.
 */
package com.solriro.common.gmbase.bean

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.objects.H5Config
import com.solriro.zennelia.common.utils.JsonUtils
import net.selderix.mcxd.gmbase.bean.GMBaseArray

class H5ConfigArray : GMBaseArray<H5Config>("h5_config_array") {
    /**
     * Rebuilt on every parse; a repeated code keeps the later entry.
     */
    val map : MutableMap<String,H5Config> = mutableMapOf()
    /**
     * Gives "" when the code is unknown or its url is null.
     */
    fun getH5UrlByCode(code : String):String{
        return map[code]?.url?:""
    }

    override fun translateData(json: String?): MutableList<H5Config> {
        // Empty input or the literal text "null" yields an empty list and clears the map.
        val list: MutableList<H5Config> = if (!json.isNullOrEmpty() && "null" != json) {
            JsonUtils.getGson()
                .fromJson<MutableList<H5Config>>(json, object : TypeToken<MutableList<H5Config>>() {}.type)!!
        } else {
            arrayListOf()
        }
        map.clear()
        list.forEach {
            map[it.code] = it
        }
        return list
    }
}
