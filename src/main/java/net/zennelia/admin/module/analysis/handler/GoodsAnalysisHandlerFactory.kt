/*
 * Chooses the analysis handler for a tab index and gives each the same goods and shop.
 */
package net.zennelia.admin.module.analysis.handler

import net.zennelia.lib.core.bean.GoodsBean

class GoodsAnalysisHandlerFactory {
    companion object{
        fun createHandler(goods: GoodsBean,shopId:Long,tabPosition: Int): GoodsAnalysisHandler {
            // Tabs 0 to 4 pick sales, staff, purchase, customer and supplier. Any other index,
            // such as 5 or -1, falls back to sales.
            return when(tabPosition){
                0->SalesAnalysisHandler(goods,shopId)
                1->StaffAnalysisHandler(goods,shopId)
                2->PurchaseAnalysisHandler(goods,shopId)
                3->CustomerAnalysisHandler(goods,shopId)
                4->SupplierAnalysisHandler(goods,shopId)
                else->SalesAnalysisHandler(goods,shopId)
            }
        }
    }
}
