/*
 * Lists the route paths that identify Flutter and native screens, one path string per constant,
 * and getFlutterProtocol turns a path string back into a constant. That lookup is a when over a
 * fixed set of 26 constants compared by string equality, so any other path, including ones
 * declared here, yields null. Four paths are declared under two names ("/web_browser",
 * "/inventory_check", "/language", "/settlement"). The lookup can return at most one constant of
 * each pair, and FlutterPageKey.getFlutterProtocolList lists each of those paths twice.
 */
package net.zennelia.admin.module.flutter.base

/**
 * Each protocol is a path with a leading slash, matched whole and case-sensitively, so "/reports"
 * resolves but "reports" does not.
 */
enum class FlutterProtocol(val protocol: String) {
    FLUTTER_TYPE_MANAGEMENT_CENTER("/management-center"),//店铺-营销中心
    FLUTTER_TYPE_SERVER_ADDRESS("/server-address"),//登录页 服务器地址页面
    /**
     * "/webview" differs from ROUTER_NATIVE_REPORT's "/web_view" and ROUTER_NATIVE_WEB_VIEW's
     * "/native_webview"; of the three, only this one has a branch in getFlutterProtocol.
     */
    FLUTTER_TYPE_WEB_VIEW("/webview"),//打开flutter的网页容器

    FLUTTER_TYPE_PAYMENT_SUMMARY("/payment_summary"),// 今日支出 收款汇总
    FLUTTER_TYPE_NEW_CLIENT_LIST("/newclient_list"),//新增客户 列表
    FLUTTER_TYPE_SHOP("/shop"),
    FLUTTER_TYPE_STAFF_PERFORMANCE("/staff_performance"),// 员工明细列表
    FLUTTER_TYPE_TROJAN_VERSION("/trojan-version"),//支付包版本提示
    /**
     * "/doc_detail" resolves through getFlutterProtocol, while ROUTER_NATIVE_DOC_DETAIL's
     * "/doc_detail_air" and the two flow_doc_detail paths return null there.
     */
    FLUTTER_TYPE_DOC_DETAIL("/doc_detail"),//单据详情的组件 打开
    FLUTTER_TYPE_UP_LOGGER("/upload_logger"),// 上传日志页面
    FLUTTER_LOG_UPLOAD("/log_upload"),

    FLUTTER_TYPE_PROXY("/proxy"),//经销管理
    FLUTTER_TYPE_DEBUGGER("/debugger"), //debugger
    /**
     * Shares "/settlement" with ROUTER_NATIVE_CUSTOMER_SETTLEMENT; only this constant has a lookup
     * branch, so that path resolves here.
     */
    FLUTTER_TYPE_SETTLEMENT("/settlement"),//结算
    FLUTTER_TYPE_ACCOUNT_STATEMENT("/account_statement"), //结算历史记录

    //报表flutter组件开启后指向
    FLUTTER_TYPE_GM_DATE_CHOOSE_CUSTOM("/gmDateChooseCustom"),//报表中自定义日期选择页
    /**
     * Path is camelCase, like "/gmDateChooseCustom" above; matching does no case folding, so
     * "/gmdatasort" returns null.
     */
    FLUTTER_TYPE_GM_DATA_SORT("/gmDataSort"),

    /**
     * Shares "/inventory_check" with ROUTER_NATIVE_INVENTORY_CHECK; the lookup returns this
     * constant for that path.
     */
    FLUTTER_TYPE_INVENTORY_CHECK("/inventory_check"),//盘点记录

    FLUTTER_TYPE_COLOR_SIZE_MANAGE("/color_size_manage"), //颜色尺码管理页面
    /**
     * Same "/web_browser" path as FLUTTER_TYPE_WEB_BROWSER; the lookup branch belongs to that
     * constant, so getFlutterProtocol never returns this one.
     */
    FLUTTER_TYPE_DAY_BROWSER("/web_browser"),
    FLUTTER_TYPE_CREATE_EDIT("/create_edit"),//创建 编辑 复制
    FLUTTER_TYPE_SELECT_GROUP("/select_group"),//选择分组

