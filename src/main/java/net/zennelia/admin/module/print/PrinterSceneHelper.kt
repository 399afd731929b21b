/*
 * Maps a print type string to a print scope (order, package or tag, or null for RFID tag
 * printing), then derives from that scope whether a type counts as tag printing and which stored
 * printer key it defaults to, if any.
 */
package net.zennelia.admin.module.print

object PrinterSceneHelper {

    const val PRINT_SCOPE_ORDER = "order"
    const val PRINT_SCOPE_PACKAGE = "package"
    const val PRINT_SCOPE_TAG = "tag"

    @JvmStatic
    fun getPrintScope(printType: String?): String? {
        if (printType == null) return PRINT_SCOPE_ORDER
        return when (printType) {
            "logistics" -> PRINT_SCOPE_PACKAGE
            "print_tag_by_order",
            "print_one_hand_barcode",
            "print_barcode_sku_num_by_order",
            "print_barcode_sku_num_by_product",
            "print_barcode_product_num_by_order",
            "print_unique_code_tag",
            "print_barcode",
            "print_barcode_product_num_by_product" -> PRINT_SCOPE_TAG
            "print_rfid_tag" -> null
            else -> PRINT_SCOPE_ORDER
        }
    }

    @JvmStatic
    fun isTagPrinterType(printType: String?): Boolean {
        return getPrintScope(printType) == PRINT_SCOPE_TAG
    }

    /**
     * A null scope from print_rfid_tag falls through to the inner when and so gets printer_sn, and
     * a null printType is order scope and gets printer_sn as well.
     */
    @JvmStatic
    fun getDefaultPrinterKeyOrNull(printType: String?): String? {
        return when (getPrintScope(printType)) {
            PRINT_SCOPE_TAG -> null
            PRINT_SCOPE_PACKAGE -> "logistics_printer_sn"
            else -> when (printType) {
                "print_shipping_order",
                "print_type_order_batch",
                "print_type_flow_batch" -> null
                else -> "printer_sn"
            }
        }
    }
}
