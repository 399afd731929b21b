/*
 * Defines integer codes as compile-time constants in a companion object, so callers read them as
 * Request.NAME and the values are inlined wherever they are used. Most are written in hex, so a
 * value like 0x50 equals 80, not 50. Each name in the list has its own value, so a code compared
 * against these constants maps back to exactly one name.
 */
package net.zennelia.admin.constant

class Request {
    /**
     * Keeping the constants in the companion lets them be used without an instance of Request.
     * const val only allows primitives or Strings known at compile time.
     */
    companion object {
        /**
         * Hex 0x74 equals 116. The groups below are not in numeric order, so check the whole list
         * before choosing a new value, or two names could share a code.
         */
        const val TEXT = 0x74

        const val ADMIN_BIND = 0x16
        const val CITY = 0x32
        const val PAY = 0x33
        const val CASH = 0x25
        const val CREATE_CATEGORY_RELATION_CUSTOMER = 0x55
        const val COMMODITY_SPECIFICATIONS = 0x58
        const val MATERIAL = 0x54
        const val REPLENISHMENT_CATEGORY_SELECTED = 0x56
        const val SUPPLIER_SELECTED = 0x57
        const val DELETE_ORDER = 0x19
        const val DELETE_PAYMENT_TERMS = 0x26

        const val CUSTOM_TEMPLATE = 0x29
        const val DELETE_MULTI_CUSTOMER = 0x2a
        const val DELETE_CUSTOMER = 0x20
        const val DELETE_GOODS = 0x23
        const val DELETE_MULTI_GOODS = 0x24
        const val PRICES = 0x21
        const val GOODS_CHANGE = 0x22
        const val EDIT_POINT = 0x39
        const val COUPON = 0x36
        const val CUSTOMER_CREATE = 0x37
        const val CAPTCHA = 0x35
        const val UPDATE = 0x46
        const val DELETE_FLOW = 0x45
        const val DISCOUNTS = 0x47
        const val ADD_COLOR = 0x48
        const val GOODS_EDIT_SORT = 0x49
        const val INVENTORY_CHECK = 0x50
        const val COLOR_SIZE_MANAGE = 0x51
        const val ADD_SIZE = 0x52
        const val MASK_QR_CODE = 0x53
        const val CUSTOMER_UPDATE = 0x69
        const val PURCHASE_PRICE = 0x68
        const val CUSTOMER_EDIT = 0x17
        const val ACCOUNT_CHANGE = 0x13

        const val QRCODE = 0x30
        const val SIZE_CHANGE = 0x15
        const val LOGIN = 0x10
        const val USER_LOGIN = 0x14
        const val IMAGE_PICK = 0x11
        const val IMAGE_CAPTURE = 0x12
        const val DATA_CHANGE = 0x27
        const val PRINT_NUM = 0x28
        const val PRINTER_SN = 0x18
        const val PRINTER_LOGO = 0x31
        const val SELECT_DELIVERY_ADDRESS = 0x40
        const val FRAGMENT_BARCODE = 0x44
        const val FRAGMENT_PRODUCT_BARCODE = 0x43
        const val MULTI_EDIT_GOODS = 0x41
        const val MULTI_EDIT_CUSTOMER = 0x42
        const val PRODUCT_CATEGORY_CHOOSE = 0x60
        const val SELECTED_SHOP = 0x61
        const val TAKE_PHOTO = 0x62
        const val CHOOSE_PAY_ORDER = 0x38
        const val GET_PRINTER_SN = 0x73
        const val PRINTER_LOGISTICS_SN = 0x59
        const val PRODUCT_CREATE_SUCCESS = 0x72
        const val IMAGE_CROP = 0x66
        const val CLIENT_OPERATION = 0x67
        const val PRODUCT_OPERATION = 0x65
        const val DELETE_MULTI_FINANCE = 0x64
        const val SET_FLOW_BELONG_STAFF = 0x70
        const val CHOOSE_SALE_BACK = 0x71

        //flutter request
        const val FLUTTER_PRINTER_SN = 0x101
        const val FLUTTER_REQUEST_CODE = 0x100 // 0x100 = 256

        const val FLUTTER_SEARCH_FILTER = 0x111
        const val JUMP_ADMIN = 0x112

        const val ADDRESS_BOOK_IMPORT = 0x63
        const val PRODUCT_MATCH_CUSTOM = 0x75

        const val INVENTORY_FILTER = 0x102
    }

}
