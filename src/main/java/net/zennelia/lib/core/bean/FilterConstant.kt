/*
 * Keeps string keys in a companion object, so callers read them as FilterConstant.SUPPLIER_ID and
 * similar names without an instance.
 */
package net.zennelia.lib.core.bean

interface FilterConstant {
 companion object{
        val SUPPLIER_ID: String = "supplier_id" //供应商选择器的 biKey
        val SUPPLIER_LIST: String = "supplierList" //供应商
        val PURCHASE_ORDER: String = "purchase_order" //我的采购
        val PURCHASE_RETURN_ORDER: String = "purchase_return_order" //我的退货
        val PRE_BUY_ORDER: String = "prebuy_order" //我的预购
    }
}
