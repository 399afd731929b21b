/*
 * Maps each drawer scene to the string key used to prepare and store its filters, and resolves a
 * key string back to its scene. getBiKey compares the input with every entry's key and returns
 * null for null or unknown strings, so callers must handle a missing scene.
 */
package net.zennelia.admin.module.drawer.data

/**
 * Every biKey here is distinct, which getBiKey relies on; a duplicated key would make the later
 * entry unreachable by lookup.
 */
enum class SceneProtocol(val biKey: String) {

    DOCUMENT_LIST("documentList"),//销售单

    BILL_LIST("billList"),//账单管理

    PRODUCT_LIST_INSTOCK("productList-instock"),//商品管理现货

    PRODUCT_LIST_PRESALE("productList-presale"),//商品管理预售

    PRODUCT_LIST_BOOKING("productList-booking"),//商品管理订货

    PRODUCT_LIST_RECEIPT("productList-receipt"),//商品管理入库

    PRODUCT_LIST_DELIVERY("productList-delivery"),//商品管理出库

    CLIENT_LIST("clientList"),//客户管理

    SUPPLIER_LIST("supplierList"),//供应商管理

    CLIENT_DOCUMENT("client-document"),//客户销售单

    CLIENT_PRODUCT("client-product"),//客户现货

    CLIENT_PRESALE("client-presale"),//客户预售

    CLIENT_STATEMENT("client-statement"),//客户账户

    CLIENT_STATEMENT_LIST("client-statement-list"),//客户流水

    CLIENT_BILL("client-bill"),//客户账单

    SUPPLIER_DOCUMENT("supplier-document"),//供应商采购单

    SUPPLIER_PRODUCT("supplier-product"),//供应商现货

    SUPPLIER_BOOKING("supplier-booking"),//供应商预定

    SUPPLIER_BILL("supplier-bill"),//供应商账单

    /**
     * Looked up by "supplier-defective", not by a string derived from the entry name.
     */
    DEFECTIVE_PRODUCT_HISTORY("supplier-defective"),//次品

    TRANSFER_IN_PRODUCT("transfer-in-product"),//调入产品

    TRANSFER_OUT_PRODUCT("transfer-out-product");//调出产品

    companion object {

        /**
         * Lets Java callers write SceneProtocol.getBiKey(...) without going through the Companion
         * object.
         */
        @JvmStatic
        fun getBiKey(biKey: String?): SceneProtocol? {
            // Matching is exact and case-sensitive: "clientList" gives CLIENT_LIST, while
            // "ClientList" or "client-list" gives null. A newly added entry also needs its own
            // branch here, or lookups of its key fall through to null.
            return when (biKey) {
                DOCUMENT_LIST.biKey -> DOCUMENT_LIST //销售单

                BILL_LIST.biKey -> BILL_LIST //账单管理

                PRODUCT_LIST_INSTOCK.biKey -> PRODUCT_LIST_INSTOCK //商品管理现货

                PRODUCT_LIST_PRESALE.biKey -> PRODUCT_LIST_PRESALE //商品管理预售

                PRODUCT_LIST_BOOKING.biKey -> PRODUCT_LIST_BOOKING //商品管理订货

                PRODUCT_LIST_RECEIPT.biKey -> PRODUCT_LIST_RECEIPT //商品管理入库

                PRODUCT_LIST_DELIVERY.biKey -> PRODUCT_LIST_DELIVERY //商品管理出库

                CLIENT_LIST.biKey -> CLIENT_LIST //客户管理

                SUPPLIER_LIST.biKey -> SUPPLIER_LIST //供应商管理

                CLIENT_DOCUMENT.biKey -> CLIENT_DOCUMENT //客户销售单

                CLIENT_PRODUCT.biKey -> CLIENT_PRODUCT //客户现货

                CLIENT_PRESALE.biKey -> CLIENT_PRESALE //客户预售

                CLIENT_STATEMENT.biKey -> CLIENT_STATEMENT //客户账户

                CLIENT_STATEMENT_LIST.biKey -> CLIENT_STATEMENT_LIST //客户流水

                CLIENT_BILL.biKey -> CLIENT_BILL //客户账单

                SUPPLIER_DOCUMENT.biKey -> SUPPLIER_DOCUMENT //供应商采购单

                SUPPLIER_PRODUCT.biKey -> SUPPLIER_PRODUCT //供应商现货

                SUPPLIER_BOOKING.biKey -> SUPPLIER_BOOKING //供应商预定

                SUPPLIER_BILL.biKey -> SUPPLIER_BILL //供应商账单

                DEFECTIVE_PRODUCT_HISTORY.biKey -> DEFECTIVE_PRODUCT_HISTORY //次品

                TRANSFER_IN_PRODUCT.biKey -> TRANSFER_IN_PRODUCT //调入产品

                TRANSFER_OUT_PRODUCT.biKey -> TRANSFER_OUT_PRODUCT //调出产品

                else -> null
            }
        }
    }
}