    FLUTTER_TYPE_WEB_BROWSER("/web_browser"),
    FLUTTER_TYPE_IMAGE_BROWSER("/image_browser"),//图片相关
    /**
     * FlutterPageKey.isDayReportDetail compares a path against this "/reports" value.
     */
    FLUTTER_TYPE_DAY_REPORT("/reports"),
    FLUTTER_TYPE_VIP_SYSTEM("/vip_system"),//VIP

    FLUTTER_TYPE_BATCH_OPERATION("/batch"),//批处理
    /**
     * The whole string "/replenish_pal/auth_list" is compared, so it does not match
     * ROUTER_NATIVE_REPLENISH_PAL's "/replenish_pal" or any other prefix.
     */
    REPLENISH_PAL_AUTH_LIST("/replenish_pal/auth_list"),//补货伙伴受权列表

    ROUTER_NATIVE_DOC_DETAIL("/doc_detail_air"),//打开新的单据详情界面

    FLUTTER_TYPE_KEYBOARD_PAGE("/gmKeyboard"),//flutter 数值键盘

    FLUTTER_TYPE_MORE("/more"),//更多
    /**
     * "/privacy_policy" here and "/privacy_policy_url" on FLUTTER_TYPE_PRIVACY_POLICY stay
     * distinct because matching is whole-string.
     */
    FLUTTER_TYPE_PRIVACY_AGREEMENT("/privacy_policy"),//隐私协议跳转
    FLUTTER_TYPE_USER_AGREEMENT("/user_agreement_url"),//用户协议指向 url
    FLUTTER_TYPE_PRIVACY_POLICY("/privacy_policy_url"),//隐私政策指向 url
    FLUTTER_TYPE_SETTING("/settings"), // 设置
    FLUTTER_TYPE_CHANGE_SUPER_ADMIN("/change_super_admin"),//移交所有者
    FLUTTER_TYPE_CLIENT_DETAIL_RETAIL("/client_detail_retail"),//零售收款下单
    FLUTTER_TYPE_CHANGE_ANNEX("/annex"),
    FLUTTER_TYPE_BROWSER("/browser"),//浏览器
    FLUTTER_TYPE_STAFF_MANAGER("/staff_manager_detail"),//员工详情
    /**
     * Shares "/language" with ROUTER_NATIVE_LANGUAGE; neither has a lookup branch, so "/language"
     * resolves to null.
     */
    FLUTTER_TYPE_LANGUAGE("/language"),

    /**
     * Has a leading slash, unlike FlutterPageKey.INVENTORY_FILTER's key "inventory_filter", so the
     * two strings never compare equal.
     */
    FLUTTER_TYPE_INVENTORY_FILTER("/inventory_filter"), //库存筛选

    FLUTTER_CREATE_ITEM("/create_item"),//扫码创建库存

    FLUTTER_TYPE_IMAGE_UPLOAD("/upload_cache_file"), //上传图片
    FLUTTER_TYPE_OPEN_BROWSER("/open_browser"),
    FLUTTER_TYPE_ROTATE_BROWSER("/rotate_browser"),

    FLUTTER_TYPE_COLOR_SIZE_SET("/color_size_set"),//颜色/尺码设置

    FLUTTER_TYPE_CREATE_EDIT_SUCCEED("/create_edit_succeed"),// 创建 编辑 复制 成功

    FLUTTER_TYPE_SHARE_EXCEL("/share_excel"),//分享出表单


    FLUTTER_TYPE_STOCK_HISTORY("/stock_history"),// 商品详情 库存记录
    FLUTTER_TYPE_STOCK_HISTORY_DELETE_DETAIL("/stock_history_del_detail"),//库存记录删除详情

    FLUTTER_TYPE_PRESENT_COUPON("/present_coupon"),//赠送优惠券

    FLUTTER_TYPE_SHOP_RENEWAL("/shop_renewal"),

    FLUTTER_TYPE_SUPPLIER_DECLARATION("/supplier_declaration"),//供应商申报信息

