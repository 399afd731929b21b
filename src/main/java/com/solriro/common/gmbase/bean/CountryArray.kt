/*
 * Parses the country list and looks up a country's name by area code or by key. Both lookups scan
 * the list in order, return the first match and give "" when nothing matches.
 */
package com.solriro.common.gmbase.bean

import com.google.gson.reflect.TypeToken
import com.solriro.zennelia.common.utils.JsonUtils
import net.selderix.mcxd.gmbase.bean.GMBaseArray

class CountryArray : GMBaseArray<CountryAreaBean>("country_array") {

    override fun translateData(json: String?): MutableList<CountryAreaBean> {
        // Null or empty input yields a new empty list.
        if (!json.isNullOrEmpty()) {
            return JsonUtils.getGson()
                .fromJson<MutableList<CountryAreaBean>>(json, object : TypeToken<MutableList<CountryAreaBean>>() {}.type)!!
        }
        return arrayListOf()
    }

    /**
     * Linear scan over all(); on duplicate area codes, the first entry wins.
     */
    fun queryCountryNameByAreaCode(areaCode : String):String{
        all().forEach {
            if(it.area_code == areaCode){
                return it.name
            }
        }
        return ""
    }

    fun queryCountryNameByKey(key : String):String{
        all().forEach {
            if(it.key == key){
                return it.name
            }
        }
        return ""
    }
}
