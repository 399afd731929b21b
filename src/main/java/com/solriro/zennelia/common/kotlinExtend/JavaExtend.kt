/*
 * Small Kotlin helpers for null fallbacks, order-keeping deduplication, joining, and converting
 * objects to and from maps by a JSON round trip through Gson.
 */
package com.solriro.zennelia.common.kotlinExtend

import com.google.gson.reflect.TypeToken
import com.solriro.zennelia.common.gsonConverter.GsonFactoryKotlin
import com.solriro.zennelia.common.utils.JsonUtils

fun <T1, T2> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2) -> Unit) {
    if (value1 != null && value2 != null) {
        bothNotNull(value1, value2)
    }
}

/**
 * Keeps the first occurrence of each mapped value in input order, and the contains check makes
 * this quadratic; for example, [1,2,3] mapped by it%2 gives [1,0].
 */
inline fun <T, C> Collection<C>.setOf(block: (C) -> T): List<T> {
    val ret = ArrayList<T>()
    for (c in this) {
        val ni = block(c)
        if (!ret.contains(ni)) {
            ret.add(ni)
        }
    }
    return ret
}

infix fun <T : Any> T?.then(p: T): T {
    return this ?: p
}

/**
 * Lambda form: block runs only when the receiver is null.
 */
infix fun <T : Any> T?.then(block: () -> T): T {
    return this ?: block()
}

/**
 * Function form of the infix then: value, or def when value is null.
 */
@JvmName("thenOrDefault")
fun <T : Any> then(value: T?, def: T): T {
    return value ?: def
}

/**
 * Serializes the receiver, then reparses it as string pairs; any exception is printed and yields
 * null.
 */
inline fun <reified T : Any> T?.toMap(): HashMap<String, String>? {
    return try {
        val json = JsonUtils.getGson().toJson(this)
        val type = object : TypeToken<HashMap<String, String>>() {}.type
        JsonUtils.getGson().fromJson(json, type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Parses with createGsonMapTypeOriginal rather than JsonUtils, and returns an empty map on any
 * exception.
 */
inline fun <reified T : Any> T?.toMapAny(): Map<String, Any> {
    return try {
        val json = JsonUtils.getGson().toJson(this)
        val type = object : TypeToken<Map<String, Any>>() {}.type
        GsonFactoryKotlin.createGsonMapTypeOriginal().fromJson(json, type)
    } catch (e: Exception) {
        e.printStackTrace()
        mapOf()
    }
}


inline fun <reified T : Any> Map<String, String>.toObject(): T {
    val dataString = JsonUtils.getGson().toJson(this)
    return JsonUtils.getGson().fromJson(dataString, T::class.java)
}

inline fun <reified E> Collection<E>.toStringByFieldWithSeparator(
    separator: String = "",
    block: (E) -> String
): String {
    val stringBuilder = StringBuilder()
    var index = 0
    this.forEach {
        stringBuilder.append(block(it))
        // The separator goes between items only, so [a,b,c] with "," gives a,b,c with no trailing
        // comma.
        if (index != size - 1) stringBuilder.append(separator)
        index++
    }
    return stringBuilder.toString()
}