    FLUTTER_TYPE_COMPLETE_STATISTICS("/complete_statistics"),//完结购货单跳转界面

    FLUTTER_TYPE_ORDER_STATISTICS("/order_statistics"),//订单统计

    FLUTTER_TYPE_BATCH_TASK_JUDGE("/batch_task_judge"),//批处理执行判断

    FLUTTER_TYPE_COMMON_ENABLE("/common_enable"),//更新状态

    FLUTTER_TYPE_STATEMENT_HISTORY_V2("/statement_history_v2"),//对账记录

    FLUTTER_TYPE_STATEMENT_BY_TIME("/statement_by_time"),//按时间对账

    // 电子凭证
    FLUTTER_TYPE_COUPON("/coupons"),

    FLUTTER_TYPE_MATCH_CUSTOM("/match_custom"),

    FLUTTER_TYPE_PING("/ping"),

    FLUTTER_TYPE_SEARCH_GOODS_ADMIN_V2("/search_goods_admin_v2"),//商品查询
    FLUTTER_TYPE_GOODS_CUSTOMER_STATISTICS_DETAIL("/goods_customer_statistics_detail"),
    FLUTTER_TYPE_GOODS_VENDOR_STATISTICS_DETAIL("/goods_vendor_statistics_detail"),
    FLUTTER_TYPE_GOODS_SALE_STATISTICS_DETAIL("/goods_sale_statistics_detail"),
    FLUTTER_TYPE_GOODS_PURCHASE_STATISTICS_DETAIL("/goods_purchase_statistics_detail"),
    FLUTTER_TYPE_GOODS_STAFF_STATISTICS_DETAIL("/goods_staff_statistics_detail"),
    FLUTTER_TYPE_GOODS_ANALYSIS("/goods_analysis"),

    //路由模式

    ROUTER_NATIVE_PDA_MODE("/pda_mode"),//pda 模式 入口
    /**
     * "/flow_doc_detail2022" and "/flow_doc_detail" below are different strings and name separate
     * constants; neither resolves through getFlutterProtocol.
     */
    ROUTER_NATIVE_STAFF_FLOW_DOC_DETAIL("/flow_doc_detail2022"),//员工流水 订单跳转回调
    ROUTER_NATIVE_STAFF_CLEAR_PERFORMANCE("/staff_clear_performance"),//清除业绩
    ROUTE_NATIVE_STAFF_WORK_TIME("/staff_work_time"),//工作时间设置
    ROUTE_NATIVE_STAFF_CHECK_LIST_DAY("/staff_check_list_day"),//打卡日志 按照日期分组

    ROUTER_NATIVE_NEW_CLIENT("/new_client"),  //新增客户 列表点击客户
    ROUTER_NATIVE_CLIENT_DETAIL("/client_detail"),  //客户 详情
    ROUTER_NATIVE_PRODUCT_DETAIL("/product_detail"),  //产品 详情
    ROUTER_NATIVE_GOODS_DETAIL("/goods_detail"),  //商品 详情
    ROUTER_NATIVE_SUPPLIER_DETAIL("/supplier_detail"),  //供应商 详情
    ROUTER_NATIVE_SUPPLIER_REPORT("/supplier_report"),  //供应商 报表
    ROUTER_NATIVE_FLOW_DOC_DETAIL("/flow_doc_detail"),//员工流水 订单跳转回调
    ROUTER_NATIVE_PROFIT_DETAIL("/profit_detail"),//利润明细
    ROUTER_NATIVE_STAFF_MANAGEMENT("/staff_management"), //员工管理
    ROUTER_NATIVE_SECURITY("/security"),//安全中心
    ROUTER_NATIVE_STOCK_ANALYSIS("/stock_analysis"),//库存分析

    ROUTER_NATIVE_PRODUCT_MANAGEMENT("/product_management"),//商品管理
    ROUTER_NATIVE_REPLENISH_PAL("/replenish_pal"),//补货伙伴
    ROUTER_NATIVE_REPLENISH_PAL_CLIENT_ANALYSIS("/replenish_pal_client_analysis"),//补货伙伴客户分析
    ROUTER_NATIVE_BUSINESS_CARD("/business_card"),//营销卡

