/*
 * Maps route strings to native Android screens and falls back to a Flutter container for any route
 * with no native handler. `openPageByUrl` is the entry point: it takes the activity FlutterBoost
 * reports as current and first offers the route to `openNativePageByUrl`. That method compares the
 * url against the `protocol` values of `FlutterProtocol` entries. A matching branch starts an
 * activity or calls a `NativePathHelper`, `FlutterJumpHelper` or `DataManager` helper, passing
 * values from the argument map. A `false` result means the route was not consumed, and only then
 * does `openPageByUrl` build and start a FlutterBoost container for the same url and map.
 */
package net.zennelia.admin.module.flutter.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.solriro.zennelia.common.utils.L
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.helper.DKScanHelper
import net.zennelia.admin.helper.ScanResultCallback
import net.zennelia.admin.module.account.AccountCenterActivity
import net.zennelia.admin.module.customer.StatementPreviewActivity
import net.zennelia.admin.module.declaration.SupplierDeclarationActivity
import net.zennelia.admin.module.flutter.activity.FlutterToolsActivity
import net.zennelia.admin.module.flutter.base.FlutterProtocol.*
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.nativeCreateClient
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.openWeComCustomerService
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toAgencySystem
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toAgencyTool
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toBHBAuth
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toBuyPaidPackage
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toCash
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toCashHistory
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toClientDetail
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toCustomerSettlement
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toDataClean
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toDocDetail
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toFeedBack
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toFlowDocDetail
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toFlowList
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toGoodsEditAddColor
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toGoodsHistory
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toHelpCenter
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toMall
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toNative
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toNewFlowDocDetail
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toOnlinePay
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toPointHistory
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toProductDetail
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toProfitDetail
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toReplenishPalClientAnalysis
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toReserveHistory
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toReserveShippingHistory
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toReturnDeduct
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toSettlementHistory
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toStaffCheckListDay
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toStaffClearPerformance
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toStaffWorkTime
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toStatementDetail
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toSupplierDetailOrSupplierReport
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toTradeHistory
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toTransportPrint
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toUploadVideo
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toVersion
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toWeChatShow
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toWebPluginDetail
import net.zennelia.admin.module.flutter.base.NativePathHelper.Companion.toWebView
import net.zennelia.admin.module.goods.GoodsManageActivity
import net.zennelia.admin.module.main.MainActivity
import net.zennelia.admin.module.more.RemainingTimeActivity
import net.zennelia.admin.module.more.card.CardActivity
import net.zennelia.admin.module.security.SecurityActivity
import net.zennelia.admin.module.setting.AutoDelOrdersActivity
import net.zennelia.admin.module.setting.CategoryManagementActivity
import net.zennelia.admin.module.setting.CommonManageActivity
import net.zennelia.admin.module.setting.CustomerPriceSettingActivity
import net.zennelia.admin.module.setting.FlowTagSettingActivity
import net.zennelia.admin.module.setting.FontScaleActivity
import net.zennelia.admin.module.setting.OrderTagSettingActivity
import net.zennelia.admin.module.setting.PdaModeActivity
import net.zennelia.admin.module.setting.PlaceOrderControlActivity
import net.zennelia.admin.module.setting.PluginsManageActivity
import net.zennelia.admin.module.setting.PrintPCSettingActivity
import net.zennelia.admin.module.setting.PrinterSettingActivity
import net.zennelia.admin.module.setting.ProductSaleSettingActivity
import net.zennelia.admin.module.setting.ReturnControlActivity
import net.zennelia.admin.module.setting.SizeManageActivity
import net.zennelia.admin.module.setting.TemplateSettingActivity
import net.zennelia.admin.module.shop.ShopSelectActivity
import net.zennelia.admin.module.web.NWebActivity
import net.zennelia.admin.module.web.ReplenishWebActivity
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.util.rxUtil.RxPermissionUtil.checkAndRequestExternalStorageIfNeed

/**
 * Router 页面路由管理
 */
object PageRouter {

