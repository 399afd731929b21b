package com.solriro.common.gmbase.bean

/**
 * A country of the country_array config: its name, its key (ISO code, e.g. "ES") and its phone
 * area code (e.g. "86"). Fields are plain so Java and Kotlin read them as fields or getters alike.
 */
class CountryAreaBean(
        @JvmField var area_code: String = "",
        @JvmField var name: String = "",
        @JvmField var key: String = ""
) {
    fun getArea_code(): String = area_code

    fun getName(): String = name

    fun getKey(): String = key
}