    ROUTER_NATIVE_REMAINING_DAYS("/remaining_days"),// 剩余天数
    ROUTER_NATIVE_DEVELOPER("/developer"),//开发者模式
    ROUTER_NATIVE_COLOR_MANAGEMENT("/color_management"),//颜色管理
    ROUTER_NATIVE_SIZE_MANAGEMENT("/size_management"), //尺码管理
    ROUTER_NATIVE_PRODUCT_SALE("/product_sale"),//商品销售
    ROUTER_NATIVE_CLIENT_CATEGORY("/client_category"),//客户标签
    ROUTER_NATIVE_SUPPLIER_CATEGORY("/supplier_category"),//供应商标签
    ROUTER_NATIVE_CLIENT_PRICE("/client_price"),//客户价格
    ROUTER_NATIVE_SUPPLIER_FORM("/supplier_form"),//供应商价格
    ROUTER_NATIVE_TRANSPORT_METHOD("/transport_method"),//发货方式
    ROUTER_NATIVE_RETURN_CONTROL("/return_control"),//退货设置
    ROUTER_NATIVE_DOC_CONTROL("/doc_control"),//单据控制
    ROUTER_NATIVE_INVENTORY_CHECK("/inventory_check"),//盘点记录
    ROUTER_NATIVE_DOC_TAG("/doc_tag"),//单据标签
    ROUTER_NATIVE_FLOW_TAG("/flow_tag"),//流水标签
    ROUTER_NATIVE_PRINT_SETTINGS("/print_settings"),//打印
    ROUTER_NATIVE_RECEIPT_TEMPLATE("/receipt_template"),//小票模板
    ROUTER_NATIVE_SCALE("/scale"),//电子秤设置
    ROUTER_NATIVE_DATA_CLEAR("/data_clear"),//数据清空
    ROUTER_NATIVE_DATA_CLEAN("/data_clean"),//数据清理

    /**
     * 扫描设置
     */
    ROUTER_NATIVE_SCAN("/scanning"),//扫描设置
    ROUTER_NATIVE_COMPANY_LIST("/native_route_company_list"),
    ROUTER_NATIVE_OTHER_SETTING("/other_settings"),//其他设置
    ROUTER_NATIVE_LOGS("/logs"),//日志

    /**
     * 帮助中心
     */
    ROUTER_NATIVE_HELP_CENTER("/help_center"),
    ROUTER_NATIVE_MALL("/mall"),//商城
    ROUTER_NATIVE_VERSION("/version"),//版本更新检查
    ROUTER_NATIVE_INVITATION("/invitation"),//邀请好友
    ROUTER_NATIVE_CMS("/cms"),//营销管理
    ROUTER_NATIVE_EXCLUSIVE_SALES_PERSON("/exclusive_salesperson"),//拥有自己跟单员工的客户列表
    ROUTER_NATIVE_CART_PRODUCT_ATTRIBUTE("/cart_product_attribute"),//购物车商品属性设置
    ROUTER_NATIVE_DOC_TIMEOUT("/doc_timeout"),//单据超时未流转
    ROUTER_NATIVE_SHARE_TEMPLATE("/share_template"),//分享模板
    ROUTER_NATIVE_CUSTOM_DOC_ATTRIBUTE("/custom_doc_attribute"), //显示字段
    ROUTER_NATIVE_INVENTORY_PERIOD("/inventory_period"),//盘点周期
    ROUTER_NATIVE_CUSTOMER("/customer_service"), //客服
    ROUTER_NATIVE_WECOM_CUSTOMER_SERVICE("/wecom_customer_service"),
    ROUTER_NATIVE_TRANSPORT_PRINT("/transport_print"),
    ROUTER_NATIVE_FEEDBACK("/feedback"),//社区反馈
    ROUTER_NATIVE_PRODUCT_CATEGORY("/product_category"),
    ROUTER_NATIVE_PACKAGE("/package"),//我的套餐包
    /**
     * "/web_view" with an underscore; FLUTTER_TYPE_WEB_VIEW uses "/webview", so the two do not
     * collide.
     */
    ROUTER_NATIVE_REPORT("/web_view"),//报表路由
    ROUTER_NATIVE_PAYMENT_METHOD("/payment_method"), //收付款方式
    ROUTER_NATIVE_AGENCY_SYSTEM("/agency_system"),
    ROUTER_NATIVE_AGENCY_TOOL("/agency_tool"),