    /**
     * Tries to handle the route natively. Returns true when a branch consumed it and false when
     * the caller should open it in Flutter. Branches that cast `context` to `Activity` require an
     * activity context, because the cast throws `ClassCastException` otherwise. Values are read
     * from `map` by key; a missing key yields null, which string templates and `toString()` render
     * as the text "null".
     */
    fun openNativePageByUrl(
        context: Context,
        url: String,
        map: Map<String, Any>,
        options: FlutterBoostRouteOptions?
    ): Boolean {
        // Logs every routing request with its url and parameter map, whether or not a native
        // branch ends up handling it.
        L.e("openPageByUrl" + url + "\n" + map)
        // The `when` compares by string equality against each protocol, and the first matching
        // branch wins. A protocol listed twice would only ever reach its earlier branch.
        when (url) {
            ROUTER_NATIVE_STAFF_FLOW_DOC_DETAIL.protocol -> { //员工 - 业绩流水单据详情
                toNewFlowDocDetail(context as Activity, map)
            }
            ROUTER_NATIVE_STAFF_CLEAR_PERFORMANCE.protocol -> { // 开始清零业绩
                toStaffClearPerformance(context as Activity, map)
            }
            ROUTE_NATIVE_STAFF_WORK_TIME.protocol -> { //进入工作时间页
                toStaffWorkTime(context as Activity, map, options)
            }
            ROUTE_NATIVE_STAFF_CHECK_LIST_DAY.protocol -> { // 查看按日管理配置详情
                toStaffCheckListDay(context as Activity, map)
            }
            ROUTER_NATIVE_NEW_CLIENT.protocol -> { // 新增客户
                nativeCreateClient(context, map)
            }
            ROUTER_NATIVE_CLIENT_DETAIL.protocol -> { // 客户详情
                toClientDetail(context as Activity, map)
            }
            // Two distinct protocols share one branch, so both open the same product detail screen
            // with the same map.
            ROUTER_NATIVE_GOODS_DETAIL.protocol,
            ROUTER_NATIVE_PRODUCT_DETAIL.protocol -> { // 商品详情
                toProductDetail(context as Activity, map)
            }
            ROUTER_NATIVE_SUPPLIER_DETAIL.protocol -> { // 供应商详情
                toSupplierDetailOrSupplierReport(context as Activity, map)
            }
            ROUTER_NATIVE_FLOW_DOC_DETAIL.protocol -> { // 业绩流水
                toFlowDocDetail(context as Activity, map)
            }
            ROUTER_NATIVE_PROFIT_DETAIL.protocol -> { // 客户利润详情
                toProfitDetail(context as Activity, map)
            }
            ROUTER_NATIVE_DOC_DETAIL.protocol -> { // 销售单据详情
                toDocDetail(context as Activity, map)
            }
            ROUTER_NATIVE_REPLENISH_PAL_CLIENT_ANALYSIS.protocol -> {
                // Neither value is checked for null or type. For example, account "abc" and client
                // id 12 produce the path "abc/12", while a missing key would put "null" into that
                // position.
                val clientId = map["client_id"] //补货客户id
                val retailAccount = map["retail_purchaser_account"] // 补货账号
                toReplenishPalClientAnalysis(context as Activity, "$retailAccount/$clientId")
            }
            ROUTER_NATIVE_SECURITY.protocol -> { // 安全设置
                toNative(context, SecurityActivity::class.java)
            }
            ROUTER_NATIVE_STOCK_ANALYSIS.protocol -> { // 进入进销存分析页面
                toNative(context, ShopSelectActivity::class.java, "profitability.analysis")
            }
            ROUTER_NATIVE_PRODUCT_MANAGEMENT.protocol -> { // 商品管理
                toNative(context, GoodsManageActivity::class.java)
            }
            ROUTER_NATIVE_REPLENISH_PAL.protocol -> { // 进销小助手
                toNative(context, ReplenishWebActivity::class.java)
            }
            ROUTER_NATIVE_BUSINESS_CARD.protocol -> { // 我的名片
                // On builds where `AppTypeUtils.isForeign()` is true, the business card is an H5
                // page in a web view titled with the localized string. Other builds get the native
                // `CardActivity`.
                if (AppTypeUtils.isForeign()) {
                    val title = context.getString(R.string.Option_myNameCard)
                    val companyCardHtmlUrl = "https://h5.app.example/company-card.html"
                    toWebView(context, companyCardHtmlUrl, title)
                } else {
                    toNative(context, CardActivity::class.java)
                }
            }
            ROUTER_NATIVE_REMAINING_DAYS.protocol -> { // 剩余天数
                // The foreign/domestic split is the reverse of the card branch: foreign builds get
                // the native `RemainingTimeActivity`, and the rest are sent to the Flutter renewal
                // page through `FlutterJumpHelper`.
                if (AppTypeUtils.isForeign()) {
                    toNative(context, RemainingTimeActivity::class.java)
                } else { // 跳转至Flutter的续费页面
                    FlutterJumpHelper.jumpRenewal(context)
                }
            }
            ROUTER_NATIVE_WEB_VIEW.protocol,
            ROUTER_NATIVE_AUTO_WEB_VIEW.protocol -> { // 自定义Web页
                // Stays empty when neither "host" nor "hostKey" is present and non-blank, so the
                // web activity is then started with an empty url.
                var targetUrl = ""
                // A non-blank "host" is used verbatim as the full url and takes precedence over
                // "hostKey". In that case "url" is ignored.
                if (map["host"] != null && map["host"].toString().isNotEmpty()) {
                    targetUrl = map["host"].toString()
                } else if (map["hostKey"] != null && map["hostKey"].toString().isNotEmpty()) {
                    val hostKey = map["hostKey"].toString() // 动态接口
                    val hostUrl = DataCenterManager.getServerDomainObject()[hostKey]
                    val path = map["url"].toString()
                    targetUrl = hostUrl + path
                }
                // "params" can be any object. It is serialized to JSON with `GsonUtils`, and an
                // empty string is passed when the key is absent.
                val params =
                    if (map.containsKey("params")) GsonUtils.getInstance()
                        .beanToJson(map["params"]) else ""
                // Arguments are title (empty if absent), target url, JSON params, and a
                // bottom-navbar flag. The flag is true only when
                // `map["showBottomNavbar"].toString()` equals "1". A missing key gives "null", so
                // false, and a numeric 1 stringifies to "1", so true. The last argument is whether
                // this url differs from the stream-import protocol.
                val webActivity = NWebActivity.viewUrl(
                    context,
                    if (map.containsKey("title")) map["title"].toString() else "",
                    targetUrl,
                    params,
                    "1" == map["showBottomNavbar"].toString(),
                    ROUTER_NATIVE_STREAM_IMPORT.protocol != url
                )
                context.startActivity(webActivity)
            }
            ROUTER_NATIVE_SYSTEM_BROWSER.protocol -> {
                // Opens the host in whatever app handles `ACTION_VIEW` for that URI. A missing or
                // blank "host" starts nothing, but the branch still returns true, so Flutter does
                // not open the route either.
                val host = map["host"]
                if (host != null && host.toString().isNotEmpty()) {
                    val hostUrl = host.toString()
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(hostUrl)
                    context.startActivity(intent)
                }
            }
            ROUTER_NATIVE_STATEMENT_ORDER_PREVIEW.protocol -> { // 对账单据（单据预览PDF）
                // "file_name" is forwarded as text ("null" if absent), and "interface_params" is
                // forwarded as a JSON string under the extra "params".
                val intent = Intent(context, StatementPreviewActivity::class.java)
                intent.putExtra("file_name", map["file_name"].toString())
                intent.putExtra(
                    "params",
                    GsonUtils.getInstance().beanToJson(map["interface_params"])
                )
                context.startActivity(intent)
            }
            ROUTER_NATIVE_DEVELOPER.protocol -> { // 开发者模式
                toNative(context, FlutterToolsActivity::class.java)
            }
            ROUTER_NATIVE_PDA_MODE.protocol -> { // PDA模式
                toNative(context, PdaModeActivity::class.java)
            }
            ROUTER_NATIVE_COLOR_MANAGEMENT.protocol -> { // 颜色管理
                // A `DataManager` flag decides which color screen is used: the newer goods-edit
                // color page, or the shared `CommonManageActivity` opened with the
                // color-management string.
                if (DataManager.getInstance().useNewColorManager()) { //新版颜色管理
                    toGoodsEditAddColor(context) //新建颜色
                } else {
                    toNative(
                        context,
                        CommonManageActivity::class.java,
                        "net.zennelia.admin.color_management"
                    ) //颜色管理
                }
            }
            ROUTER_NATIVE_SIZE_MANAGEMENT.protocol -> { // 尺码管理
                toNative(context, SizeManageActivity::class.java)
            }
            ROUTER_NATIVE_PRODUCT_SALE.protocol -> { //订货/销售控制
                toNative(context, ProductSaleSettingActivity::class.java)
            }

            // Client, supplier and product categories all open `CategoryManagementActivity` and
            // differ only in the string argument given to `toNative`.
            ROUTER_NATIVE_CLIENT_CATEGORY.protocol -> { //客户分类管理
                toNative(
                    context,
                    CategoryManagementActivity::class.java,
                    "net.zennelia.admin.client_category_management"
                )
            }
            ROUTER_NATIVE_SUPPLIER_CATEGORY.protocol -> { //供应商分类管理
                toNative(
                    context,
                    CategoryManagementActivity::class.java,
                    "net.zennelia.admin.supplier_category_management"
                )
            }


            ROUTER_NATIVE_CLIENT_PRICE.protocol -> { //客户特价配置
                toNative(context, CustomerPriceSettingActivity::class.java)
            }

            ROUTER_NATIVE_SUPPLIER_FORM.protocol -> { // 供货申报配置
                toNative(context, SupplierDeclarationActivity::class.java)
            }

            ROUTER_NATIVE_TRANSPORT_METHOD.protocol -> { // 配送方式（点击交由原生页面）
                toNative(
                    context,
                    CommonManageActivity::class.java,
                    "distribution.way"
                )
            }

            ROUTER_NATIVE_RETURN_CONTROL.protocol -> { // 退货控制
                toNative(context, ReturnControlActivity::class.java)
            }
            ROUTER_NATIVE_DOC_CONTROL.protocol -> { // 下单控制
                toNative(context, PlaceOrderControlActivity::class.java)
            }
            ROUTER_NATIVE_INVENTORY_CHECK.protocol -> { // 库存盘点
                // `ShopSelectActivity` is reached from several routes (stock analysis, inventory
                // check, staff performance, client debt), and each passes its own string to pick
                // what it shows.
                toNative(context, ShopSelectActivity::class.java, "inventory_check")
            }
            ROUTER_NATIVE_DOC_TAG.protocol -> { // 下单标签
                toNative(context, OrderTagSettingActivity::class.java)
            }
            ROUTER_NATIVE_FLOW_TAG.protocol -> { // 流水标签
                toNative(context, FlowTagSettingActivity::class.java)
            }
            ROUTER_NATIVE_PRINT_SETTINGS.protocol -> { // 打印设置
                if (AppTypeUtils.isForeign()) {

                    // PC打印设置
                    context.startActivity(
                        Intent(context, PrintPCSettingActivity::class.java)
                    )
                } else {
                    toNative(context, PrinterSettingActivity::class.java)
                }
            }
            ROUTER_NATIVE_RECEIPT_TEMPLATE.protocol -> { // 单据模板
                toNative(context, TemplateSettingActivity::class.java)
            }
            ROUTER_NATIVE_SCALE.protocol -> { // 排版大小
                toNative(context, FontScaleActivity::class.java)
            }
            ROUTER_NATIVE_DATA_CLEAR.protocol -> { //清除单据
                toNative(context, AutoDelOrdersActivity::class.java, "web.login")
            }
            ROUTER_NATIVE_SCAN.protocol -> { //扫码
                // Scanning is asynchronous and this branch returns true immediately. The scanned
                // text is never returned to the caller; it is published later on the `RxBus` as
                // `EVENT_SCAN_RESULT`, so the consumer must be subscribed to that event.
                DKScanHelper.scanWithAskPermission(
                    context as Activity,
                    object : ScanResultCallback {
                        override fun scanResult(result: String) {
                            RxBus.getDefault()
                                .post(BaseEvent(Event.EVENT_SCAN_RESULT, result))
                        }
                    })
            }

            ROUTER_NATIVE_COMPANY_LIST.protocol -> { //切换多店
                // When the route is triggered from the main screen, that screen is finished first.
                // `onLogout(false)` then runs before the account center is opened, so the account
                // list is shown with the session already logged out.
                if (context is MainActivity) {
                    context.finish()
                }
                DataManager.getInstance().onLogout(false)
                toNative(context, AccountCenterActivity::class.java)
            }


            ROUTER_NATIVE_OTHER_SETTING.protocol -> { //其他设置
                toNative(context, PluginsManageActivity::class.java)
            }
            ROUTER_NATIVE_VERSION.protocol -> { //版本信息
                toVersion(context)
            }

            ROUTER_NATIVE_MALL.protocol -> { //商城
                toMall(context)
            }

            ROUTER_NATIVE_LOGS.protocol -> { //操作日志(webview 插件详情)
                // Several settings entries are web plugin detail pages opened by
                // `toWebPluginDetail` with a fixed numeric plugin id. Each route below passes its
                // own id, and changing a number changes which plugin page is opened.
                toWebPluginDetail(context, 180)
            }
            ROUTER_NATIVE_HELP_CENTER.protocol -> { //操作帮助
                toHelpCenter(context)
            }

            ROUTER_NATIVE_INVITATION.protocol -> { //邀请有礼
                toWebPluginDetail(context, 205)
            }
            ROUTER_NATIVE_CMS.protocol -> { //小程序/小商城
                toWebPluginDetail(context, 200)
            }
            ROUTER_NATIVE_EXCLUSIVE_SALES_PERSON.protocol -> { //专属专营人员
                toWebPluginDetail(context, 203)
            }
            ROUTER_NATIVE_CART_PRODUCT_ATTRIBUTE.protocol -> { //购物车商品属性
                toWebPluginDetail(context, 179)
            }
            ROUTER_NATIVE_DOC_TIMEOUT.protocol -> { //超时单/近效期预警
                toWebPluginDetail(context, 187)
            }
            ROUTER_NATIVE_SHARE_TEMPLATE.protocol -> { //分享短链模板
                toWebPluginDetail(context, 196)
            }

            ROUTER_NATIVE_CUSTOM_DOC_ATTRIBUTE.protocol -> { //自定义单据属性
                toWebPluginDetail(context, 214)
            }

            ROUTER_NATIVE_INVENTORY_PERIOD.protocol -> { //盘点周期
                toWebPluginDetail(context, 211)
            }

            ROUTER_NATIVE_CUSTOMER.protocol -> { // 客服

                // Only proceeds when `checkAndRequestExternalStorageIfNeed` returns false. It
                // first posts a chat notification event with the "only_badge" payload, then opens
                // customer service.
                if (!checkAndRequestExternalStorageIfNeed(context)) {
                    RxBus.getDefault().post(BaseEvent(Event.EVENT_NOTIFICATION_CHAT, "only_badge"))

                    // Both activity base types provide `openCustomerServiceSafely`. Each is
                    // checked separately because the call is resolved per smart-cast type.
                    if (context is BaseBoostFlutterActivity) {
                        context.openCustomerServiceSafely()
                    } else if (context is BaseActivity) {
                        context.openCustomerServiceSafely()
                    } else {
                        // For any other context, no screen is opened directly here. Instead a chat
                        // notification event without payload is posted for a subscriber to act on.
                        RxBus.getDefault().post(BaseEvent(Event.EVENT_NOTIFICATION_CHAT))
                    }
                }
            }
            ROUTER_NATIVE_WECOM_CUSTOMER_SERVICE.protocol -> { // 客户服务（企业微信）
                openWeComCustomerService(context, map)
            }

            ROUTER_NATIVE_TRANSPORT_PRINT.protocol -> { // 物流打印
                toTransportPrint(context)
            }

            ROUTER_NATIVE_FEEDBACK.protocol -> { // 意见反馈
                toFeedBack(context)
            }
            ROUTER_NATIVE_PRODUCT_CATEGORY.protocol -> { // 商品分类
                toNative(
                    context,
                    CategoryManagementActivity::class.java,
                    "net.zennelia.admin.goods_category_management"
                )
            }
            ROUTER_NATIVE_PACKAGE.protocol -> { //套装配置
                toWebPluginDetail(context, 131)
            }
            ROUTER_NATIVE_AGENCY_SYSTEM.protocol -> { //托管系统
                toAgencySystem(context, map)
            }
            ROUTER_NATIVE_AGENCY_TOOL.protocol -> { // 代办工具
                toAgencyTool(context, map)
            }
            // This is a `FLUTTER_TYPE_` entry but is still routed natively to
            // `ShopSelectActivity`, so it never reaches the Flutter fallback.
            FLUTTER_TYPE_STAFF_PERFORMANCE.protocol -> { //员工绩效
                toNative(context, ShopSelectActivity::class.java, "staffModify.performance")
            }
            ROUTER_NATIVE_PAYMENT_METHOD.protocol -> { // 付款方式
                toNative(
                    context,
                    CommonManageActivity::class.java,
                    "net.zennelia.admin.payment_methods_management"
                )
            }
            FLUTTER_TYPE_LANGUAGE.protocol -> { // 语言设置
                // Language settings are delegated to `FlutterJumpHelper` rather than opened here;
                // the branch still counts as handled.
                FlutterJumpHelper.jumpLanguageSetting(context)
            }


            ROUTER_NATIVE_APP_AUTH.protocol -> { // 全局账号授权页
                toBHBAuth(context, map)
            }
            ROUTER_NATIVE_CASH.protocol -> { // 现金仓库
                toCash(context, map)
            }
            ROUTER_NATIVE_POINTS.protocol -> { // （积分）点数
                toPointHistory(context, map)
            }

            ROUTER_NATIVE_TRANSACTION_HISTORY.protocol -> { // 交易记录
                toTradeHistory(context, map)
            }
            ROUTER_NATIVE_BUY_PAID_PACKAGE.protocol -> { // 未付费插件的购买方法
                toBuyPaidPackage(context, map)
            }

            ROUTER_NATIVE_CASH_HISTORY.protocol -> {//现金流水
                toCashHistory(context, map)
            }

            ROUTER_NATIVE_FLOW_LIST.protocol -> {//流水
                toFlowList(context, map)
            }
            ROUTER_NATIVE_ITEM_HISTORY.protocol -> {
                toGoodsHistory(context, map)
            }
            ROUTER_NATIVE_RETURN_DEDUCT.protocol -> {//返点（抵现）
                toReturnDeduct(context, map)
            }
            ROUTER_NATIVE_SETTLEMENT_HISTORY.protocol -> { // 自主结算
                toSettlementHistory(context, map)
            }
            ROUTER_NATIVE_RESERVE_PRESELL_HISTORY.protocol -> {//预约 预定 交易记录
                toReserveHistory(context, map)
            }
            ROUTER_NATIVE_RECEIVE_DELIVERY_HISTORY.protocol -> {//预约 达成交易记录
                toReserveShippingHistory(context, map)
            }
            ROUTER_NATIVE_CUSTOMER_SETTLEMENT.protocol -> { // 客户结算
                toCustomerSettlement(context, map)
            }

            ROUTER_NATIVE_UPLOAD_VIDEO.protocol -> { // 上传视频
                // Requires an activity context because of the cast. Every map value is forwarded
                // unchanged to `toUploadVideo`.
                toUploadVideo(context as Activity, map)

            }

            ROUTER_NATIVE_WECHAT_SHOW.protocol -> { // 微信分享入口
                toWeChatShow(context, map)
            }

            ROUTER_NATIVE_ONLINEPAY.protocol -> { // 在线充值
                toOnlinePay(context, map)
            }

            FLUTTER_TYPE_WEB_BROWSER.protocol -> {
                // The map is cast to `HashMap`, so this route requires the caller to pass a
                // `HashMap` instance; any other `Map` implementation throws here.
                FlutterJumpHelper.jumpWebBrowser(context, map as HashMap<String, Any>)
            }

            ROUTER_NATIVE_FULL_DISCOUNT.protocol -> { // 满减配置
                // Reuses the replenish web activity that the "进销小助手" route also opens, here with
                // the "full_reduction" string argument.
                toNative(context, ReplenishWebActivity::class.java, "full_reduction")
            }

            ROUTER_NATIVE_CLIENT_DEBT.protocol -> { // 客户欠款的流水记录
                // All three keys must be present as `String` values, or the `as String` casts
                // throw. "type" and "id" must also parse as numbers. For example, type "2" marks
                // the account as a supplier, while "1" or any other number marks a customer.
                val type = map["type"] as String
                val typeCode = type.toInt()
                val intent = Intent(context, ShopSelectActivity::class.java)
                val customerId = map["id"] as String
                intent.putExtra("customer_id", customerId.toLong())
                intent.putExtra("is_supplier", typeCode == 2)
                val clientShopId = map["client_shop_id"] as String
                intent.putExtra("customer.shop.id", clientShopId)
                // The screen mode is set directly as the intent action "debt.history", with the
                // ids carried as extras.
                intent.action = "debt.history"
                context.startActivity(intent)
            }

            // Sync requests have no native work but must not fall through to Flutter. The empty
            // branch still reaches the final `return true`.
            ROUTE_NATIVE_SYNC.protocol, ROUTE_NATIVE_DEEP_SYNC.protocol -> { // 同步数据，原生不处理
            }

            ROUTER_NATIVE_DATA_CLEAN.protocol -> { // 数据清理
                toDataClean(context)
            }
            ROUTER_NATIVE_STATEMENT_DETAIL.protocol -> {
                toStatementDetail(context,map)
            }
            ROUTER_NATIVE_STREAM_IMPORT.protocol -> { //流量导入
                // The stream-import route's outcome depends on the storage check. When it returns
                // false, `openPageByUrl` treats the route as unhandled and opens it in a Flutter
                // container instead.
                return checkAndRequestExternalStorageIfNeed(context)
            }
            else -> {
                // 非原生页面，交由Flutter容器打开
                return false
            }
        }
        // Reached by every matched branch except stream import, including the empty sync branch
        // and branches that skip work on missing data.
        return true
    }


    /**
     * Entry point for a route requested from Flutter. Native handling is tried first with null
     * route options, and a Flutter container is only created when `openNativePageByUrl` returns
     * false.
     */
    fun openPageByUrl(
        url: String,
        map: Map<String, Any>,
    ) {
        // The activity on top according to FlutterBoost is the context for native launches.
        // Branches that cast it to `Activity` rely on it being one.
        val top  =
            FlutterBoost.instance().currentActivity()
        if (!openNativePageByUrl(top, url, map, null)){
            // The container uses a cached engine with a transparent background, and the engine is
            // kept alive when the activity is destroyed, so closing this page does not tear down
            // the shared engine.
            val builder = FlutterBoostActivity.CachedEngineIntentBuilder(FlutterContainerActivity::class.java)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .destroyEngineWithActivity(false)
                .url(url)
           // The same map given to the native router becomes the Flutter page's url parameters, so
           // Flutter receives exactly the keys the native branches would have read.
           builder.urlParams(map)
            // Both the intent build and the launch ask FlutterBoost again for the current activity
            // rather than reusing `top`.
            val intent = builder.build(FlutterBoost.instance().currentActivity())
            FlutterBoost.instance().currentActivity()
                .startActivity(intent)
        }
    }
}
