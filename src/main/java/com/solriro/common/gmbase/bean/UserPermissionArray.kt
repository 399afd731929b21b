/*
 * Parses a JSON permission list and keys each permission by its key in map. It then offers typed
 * reads of a permission's value as a list, string, int or switch. Every getter reads map, which
 * holds only what the last translateData call parsed.
 */
package com.solriro.common.gmbase.bean

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.objects.Permission
import com.solriro.zennelia.common.utils.JsonUtils
import net.selderix.mcxd.gmbase.bean.GMBaseArray

class UserPermissionArray : GMBaseArray<Permission>("user_permission_array") {

    val map = mutableMapOf<String, Permission>()
    /**
     * Keys whose switch reads true when no permission with that key is in map.
     */
    private val defaultTrueSet = setOf("view_sell_price_2026")

    fun getMultiSelectByKey(key: String): MutableList<String> {
        val permission = map[key]
        return if (permission == null || permission.value == null) {
            arrayListOf()
        } else {
            // This cast is unchecked, and the caller gets the stored list object itself.
            permission.value as MutableList<String>
        }
    }

    fun getSelectByKey(key: String): String {
        val permission = map[key] ?: return ""
        return permission.value as String? ?: ""
    }

    fun getSelectByKeyAsInt(key: String): Int {
        val permission = map[key] ?: return 0
        // A missing key or null value gives 0, while a non-numeric string such as "1.5" throws
        // NumberFormatException.
        return (permission.value as String?)?.toInt() ?: 0
    }

    fun getSelectDefaultByKey(key: String): String {
        val permission = map[key]
        // Reads defaultValue, not value; a missing permission or null default gives an empty
        // string.
        return permission?.defaultValue as String? ?: ""
    }

    fun getSwitchByKey(key: String): Boolean {
        map[key]?.let {
            // Compares the value's text, so "1" reads true, and a null value prints as "null" and
            // reads false.
            return "1" == it.value.toString()
        }
        return defaultTrueSet.contains(key)
    }

    fun getValueByKey(key: String): String {
        return map[key]?.let { it.value as String? } ?: ""
    }

    override fun translateData(json: String?): MutableList<Permission> {
        // Empty input and the literal text null both give an empty list, which leaves map empty.
        val list: MutableList<Permission> = if (json.isNullOrEmpty() || "null" == json) {
            arrayListOf()
        } else {
            JsonUtils.getGson().fromJson<MutableList<Permission>>(json, PermissionListTypeToken().type)!!
        }
        map.clear()
        list.forEach {
            map[it.key] = it
        }
        return list
    }

}

// Carries the generic list type for Gson deserialization.
internal class PermissionListTypeToken : TypeToken<MutableList<Permission>>();
