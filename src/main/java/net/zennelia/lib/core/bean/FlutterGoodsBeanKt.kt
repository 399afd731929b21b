/*
 * Converts a GoodsBean into a FlutterGoodsBean, rejecting records without an id or item reference.
 * Blank text fields become null, and two private helpers reduce the category and the shop-id JSON
 * array in the same way.
 */
@file:JvmName("FlutterGoodsBeanKt")

package net.zennelia.lib.core.bean

import com.google.gson.JsonElement

fun GoodsBean.toFlutterGoodsBean(): FlutterGoodsBean? {
    val normalizedId = id
    val normalizedItemRef = itemRef
    // A blank id or a null or blank itemRef yields null instead of a partial bean.
    if (normalizedId.isBlank() || normalizedItemRef.isNullOrBlank()) {
        return null
    }

    return FlutterGoodsBean(
        id = normalizedId,
        item_ref = normalizedItemRef,
        name = name?.takeIf { it.isNotBlank() },
        goods_shop_id = toFlutterGoodsShopIds(goodsShopId),
        unit_number = unitNumber?.takeIf { it.isNotBlank() },
        price = price?.takeIf { it.isNotBlank() },
        price_in = price_in?.takeIf { it.isNotBlank() },
        status = status?.takeIf { it.isNotBlank() },
        disable = disable?.takeIf { it.isNotBlank() },
        hot = hot?.takeIf { it.isNotBlank() },
        factory_sync = factorySync,
        pic_url = picUrl?.takeIf { it.isNotBlank() },
        ctime = createTime,
        position_name = position_name?.takeIf { it.isNotBlank() },
        cat_info = toFlutterGoodsCatInfo(catInfo)
    )
}

private fun toFlutterGoodsCatInfo(catInfo: CatInfoBean?): FlutterGoodsCatInfo? {
    catInfo ?: return null
    // Both fields must be non-blank.
    if (catInfo.id.isBlank() || catInfo.name.isBlank()) {
        return null
    }
    return FlutterGoodsCatInfo(
        id = catInfo.id,
        name = catInfo.name
    )
}

private fun toFlutterGoodsShopIds(jsonElement: JsonElement?): List<String>? {
    // Null or non-array input, such as a JSON string, gives null.
    if (jsonElement == null || !jsonElement.isJsonArray) {
        return null
    }
    val list = mutableListOf<String>()
    jsonElement.asJsonArray.forEach { item ->
        if (item == null || item.isJsonNull) {
            return@forEach
        }
        val value = item.asString
        if (value.isNotBlank()) {
            list += value
        }
    }
    return list.takeIf { it.isNotEmpty() }
}
