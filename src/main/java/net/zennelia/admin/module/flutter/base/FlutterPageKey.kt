/*
 * Defines Flutter page constants, each with a snake_case key, plus companion helpers that read
 * FlutterProtocol. One helper collects every protocol path into a new list, one turns an incoming
 * key back into a page constant, and one tests a path against the report path. Lookup covers only
 * part of the constants, so a declared key can still resolve to null.
 */
package net.zennelia.admin.module.flutter.base

enum class FlutterPageKey(val key: String) {

    PRODUCT_AIR("product_air"),//产品管理页面(商品管理)

    CREATE_PRODUCT("product_air_add"),

    EDIT_PRODUCT("product_air_update"),
    COPY_PRODUCT("product_air_copy"),
    COPY_PRODUCT_WITH_SKU("product_air_copy_sku"),


    CLIENT_FROM_BOOK_AIR_ADD("client_from_book_air_add"),//从通讯录创建客户
    SUPPLIER_FROM_BOOK_AIR_ADD("supplier_from_book_air_add"),//从通讯录创建供应商

    CLIENT_FROM_BOOK_AIR_UPDATE("client_from_book_air_update"),//对客户设置从通讯录同步信息


    CLIENT_AIR("client_air"),//客户管理详情页
    CLIENT_AIR_ADD("client_air_add"),//创建客户
    CLIENT_AIR_UPDATE("client_air_update"),//更新客户

    SUPPLIER_AIR("supplier_air"),//供应商管理详情页
    SUPPLIER_AIR_ADD("supplier_air_add"),//创建供应商
    SUPPLIER_AIR_UPDATE("supplier_air_update"),//更新供应商


    ORDER_MONEY_AIR_ADD("order_money_air_add"),//收款下单
    ORDER_MONEY_AIR_UPDATE("order_money_air_update"),//收款下单


    CLIENT_STAFF("client_staff"),
    /**
     * The key is "inventory_filter" with no leading slash, so it never equals
     * FlutterProtocol.FLUTTER_TYPE_INVENTORY_FILTER's "/inventory_filter".
     */
    INVENTORY_FILTER("inventory_filter");//库存筛选页面


    companion object {

        fun getFlutterProtocolList():ArrayList<String> {
            val list  = ArrayList<String>()
            // Walks values() in declaration order and keeps repeats, so "/web_browser",
            // "/settlement", "/inventory_check" and "/language" each appear twice in the result.
            FlutterProtocol.values().forEach {
                list.add(it.protocol)
            }
            return list
        }

        // 只有部分页面 key 可以被解析
        fun getPageKey(key:String):FlutterPageKey? {
            // Exact string match over 11 of the 18 keys. PRODUCT_AIR, COPY_PRODUCT,
            // COPY_PRODUCT_WITH_SKU, SUPPLIER_FROM_BOOK_AIR_ADD, CLIENT_AIR, SUPPLIER_AIR and
            // CLIENT_STAFF fall to else and give null.
            when(key) {
                CREATE_PRODUCT.key -> return CREATE_PRODUCT
                EDIT_PRODUCT.key -> return EDIT_PRODUCT
                CLIENT_FROM_BOOK_AIR_ADD.key -> return CLIENT_FROM_BOOK_AIR_ADD
                CLIENT_FROM_BOOK_AIR_UPDATE.key -> return CLIENT_FROM_BOOK_AIR_UPDATE
                ORDER_MONEY_AIR_ADD.key -> return ORDER_MONEY_AIR_ADD
                ORDER_MONEY_AIR_UPDATE.key -> return ORDER_MONEY_AIR_UPDATE
                CLIENT_AIR_ADD.key -> return CLIENT_AIR_ADD
                CLIENT_AIR_UPDATE.key -> return CLIENT_AIR_UPDATE
                SUPPLIER_AIR_ADD.key -> return SUPPLIER_AIR_ADD
                SUPPLIER_AIR_UPDATE.key -> return SUPPLIER_AIR_UPDATE
                INVENTORY_FILTER.key -> return INVENTORY_FILTER
               else ->
                   return null
            }
        }

        fun isDayReportDetail(protocol: String): Boolean {
            // Exact match only: "/reports" gives true, while "reports" or "/reports/" gives false.
            return FlutterProtocol.FLUTTER_TYPE_DAY_REPORT.protocol == protocol
        }

    }

}
