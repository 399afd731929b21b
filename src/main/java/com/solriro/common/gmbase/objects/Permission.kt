package com.solriro.common.gmbase.objects

/**
 * One entry of user_permission_array: a permission key, its value (a text, or a list of texts
 * for multi-select keys) and the value it has by default.
 */
data class Permission(
    val key: String,
    val value: Any?,
    val defaultValue: Any?
)
