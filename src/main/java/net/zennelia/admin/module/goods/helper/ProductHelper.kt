/*
 * Process-wide singleton state, so anything set here outlives the screen that set it until reset
 * runs or a new value is assigned.
 */
package net.zennelia.admin.module.goods.helper

import android.net.Uri
import com.google.gson.JsonArray
import net.zennelia.lib.core.bean.GoodsBean

/**
 * Holds the goods being created or edited while the Flutter create page works on it:
 * the bean as loaded, the working copy the SKU rows are built on, the saved SKU rows and
 * the images picked per colour id.
 */
object ProductHelper {
    var originGoodsBean: GoodsBean? = null
    var tempGoodsBean: GoodsBean? = null
    var sku: JsonArray? = null
    /**
     * Keyed by colour id. Being a val, the map itself is never replaced; only its entries change,
     * and reset leaves them in place.
     */
    val skuMap: HashMap<Long, List<Uri>> = HashMap()

    /** Drops the working copy and the saved SKU rows; the loaded bean and the picked images stay. */
    fun reset() {
        tempGoodsBean = null
        sku = null
    }
}