    ROUTER_NATIVE_UPLOAD_VIDEO("/uploadVideo"),//上传视频
    ROUTER_NATIVE_APP_AUTH("/app_auth"),//APP Auth
    ROUTER_NATIVE_CASH("/cash"),//我的现金
    ROUTER_NATIVE_BUY_PAID_PACKAGE("/buy_paid_package"),//购买付费套餐

    ROUTER_NATIVE_POINTS("/points"),//我的积分
    ROUTER_NATIVE_TRANSACTION_HISTORY("/transaction_history"),//交易历史


    ROUTER_NATIVE_CASH_HISTORY("/cash_history"),//现金记录
    ROUTER_NATIVE_FLOW_LIST("/flow_list"),//流水
    ROUTER_NATIVE_ITEM_HISTORY("/item_history"),//收货记录
    ROUTER_NATIVE_RETURN_DEDUCT("/return_deduct"),//退货抵扣记录
    ROUTER_NATIVE_SETTLEMENT_HISTORY("/settlement_history"),//对账记录
    ROUTER_NATIVE_RESERVE_PRESELL_HISTORY("/reserve_presell_history"),// 预定 预售 已下单 记录
    ROUTER_NATIVE_RECEIVE_DELIVERY_HISTORY("/receive_delivery_history"), //商品备货

    /**
     * Second constant on "/settlement"; getFlutterProtocol returns FLUTTER_TYPE_SETTLEMENT for
     * that path, never this one.
     */
    ROUTER_NATIVE_CUSTOMER_SETTLEMENT("/settlement"), //对账中心

    ROUTER_NATIVE_WECHAT_SHOW("/wechat_show"),// 公众号提示弹窗
    ROUTER_NATIVE_LANGUAGE("/language"),// 语言切换页面
    ROUTER_NATIVE_SEARCH("/search"),// 搜索
    ROUTER_NATIVE_FULL_DISCOUNT("/full_discount"),// 满折设置

    ROUTE_NATIVE_SYNC("/sync"),// 数据同步页面
    ROUTE_NATIVE_DEEP_SYNC("/deepSync"),//深度同步
    ROUTE_NATIVE_CASHIER_DESK("/cashier_desk"),//收银台

    ROUTER_NATIVE_AUTO_WEB_VIEW("/auto_webview"),
    ROUTER_NATIVE_WEB_VIEW("/native_webview"),//原生网页容器
    ROUTER_NATIVE_CLIENT_DEBT("/client_debt"),//客户欠款
    ROUTER_NATIVE_ONLINEPAY("/online_pay"),//去充值
    ROUTER_NATIVE_STATEMENT_DETAIL("/statement_detail"),//对账单详情
    ROUTER_NATIVE_SYSTEM_BROWSER("/system_browser"), // 系统浏览器 跳转
    ROUTER_NATIVE_STATEMENT_ORDER_PREVIEW("/statement_order_preview"), // 对账单预览跳转
    ROUTER_NATIVE_STREAM_IMPORT("/stream_import"), // CRM导入
    /**
     * The lone semicolon ends the entry list, which Kotlin needs before the companion object; the
     * trailing comma after the last entry is allowed.
     */
    ;

