/*
 * Builds and refreshes drawer filter adapters from a DrawerBean and a scene key, turns relative
 * picture paths into full image addresses, and lists the scene keys of the main list screens. Both
 * createAdapter and refreshAdapterData pass the bean through DrawerDataHandle.prepare with the
 * given biKey, so refreshed data is prepared the same way as at creation.
 */
package net.zennelia.admin.module.drawer.data

import android.content.Context
import android.text.TextUtils
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.lib.core.bean.DrawerBean

class DrawerHelper {

    companion object {

        /**
         * Prefix joined directly to relative picture paths by getDrawerPic; no separator is added
         * between it and the path.
         */
        const val DRAWER_IMAGE_DOMAIN = "http://images.example/"

        fun createAdapter(
            context: Context, biKey: String, bean: DrawerBean
        ): BaseDrawerAdapter {
            return BaseDrawerAdapter(
                context,
                DrawerDataHandle.prepare(biKey, bean),
                biKey
            )
        }

        fun refreshAdapterData(
            drawerAdapter: BaseDrawerAdapter, biKey: String, bean: DrawerBean
        ) {
            // Reuses the existing adapter instance and hands it a freshly prepared filter set
            // instead of building a new adapter.
            drawerAdapter.updateAllFilters(DrawerDataHandle.prepare(biKey, bean))
        }

        fun getDrawerPic(url: String): String {
            // An empty url gives an empty string rather than the bare prefix; for example
            // "a/b.png" becomes the prefix immediately followed by "a/b.png".
            return if (TextUtils.isEmpty(url)) "" else "$DRAWER_IMAGE_DOMAIN$url"
        }

        @JvmStatic
        fun getMainKeys(): List<String> {
            // Nine keys in fixed order: the five product list scenes, then client, supplier, sales
            // document and bill lists; a new list is built on each call.
            val keys = mutableListOf<String>()
            keys.add(SceneProtocol.PRODUCT_LIST_INSTOCK.biKey)//商品管理现货filter
            keys.add(SceneProtocol.PRODUCT_LIST_PRESALE.biKey)//商品管理预售filter
            keys.add(SceneProtocol.PRODUCT_LIST_BOOKING.biKey)//商品管理订货filter
            keys.add(SceneProtocol.PRODUCT_LIST_RECEIPT.biKey)//商品管理入库filter
            keys.add(SceneProtocol.PRODUCT_LIST_DELIVERY.biKey)//商品管理出库filter
            keys.add(SceneProtocol.CLIENT_LIST.biKey);//客户管理filter
            keys.add(SceneProtocol.SUPPLIER_LIST.biKey)//供应商管理filter
            keys.add(SceneProtocol.DOCUMENT_LIST.biKey)//销售单filter
            keys.add(SceneProtocol.BILL_LIST.biKey)//账单管理filter
            return keys
        }
    }

}
