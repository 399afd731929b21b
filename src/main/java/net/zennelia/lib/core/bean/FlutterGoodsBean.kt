/*
 * Holds one goods record under snake_case field names, as filled by toFlutterGoodsBean.
 */
package net.zennelia.lib.core.bean

/**
 * Only id, item_ref, factory_sync and ctime must be given; the rest default to null.
 */
data class FlutterGoodsBean(
    val id: String,
    val item_ref: String,
    val name: String? = null,
    val goods_shop_id: List<String>? = null,
    val unit_number: String? = null,
    val price: String? = null,
    val price_in: String? = null,
    val status: String? = null,
    val disable: String? = null,
    val hot: String? = null,
    val factory_sync: Int,
    val pic_url: String? = null,
    val ctime: Long,
    val position_name: String? = null,
    val cat_info: FlutterGoodsCatInfo? = null
)
