/*
 * Pairs a print option key with a display value and holds the key names used across printing.
 * getValueLst turns a list of options into their values, and getPrintNumTypeByOption maps a key to
 * the type string for that kind of print.
 */
package net.zennelia.admin.module.print

data class PrintOption(
    val key: String,
    val value: String = ""
) {
    companion object {
        const val PRINT_RFID_TAG = "print_rfid_tag"
        const val PRINT_TAG_BY_ORDER = "print_tag_by_order"
        const val PRINT_BARCODE_PRODUCT_NUM_BY_ORDER = "print_barcode_product_num_by_order"
        const val PRINT_BARCODE_SKU_NUM_BY_ORDER = "print_barcode_sku_num_by_order"
        const val PRINT_BARCODE_PRODUCT_NUM_BY_PRODUCT = "print_barcode_product_num_by_product"
        const val PRINT_BARCODE_SKU_NUM_BY_PRODUCT = "print_barcode_sku_num_by_product"
        const val PRINT_ONE_HAND_BARCODE = "print_one_hand_barcode"
        const val PRINT_BARCODE = "print_barcode"


        const val PRINT_ORDER = "print_order"
        const val PRINT_SHIPPING_ORDER = "print_shipping_order"


        const val PRINT_UNIQUE_CODE_TAG = "print_unique_code_tag"//溯源标签

        const val PRINT_TYPE_ORDER_BATCH = "print_type_order_batch"//打印 - 订单流水

        const val PRINT_TYPE_FLOW_BATCH = "print_type_flow_batch"//物流 - 订单流水

        //物流
        const val TYPE_LOGISTICS = "logistics"

        @JvmStatic
        fun getValueLst(list: List<PrintOption>): List<String> {
            // Keeps the input order, and an empty list gives an empty list.
            val arrayList = ArrayList<String>()
            for (option in list) {
                arrayList.add(option.value)
            }
            return arrayList
        }

        /**
         * Product-number keys give "multi" and SKU-number keys give "single", whether by order or
         * by product; for example, PRINT_BARCODE_SKU_NUM_BY_ORDER yields "single". Unique-code and
         * RFID tags have their own strings, and any other key, PRINT_BARCODE included, falls
         * through to an empty string.
         */
        @JvmStatic
        fun getPrintNumTypeByOption(key: String): String {
            when (key) {
                PrintOption.PRINT_BARCODE_PRODUCT_NUM_BY_PRODUCT -> {
                    return "multi"
                }

                PrintOption.PRINT_BARCODE_PRODUCT_NUM_BY_ORDER -> {
                    return "multi"
                }

                PrintOption.PRINT_BARCODE_SKU_NUM_BY_PRODUCT -> {
                    return "single"
                }

                PrintOption.PRINT_BARCODE_SKU_NUM_BY_ORDER -> {
                    return "single"
                }

                PrintOption.PRINT_UNIQUE_CODE_TAG -> {
                    return "unique_code"
                }

                PrintOption.PRINT_RFID_TAG -> {
                    return "multi_rfid"
                }

                else -> return ""
            }
        }
    }
}
