/*
 * Plain data holder for promotion id lists plus usable and expired counts.
 */
package com.solriro.common.gmbase.objects.rule

data class Promotions(
    val all_promotion_ids: List<Any>,
    val all_promotion_quantity_map: List<Any>,
    val can_use_num: Int,
    val expired_num: Int,
    val promotion_ids: List<Any>
)
