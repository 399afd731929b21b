/*
 * Matched goods record whose flags arrive as strings; the derived properties parse them and treat
 * only 1 as true.
 */
package net.zennelia.lib.core.bean

data class GoodsMatchInfo(
    var id: Long,
    var item_ref: String,
    var img: String,
    var disable: String,
    var custom: String,
    var collocation_count:String
){
    /**
     * Text that is not an integer makes toInt throw NumberFormatException.
     */
    val is_custom get() = custom.toInt() == 1
    val is_disable get() = disable.toInt() == 1
}