    companion object {
        /**
         * Lets Java callers write FlutterProtocol.getFlutterProtocol(...) instead of going through
         * Companion.
         */
        @JvmStatic
        fun getFlutterProtocol(protocol: String?): FlutterProtocol? {
            // The early null return lets the when below treat protocol as a non-null String.
            if (protocol == null) return null
            // Branches are compared with equals from top to bottom, and the first hit wins.
            // Nothing is trimmed or lower-cased, and every path not listed, declared or not, ends
            // at else with null.
            return when (protocol) {
                FLUTTER_TYPE_MANAGEMENT_CENTER.protocol -> FLUTTER_TYPE_MANAGEMENT_CENTER
                FLUTTER_TYPE_SERVER_ADDRESS.protocol -> FLUTTER_TYPE_SERVER_ADDRESS
                FLUTTER_TYPE_SETTLEMENT.protocol -> FLUTTER_TYPE_SETTLEMENT
                FLUTTER_TYPE_ACCOUNT_STATEMENT.protocol -> FLUTTER_TYPE_ACCOUNT_STATEMENT
                FLUTTER_TYPE_DOC_DETAIL.protocol -> FLUTTER_TYPE_DOC_DETAIL
                FLUTTER_TYPE_MORE.protocol -> FLUTTER_TYPE_MORE
                // The only ROUTER_NATIVE constant with a lookup branch; "/client_detail" resolves
                // while "/client_detail_retail" returns null.
                ROUTER_NATIVE_CLIENT_DETAIL.protocol -> ROUTER_NATIVE_CLIENT_DETAIL
                FLUTTER_TYPE_WEB_VIEW.protocol -> FLUTTER_TYPE_WEB_VIEW

                FLUTTER_TYPE_GM_DATE_CHOOSE_CUSTOM.protocol -> FLUTTER_TYPE_GM_DATE_CHOOSE_CUSTOM
                // Catches "/web_browser" for both constants that declare it and returns
                // FLUTTER_TYPE_WEB_BROWSER.
                FLUTTER_TYPE_WEB_BROWSER.protocol -> FLUTTER_TYPE_WEB_BROWSER
                FLUTTER_TYPE_DAY_REPORT.protocol -> FLUTTER_TYPE_DAY_REPORT
                FLUTTER_TYPE_INVENTORY_CHECK.protocol -> FLUTTER_TYPE_INVENTORY_CHECK
                FLUTTER_TYPE_PAYMENT_SUMMARY.protocol -> FLUTTER_TYPE_PAYMENT_SUMMARY

                FLUTTER_TYPE_PROXY.protocol -> FLUTTER_TYPE_PROXY
                FLUTTER_TYPE_IMAGE_BROWSER.protocol -> FLUTTER_TYPE_IMAGE_BROWSER
                FLUTTER_TYPE_CHANGE_SUPER_ADMIN.protocol -> FLUTTER_TYPE_CHANGE_SUPER_ADMIN
                FLUTTER_TYPE_STAFF_PERFORMANCE.protocol -> FLUTTER_TYPE_STAFF_PERFORMANCE
                FLUTTER_TYPE_GM_DATA_SORT.protocol -> FLUTTER_TYPE_GM_DATA_SORT
                FLUTTER_TYPE_COLOR_SIZE_MANAGE.protocol -> FLUTTER_TYPE_COLOR_SIZE_MANAGE
                FLUTTER_TYPE_NEW_CLIENT_LIST.protocol -> FLUTTER_TYPE_NEW_CLIENT_LIST
                FLUTTER_TYPE_CREATE_EDIT.protocol -> FLUTTER_TYPE_CREATE_EDIT
                FLUTTER_TYPE_DEBUGGER.protocol -> FLUTTER_TYPE_DEBUGGER
                FLUTTER_TYPE_UP_LOGGER.protocol -> FLUTTER_TYPE_UP_LOGGER
                FLUTTER_TYPE_SHOP.protocol -> FLUTTER_TYPE_SHOP
                FLUTTER_TYPE_BATCH_OPERATION.protocol -> FLUTTER_TYPE_BATCH_OPERATION
                // A newly declared constant resolves only once a branch is added to this when;
                // without one the lookup gives null.
                REPLENISH_PAL_AUTH_LIST.protocol -> REPLENISH_PAL_AUTH_LIST
                else -> null
            }
        }
    }

}
