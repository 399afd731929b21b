/*
 * Gathers action identifiers as string constants inside a companion object, so callers write
 * Action.NAME and the compiler inlines the literal at each use site. The values follow no single
 * scheme: most are dotted, some use underscores, one is camel case, and a few carry the
 * net.zennelia.admin prefix. Each constant matters only through its exact, case-sensitive text, so
 * two names with equal text are interchangeable, and changing a value changes what every
 * comparison against it matches.
 */
package net.zennelia.admin.constant

/**
 * Instances carry no state; the class only serves as the namespace for its companion constants.
 */
class Action {
    /**
     * Because these members are const in a companion object, Java sees them as static fields of
     * Action.
     */
    companion object {
//        <!--App基础配置-->
        const val APP_PASSWORD_CHECK = "app.password.check"
        /**
         * Written in camel case, unlike the dotted identifiers around it, and it matches only that
         * exact spelling.
         */
        const val COMMON_TYPE = "commonType"
        const val EXPIRE_CHECK = "expire.check"
        /**
         * Differs from EXPIRE_CHECK only by the .now suffix, so the two are distinct values.
         */
        const val EXPIRE_CHECK_NOW = "expire.check.now"
        const val VERSION = "app.version"

//        <!--老webView控件-->
        const val WEB_LOGIN = "web.login"
        /**
         * Has the same text as Extra.QRCODE, so comparing strings alone cannot tell this action
         * from that key.
         */
        const val QRCODE = "qrcode"
        const val PAY_WEB = "pay_web"

//        <!--选择提货方式-->
        const val DISTRIBUTION_WAY = "distribution.way"

//        <!--商品分析相关-->
        const val GOODS_LIST = "goods_list"
        /**
         * The text history.goods.search further down ends with this value, so only exact equality
         * keeps the two apart.
         */
        const val GOODS_SEARCH = "goods.search"
        /**
         * Holds just the word disable with no prefix, so it equals any other constant whose text
         * is disable.
         */
        const val GOODS_LIST_DISABLE = "disable"

        const val APPLY = "apply"
        const val RENEWAL = "renewal"
        const val ORDER_DETAIL = "order_detail"

        /**
         * This group carries the full net.zennelia.admin prefix, which keeps its values distinct
         * from the short dotted ones.
         */
        const val GOODS_CATEGORY_MANAGEMENT = "net.zennelia.admin.goods_category_management"
        const val CLIENT_CATEGORY_MANAGEMENT = "net.zennelia.admin.client_category_management"
        const val PAYMENT_METHODS_MANAGEMENT = "net.zennelia.admin.payment_methods_management"
        const val COLOR_MANAGEMENT = "net.zennelia.admin.color_management"
        const val SUPPLIER_CATEGORY_MANAGEMENT = "net.zennelia.admin.supplier_category_management"

//        <!--商品库存盘点相关-->
        const val SYNC_SHIPPING_ONLY = "sync.shipping.only"
        const val FROM_REPLENISH = "from_replenish"
        const val FROM_REPLENISH_SHARE = "from_replenish_share"
        const val INVENTORY_CHECK = "inventory_check"
        const val INVENTORY_INFO = "inventory_info"
        const val BATCH_STOCK_WARN = "batch_stock_warn"

//        <!--货品尺码管理-->
        const val ADD_SIZE = "add.size";
        /**
         * Ends in a semicolon like ADD_SIZE; Kotlin treats it as optional, so the value is
         * unaffected.
         */
        const val EDIT_SIZE = "edit.size";

//        <!--商品库存盘点-->
        const val STOCK_WARING_SHOP_SELECT = "stock_waring_shop_select";

//        <!--上传图片-->
        const val IMAGE_UPLOAD = "image.upload"


//        <!--现金提取记录-->
        const val CASH_HISTORY = "cash.history"

        /**
         * access_analysis uses underscores while its neighbours use dots; each matches only its
         * own spelling.
         */
        const val ACCESS_ANALYSIS = "access_analysis"
        const val FLOW = "flow"
        const val PROFITABILITY_ANALYSIS = "profitability.analysis"
        const val MULTIPLE_DIMENSIONS_ANALYSIS = "multiple.dimensions.analysis"
        const val REAL_TIME_SALES_STAFF_PERFORMANCE = "real.time.sales.staff.performance"
//        <!--生成账单-->
        const val CREATE_STATEMENT = "create_statement"

//        <!--今日直播：员工分析-->
        const val STAFF_PERFORMANCE = "staffModify.performance"

//        <!--首次打开-->
        const val FIRST_LAUNCH = "first.launch"

//        <!--照片筛选查询-->
        const val FILTER_SEARCH = "filter.search"

//        <!--商品基础筛选排序-->
        const val GOODS_FILTER_CHANGE = "goods.filter.change"

//        <!--商城-->
        const val MARKET = "buy.market"

//        <!--分页 单据搜索-->
        const val FLOW_SEARCH = "flow.search"

//        <!--分页 客户搜索-->
        const val CUSTOMER_SEARCH = "customer.search"

        /**
         * order.search, flow.search and customer.search all end in .search and differ only in
         * their first word.
         */
        const val ORDER_SEARCH = "order.search"


        /**
         * part.shipping.manage below contains this text, so a substring test would match both
         * while equality would not.
         */
        const val SHIPPING_MANAGEMENT = "shipping.manage"//        配货单点对点的管理

//        <!--接收-->
        const val RECEIVE_HISTORY = "receive.history" //接收历史

//        <!--发出-->
        const val SHIPPING_HISTORY = "shipping.history"//发出历史
        const val PART_SHIPPING_MANAGEMENT = "part.shipping.manage"//分公司配货的管理

//        <!--接收-->
        const val PART_RECEIVING_MANAGEMENT = "part.receiving.manage"

//        <!--出账：一次性采购单（代销出账）-->
        const val DEBT_HISTORY = "debt.history"
        //        <!--单据流水打印-->
        const val CUSTOMER_SHIPPING_HISTORY_PRINT = "customer.shipping.history.print"

//        <!--货品搜索-->
        const val HISTORY_GOODS_SEARCH = "history.goods.search"
        /**
         * goods.history is the start of goods.history.print and goods.history.share, so only exact
         * equality separates them.
         */
        const val GOODS_HISTORY = "goods.history"
        const val PRE_SELL_HISTORY = "pre.sell.history"
        const val PRE_BUY_HISTORY = "pre.buy.history"
        const val PRE_SELL_MANAGEMENT = "pre.sell.manage"
        const val PRE_BUY_MANAGEMENT = "pre.buy.manage"
        const val GOODS_HISTORY_PRINT = "goods.history.print"
//        <!--货品详情分享-->
        const val GOODS_HISTORY_SHARE = "goods.history.share"
        /**
         * The name says TRADE but the text says transaction, and the text is what gets compared.
         */
        const val TRADE_HISTORY = "transaction.history"
        const val TRADE_HISTORY_PRINT = "transaction.history.print"
        const val TRADE_HISTORY_SHARE = "transaction.history.share"
        const val DEFECTIVE_HISTORY_SEARCH = "defective.history.search"
//        <!--员工口令绑定-->
        const val BIND = "net.zennelia.admin.admin.bind"


//        <!--权利开放菜单-->
        const val VIEW_SUPPLIER_ANALYSIS_DETAIL = "view.supplier.goods.analysis.detail"
        /**
         * These VIEW_ values share the .analysis.detail ending; VIEW_STAFF_ANALYSIS_DETAIL lacks
         * the goods part the others have.
         */
        const val VIEW_GOODS_SALES_DETAIL = "view.sales.goods.analysis.detail"
        const val VIEW_GOODS_PURCHASE_DETAIL = "view.purchase.goods.analysis.detail"
        const val VIEW_CLIENT_ANALYSIS_DETAIL = "view.client.goods.analysis.detail"
        const val VIEW_STAFF_ANALYSIS_DETAIL = "view.staff.analysis.detail"
        const val PAY = "pay"
//        <!--免费试用-->
        const val PAY_FOR_TRY = "pay.for.try"
//        <!--全场满减满返-->
        const val FULL_REDUCTION = "full_reduction"
//        <!--每日概览-->
        const val DAILY = "daily"
//        <!--补货-->
        const val PAY_REPLENISHMENT = "pay._replenishment"
//        <!--根据补货新建客户-->
        const val REPLENISHMENT_CREATE_CUSTOMER = "replenishment.create.customer"
        /**
         * replenish_client_analysis differs from Extra.REPLENISHMENT_CLIENT_ANALYSIS in the word
         * replenishment, while REPLENISHMENT_CREATE_CUSTOMER above has the same text as the Extra
         * constant of that name.
         */
        const val REPLENISH_CLIENT_ANALYSIS = "replenish_client_analysis"
    }
}
