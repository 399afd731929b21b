/*
 * Builds the three column titles for an analysis tab, choosing between two fixed sets by tab
 * index. Tabs 2 and 4 get the purchase set and every other index gets the sales set. Each title is
 * resolved through ConstantKeyManager.getKeyText, and each call returns a new list.
 */
package net.zennelia.admin.module.analysis.adapter

import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager

object CommonMethod  {
    /**
     * The result always has exactly three entries, in the same order for both sets, so callers can
     * index columns by position.
     */
    fun getTitleList(tabPosition: Int): List<String> {
        val titleList: MutableList<String> = ArrayList()
        when (tabPosition) {
            0 -> {
                titleList.add(ConstantKeyManager.getKeyText(R.string.Client_saleer))
                titleList.add(ConstantKeyManager.getKeyText(R.string.Order_returnGoodsTitle))
                titleList.add(ConstantKeyManager.getKeyText(R.string.net_sales_amount))
            }
            1 -> {
                titleList.add(ConstantKeyManager.getKeyText(R.string.Client_saleer))
                titleList.add(ConstantKeyManager.getKeyText(R.string.Order_returnGoodsTitle))
                titleList.add(ConstantKeyManager.getKeyText(R.string.net_sales_amount))
            }
            // Tab 3 repeats the sales set used by tabs 0 and 1.
            3 -> {
                titleList.add(ConstantKeyManager.getKeyText(R.string.Client_saleer))
                titleList.add(ConstantKeyManager.getKeyText(R.string.Order_returnGoodsTitle))
                titleList.add(ConstantKeyManager.getKeyText(R.string.net_sales_amount))
            }
            2 -> {
                titleList.add(ConstantKeyManager.getKeyText(R.string.Product_purchaseTitle))
                titleList.add(ConstantKeyManager.getKeyText(R.string.Order_returnOrder))
                titleList.add(ConstantKeyManager.getKeyText(R.string.net_purchase_amount))
            }
            // Tab 4 repeats the purchase set used by tab 2.
            4 -> {
                titleList.add(ConstantKeyManager.getKeyText(R.string.Product_purchaseTitle))
                titleList.add(ConstantKeyManager.getKeyText(R.string.Order_returnOrder))
                titleList.add(ConstantKeyManager.getKeyText(R.string.net_purchase_amount))
            }
            else -> {
                titleList.add(ConstantKeyManager.getKeyText(R.string.Client_saleer))
                titleList.add(ConstantKeyManager.getKeyText(R.string.Order_returnGoodsTitle))
                titleList.add(ConstantKeyManager.getKeyText(R.string.net_sales_amount))
            }
        }
        return titleList
    }
}
