/*
 * Groups three lists for a declaration: unowned goods, created reserve documents and resource
 * documents.
 */
package net.zennelia.lib.core.bean

class DeclarationDetail (
    val unowned_goods : List<GoodsBean>? = emptyList(),
    val created_reserve_doc : List<Order>? = emptyList(),
    val resource_doc : List<Order>? = emptyList(),

    )
