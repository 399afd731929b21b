/*
 * Opens native screens on behalf of Flutter pages. Each public method turns the route's argument
 * map into Intent extras for one screen, or hands the map to a web view, PluginCheckHelper,
 * FlutterJumpHelper or SDKHelper. Values are read through the private str and long extensions,
 * which take the first present key from a list of aliases, so one screen can be reached with
 * differing key names. Routes given a plain Context start through start(), which supplies the task
 * flag; routes given an Activity call startActivity on it directly, and toStaffWorkTime may ask
 * for a result. Domain, plugins and shops are only read from DataManager.
 */
package net.zennelia.admin.module.flutter.base

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.solriro.zennelia.common.utils.L
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.SDKHelper
import net.zennelia.admin.constant.Extra
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.helper.PluginCheckHelper
import net.zennelia.admin.module.analysis.ProfitDetailsActivity
import net.zennelia.admin.module.customer.CashHistoryActivity
import net.zennelia.admin.module.customer.GoodsHistoryActivity
import net.zennelia.admin.module.customer.PointHistoryActivity
import net.zennelia.admin.module.customer.ReturnOrderChooseActivity
import net.zennelia.admin.module.customer.TradeHistoryActivity
import net.zennelia.admin.module.customer.checkout.CheckoutActivity
import net.zennelia.admin.module.customer.CustomerEditActivity
import net.zennelia.admin.module.feedback.FeedbackActivity
import net.zennelia.admin.module.finance.flow.FlowDetailActivity
import net.zennelia.admin.module.finance.flow.FlowListActivity
import net.zennelia.admin.module.goods.GoodsEditAddColorActivity
import net.zennelia.admin.module.more.ClearStaffPerformanceActivity
import net.zennelia.admin.module.more.StaffCheckOrderActivity
import net.zennelia.admin.module.more.StaffWorkTimeActivity
import net.zennelia.admin.module.pay.OnlinePayActivity
import net.zennelia.admin.module.reservation.ReceiveHistoryActivity
import net.zennelia.admin.module.reservation.ReservationHistoryActivity
import net.zennelia.admin.module.reservation.ShippingHistoryActivity
import net.zennelia.admin.module.setting.DataCleanActivity
import net.zennelia.admin.module.setting.LogisticsAlonePrintSettingActivity
import net.zennelia.admin.module.web.NWebActivity
import net.zennelia.admin.module.web.ReplenishWebActivity
import net.zennelia.admin.util.GsonUtils
import net.zennelia.lib.core.bean.CustomerInfoBean
import net.zennelia.lib.core.bean.HelpCenterBean

/**
 * 原生页面跳转：flutter 页面通过 PageRouter 打开的原生页面。
 * The route's arguments (map) are what the Flutter page sent; numbers may arrive as Int, Long,
 * Double or String, so ids are read through [long].
 */
class NativePathHelper {
    companion object {

        /** 打开原生页面，action 不为空时作为 intent 的 action */
        @JvmStatic
        @JvmOverloads
        fun toNative(context: Context, clazz: Class<*>, action: String? = null) {
            val intent = Intent(context, clazz)
            // A null action leaves the intent's action unset.
            action?.let { intent.action = it }
            start(context, intent)
        }

        /** 员工 - 业绩流水单据详情（只读，不显示功能栏） */
        @JvmStatic
        fun toNewFlowDocDetail(activity: Activity, map: Map<String, Any>) {
            val intent = Intent(activity, FlowDetailActivity::class.java)
            // Keys are tried in order, so "doc_id" wins over "id". With neither key, or with a
            // value that does not parse, the extra is 0.
            intent.putExtra("DOC_ID", map.long("doc_id", "id"))
            intent.putExtra("DOC_NUMBER", map.str("doc_number", "number"))
            // This flag is the only difference from toFlowDocDetail: the same detail screen opens
            // without its function bar.
            intent.putExtra("FLOW_FUNCTION_BAR", false)
            activity.startActivity(intent)
        }

        /** 业绩流水 */
        @JvmStatic
        fun toFlowDocDetail(activity: Activity, map: Map<String, Any>) {
            val intent = Intent(activity, FlowDetailActivity::class.java)
            intent.putExtra("DOC_ID", map.long("doc_id", "id"))
            intent.putExtra("DOC_NUMBER", map.str("doc_number", "number"))
            activity.startActivity(intent)
        }

        /** 开始清零业绩 */
        @JvmStatic
        fun toStaffClearPerformance(activity: Activity, map: Map<String, Any>) {
            val intent = Intent(activity, ClearStaffPerformanceActivity::class.java)
            // The staff id always goes under "staffModify", the key toStaffWorkTime and
            // toStaffCheckListDay also use.
            intent.putExtra("staffModify", map.long("staff_id", "id"))
            activity.startActivity(intent)
        }

        /**
         * 工作时间页；options 带 requestCode 时以 startActivityForResult 打开。The staff's work time
         * (JSON text, or the map the Dart side sends) goes under "staff_work_time", as
         * StaffActivity's row hands it over.
         */
        @JvmStatic
        fun toStaffWorkTime(activity: Activity, map: Map<String, Any>, options: FlutterBoostRouteOptions?) {
            val intent = Intent(activity, StaffWorkTimeActivity::class.java)
            val workTime = map[Extra.STAFF_WORK_TIME]
            // A String is taken as ready JSON text. Any other value, such as a map sent from Dart,
            // is encoded with GsonUtils first.
            intent.putExtra(Extra.STAFF_WORK_TIME, workTime as? String ?: GsonUtils.getInstance().beanToJson(workTime))
            intent.putExtra("staffModify", map.long("staff_id", "id"))
            // Without options, or with a request code of 0 or less, the screen opens without
            // expecting a result. For example, requestCode 7 opens it for result 7.
            val requestCode = options?.requestCode() ?: 0
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }

        /** 按日管理配置详情（核对单据） */
        @JvmStatic
        fun toStaffCheckListDay(activity: Activity, map: Map<String, Any>) {
            val intent = Intent(activity, StaffCheckOrderActivity::class.java)
            intent.putExtra("staffModify", map.long("staff_id", "id"))
            activity.startActivity(intent)
        }

        /** 新增客户（供应商 type 为 2） */
        @JvmStatic
        fun nativeCreateClient(context: Context, map: Map<String, Any>) {
            val intent = Intent(context, CustomerEditActivity::class.java)
            // The shop id comes from the first present key among client_shop_id, client_group_id
            // and shop_id.
            intent.putExtra("customer.shop.id", map.long("client_shop_id", "client_group_id", "shop_id"))
            // The flag is the negation of isSupplier, so a supplier-typed map opens the editor
            // with is_create_customer false.
            intent.putExtra("is_create_customer", !isSupplier(map))
            start(context, intent)
        }

        /** 客户详情 */
        @JvmStatic
        fun toClientDetail(activity: Activity, map: Map<String, Any>) {
            // customerOf fills only id, type and name. The auth id is null when the map has no
            // "auth_id".
            PluginCheckHelper().onCustomerClick(activity, customerOf(map, CustomerInfoBean.TYPE_CUSTOMER), map.str("auth_id"))
        }

        /** 供应商详情 */
        @JvmStatic
        fun toSupplierDetailOrSupplierReport(activity: Activity, map: Map<String, Any>) {
            PluginCheckHelper().onCustomerClick(activity, customerOf(map, CustomerInfoBean.TYPE_SUPPLIER), map.str("auth_id"))
        }

        /** 商品详情 */
        @JvmStatic
        fun toProductDetail(activity: Activity, map: Map<String, Any>) {
            // Without goods_id or id, nothing opens.
            val goodsId = map.str("goods_id", "id") ?: return
            PluginCheckHelper().onGoodClick(activity, goodsId)
        }

        /** 客户利润详情：带单据 id 时为单据利润，否则为汇总 */
        @JvmStatic
        fun toProfitDetail(activity: Activity, map: Map<String, Any>) {
            val intent = Intent(activity, ProfitDetailsActivity::class.java)
            // Any present order_id or doc_id, even "0", selects the per-order view. Only when both
            // are absent does the summary view open.
            val orderId = map.str("order_id", "doc_id")
            if (orderId != null) {
                intent.putExtra(ProfitDetailsActivity.TYPE, ProfitDetailsActivity.FROM_ORDER)
                intent.putExtra(ProfitDetailsActivity.ORDER_ID, orderId)
            } else {
                intent.putExtra(ProfitDetailsActivity.TYPE, ProfitDetailsActivity.FROM_SUMMARY)
                intent.putExtra("start_date", map.str("start_date"))
                intent.putExtra("end_date", map.str("end_date"))
                intent.putExtra("payment_name", map.str("payment_name"))
                // The summary filter is the nested "params" value when present, otherwise the
                // whole route map, serialized to JSON.
                intent.putExtra("params", GsonUtils.getInstance().beanToJson(map["params"] ?: map))
            }
            activity.startActivity(intent)
        }

        /** 销售单据详情 */
        @JvmStatic
        fun toDocDetail(activity: Activity, map: Map<String, Any>) {
            // Returns without opening anything when none of the three id keys is present. A
            // missing document number becomes an empty string.
            val orderId = map.str("doc_id", "order_id", "id") ?: return
            activity.startActivity(NWebActivity.viewOrder(activity, orderId, map.str("doc_number", "number") ?: ""))
        }

        /** 补货客户分析，path 为 "补货账号/客户id" */
        @JvmStatic
        fun toReplenishPalClientAnalysis(activity: Activity, path: String) {
            val intent = Intent(activity, ReplenishWebActivity::class.java)
            // The fixed action and the raw path are all the web screen receives from this route.
            intent.action = "client_analysis"
            intent.putExtra("path", path)
            activity.startActivity(intent)
        }

        /** 网页 */
        @JvmStatic
        fun toWebView(context: Context, url: String, title: String) {
            start(context, NWebActivity.viewUrl(context, title, url))
        }

        /** 新建颜色（新版颜色管理） */
        @JvmStatic
        fun toGoodsEditAddColor(context: Context) {
            val intent = Intent(context, GoodsEditAddColorActivity::class.java)
            intent.putExtra("COLOR_MANAGER", true)
            start(context, intent)
        }

        /** 版本信息 */
        @JvmStatic
        fun toVersion(context: Context) {
            val versionUrl = String.format("%s/web/version_list", DataManager.getInstance().baseDomain)
            val intent = NWebActivity.viewUrl(context, "", versionUrl)
            intent.action = "app.version"
            start(context, intent)
        }

        /** 商城 */
        @JvmStatic
        fun toMall(context: Context) {
            val shopMallUrl = String.format("%sweb/mall", DataManager.getInstance().baseDomain)
            start(context, NWebActivity.viewUrl(context, "", shopMallUrl))
        }

        /** 插件详情（网页插件）；插件没有网址时不打开 */
        @JvmStatic
        fun toWebPluginDetail(context: Context, pluginId: Int) {
            // Returns when DataManager has no plugin with this id. A plugin whose URL is empty
            // also opens nothing.
            val plugin = DataManager.getInstance().getPlugin(pluginId) ?: return
            if (!TextUtils.isEmpty(plugin.getUrl())) {
                start(context, NWebActivity.viewUrl(context, plugin.getPositionName(), plugin.getUrl(), plugin.getUrlType()))
            }
        }

        /** 操作帮助：帮助中心插件（171）设置中的网址 */
        @JvmStatic
        fun toHelpCenter(context: Context) {
            // Without plugin 171 nothing opens, and the same holds when its settings do not parse
            // or lack version.v2.
            val plugin = DataManager.getInstance().getPlugin(171) ?: return
            // Any exception while parsing the settings text becomes null, which the next step
            // turns into a silent return instead of a crash.
            val helpCenterBean: HelpCenterBean? = try {
                GsonUtils.getInstance().jsonToBean(plugin.getSetting().toString(), HelpCenterBean::class.java)
            } catch (e: Exception) {
                null
            }
            // Only the v2 entry is used, and its urlType is passed on as text.
            val v2 = helpCenterBean?.version?.v2 ?: return
            if (!TextUtils.isEmpty(v2.url)) {
                start(context, NWebActivity.viewUrl(context, plugin.getPositionName(), v2.url, v2.urlType.toString()))
            }
        }

        /** 意见反馈 */
        @JvmStatic
        fun toFeedBack(context: Context) {
            toNative(context, FeedbackActivity::class.java)
        }

        /** 物流打印：as the settings screen does, the shop is chosen first and its addresses open */
        @JvmStatic
        fun toTransportPrint(context: Context) {
            // The dialog lists shops in the order of this list, so the tapped index which picks
            // shops[which] directly.
            val shops = DataManager.getInstance().shops
            AlertDialog.Builder(context)
                    .setItems(shops.map { it.name }.toTypedArray()) { dialog, which ->
                        start(context, Intent(context, LogisticsAlonePrintSettingActivity::class.java)
                                .putExtra("shop_id", shops[which].id))
                        dialog.dismiss()
                    }
                    .show()
        }

        /** 客户服务（企业微信）：在系统浏览器/企业微信中打开客服链接 */
        @JvmStatic
        fun openWeComCustomerService(context: Context, map: Map<String, Any>) {
            // url is preferred over host, and without either nothing happens. ACTION_VIEW lets the
            // system choose which app opens the link.
            val url = map.str("url", "host") ?: return
            start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        /** 托管系统 */
        @JvmStatic
        fun toAgencySystem(context: Context, map: Map<String, Any>) {
            // Same as toAgencyTool: both open the map's url in NWebActivity through toWebPage.
            toWebPage(context, map)
        }

        /** 代办工具 */
        @JvmStatic
        fun toAgencyTool(context: Context, map: Map<String, Any>) {
            toWebPage(context, map)
        }

        /** 全局账号授权页 */
        @JvmStatic
        fun toBHBAuth(context: Context, map: Map<String, Any>) {
            // Only the title comes from the map. The URL is DataManager's replenishment author
            // URL.
            start(context, NWebActivity.viewUrl(context, map.str("title") ?: "", DataManager.getInstance().replenishmentAuthorUrl))
        }

        /** 现金仓库 */
        @JvmStatic
        fun toCash(context: Context, map: Map<String, Any>) {
            // The helper receives a new HashMap copy, not the route's own map.
            // toSettlementHistory, toUploadVideo and toWeChatShow copy the same way.
            FlutterJumpHelper.jumpCash(context, HashMap(map), null)
        }

        /** 积分（点数）记录 */
        @JvmStatic
        fun toPointHistory(context: Context, map: Map<String, Any>) {
            val intent = Intent(context, PointHistoryActivity::class.java)
            // Unlike customerIntent, only the customer id is passed, so this screen gets no
            // is_supplier flag.
            intent.putExtra("customer_id", map.long("customer_id", "client_id", "id"))
            start(context, intent)
        }

        /** 交易记录 */
        @JvmStatic
        fun toTradeHistory(context: Context, map: Map<String, Any>) {
            val intent = customerIntent(context, TradeHistoryActivity::class.java, map)
            intent.action = "transaction.history"
            // Name aliases are tried as customer_name, client_name, name. With none present, a
            // null string extra is put.
            intent.putExtra("customer_name", map.str("customer_name", "client_name", "name"))
            start(context, intent)
        }

        /** 未付费插件的购买：打开该插件的详情页 */
        @JvmStatic
        fun toBuyPaidPackage(context: Context, map: Map<String, Any>) {
            // The id is read as a Long and narrowed to Int. A missing id becomes 0 and reaches
            // toWebPluginDetail as plugin 0.
            toWebPluginDetail(context, map.long("plugin_id", "plugins_id", "id").toInt())
        }

        /** 现金流水 */
        @JvmStatic
        fun toCashHistory(context: Context, map: Map<String, Any>) {
            val intent = customerIntent(context, CashHistoryActivity::class.java, map)
            intent.action = "cash.history"
            start(context, intent)
        }

        /** 流水列表，筛选条件以 JSON 传入 */
        @JvmStatic
        fun toFlowList(context: Context, map: Map<String, Any>) {
            val intent = Intent(context, FlowListActivity::class.java)
            // As in toProfitDetail, the nested "params" value is preferred, otherwise the whole
            // map is sent as JSON.
            intent.putExtra("params", GsonUtils.getInstance().beanToJson(map["params"] ?: map))
            start(context, intent)
        }

        /** 商品记录 */
        @JvmStatic
        fun toGoodsHistory(context: Context, map: Map<String, Any>) {
            val intent = customerIntent(context, GoodsHistoryActivity::class.java, map)
            intent.action = "goods.history"
            start(context, intent)
        }

        /** 返点（抵现）：选择退货单 */
        @JvmStatic
        fun toReturnDeduct(context: Context, map: Map<String, Any>) {
            val intent = Intent(context, ReturnOrderChooseActivity::class.java)
            intent.putExtra("customer_id", map.long("customer_id", "client_id", "id"))
            start(context, intent)
        }

        /** 自主结算记录 */
        @JvmStatic
        fun toSettlementHistory(context: Context, map: Map<String, Any>) {
            FlutterJumpHelper.jumpRoute(context, FlutterProtocol.FLUTTER_TYPE_ACCOUNT_STATEMENT.protocol, HashMap(map))
        }

        /** 预约 / 预定交易记录 */
        @JvmStatic
        fun toReserveHistory(context: Context, map: Map<String, Any>) {
            val intent = Intent(context, ReservationHistoryActivity::class.java)
            // Suppliers get the pre-buy history action and customers the pre-sell one. The screen
            // class is the same for both.
            intent.action = if (isSupplier(map)) "pre.buy.history" else "pre.sell.history"
            intent.putExtra("customer_id", map.long("customer_id", "client_id", "id"))
            start(context, intent)
        }

        /** 预约达成交易记录：客户为发货记录，供应商为收货记录 */
        @JvmStatic
        fun toReserveShippingHistory(context: Context, map: Map<String, Any>) {
            // Both the target screen and its action depend on isSupplier. Only the customer id
            // extra is shared.
            val intent = if (isSupplier(map)) {
                Intent(context, ReceiveHistoryActivity::class.java).setAction("receive.history")
            } else {
                Intent(context, ShippingHistoryActivity::class.java).setAction("shipping.history")
            }
            intent.putExtra("customer_id", map.long("customer_id", "client_id", "id"))
            start(context, intent)
        }

        /** 客户结算 */
        @JvmStatic
        fun toCustomerSettlement(context: Context, map: Map<String, Any>) {
            val intent = Intent(context, CheckoutActivity::class.java)
            intent.putExtra("customer_id", map.long("customer_id", "client_id", "id"))
            // The shop id is put as a String extra, or null, while customer_id is a Long.
            intent.putExtra("shop_id", map.str("shop_id", "client_shop_id"))
            start(context, intent)
        }

        /** 上传视频：视频选取与上传由 flutter 附件页完成 */
        @JvmStatic
        fun toUploadVideo(activity: Activity, map: Map<String, Any>) {
            FlutterJumpHelper.jumpAnnex(activity, HashMap(map))
        }

        /** 微信分享入口（小程序） */
        @JvmStatic
        fun toWeChatShow(context: Context, map: Map<String, Any>) {
            SDKHelper.openWXProgramShare(HashMap(map))
        }

        /** 在线充值 */
        @JvmStatic
        fun toOnlinePay(context: Context, map: Map<String, Any>) {
            val intent = Intent(context, OnlinePayActivity::class.java)
            intent.action = "pay_web"
            // The whole route map is serialized into the single "json" extra.
            intent.putExtra("json", GsonUtils.getInstance().beanToJson(map))
            start(context, intent)
        }

        /** 数据清理 */
        @JvmStatic
        fun toDataClean(context: Context) {
            toNative(context, DataCleanActivity::class.java)
        }

        /** 对账单详情 */
        @JvmStatic
        fun toStatementDetail(context: Context, map: Map<String, Any>) {
            // Each missing value is passed as an empty string rather than null.
            FlutterJumpHelper.jumpStatementDetail(
                context,
                map.str("order_id", "id") ?: "",
                map.str("order_number", "number") ?: "",
                map.str("sign_type") ?: ""
            )
        }

        /** 后台下载新版本安装包（系统下载管理器，下载完成后在通知栏） */
        @JvmStatic
        fun downloadBackGround(url: String?, context: Context) {
            // A null or empty URL returns before any system service is touched.
            if (url.isNullOrEmpty()) return
            try {
                // The file lands in the app's external Downloads folder under the URL's last path
                // segment, or update.apk when there is none. The notification stays visible after
                // completion.
                val uri = Uri.parse(url)
                val request = DownloadManager.Request(uri)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment ?: "update.apk")
                (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
            } catch (e: Exception) {
                // Any exception, for example when the download manager rejects the URI, is only
                // logged, so the caller gets no signal of failure.
                L.e("下载失败 ${e.message}")
            }
        }

        /**
         * url is preferred over host, and without either nothing opens. A missing title becomes an
         * empty string.
         */
        private fun toWebPage(context: Context, map: Map<String, Any>) {
            val url = map.str("url", "host") ?: return
            start(context, NWebActivity.viewUrl(context, map.str("title") ?: "", url))
        }

        /**
         * Shared by the trade, cash and goods history routes. It puts the customer id from
         * customer_id, client_id or id, plus the supplier flag.
         */
        private fun customerIntent(context: Context, clazz: Class<*>, map: Map<String, Any>): Intent {
            val intent = Intent(context, clazz)
            intent.putExtra("customer_id", map.long("customer_id", "client_id", "id"))
            intent.putExtra("is_supplier", isSupplier(map))
            return intent
        }

        private fun customerOf(map: Map<String, Any>, type: Int): CustomerInfoBean {
            val customer = CustomerInfoBean()
            // Here client_id is tried before customer_id, the reverse of the other routes.
            customer.setId(map.long("client_id", "customer_id", "id"))
            customer.setType(type)
            // The name is set only when a key is present; otherwise the bean keeps its default.
            map.str("client_name", "name")?.let { customer.setName(it) }
            return customer
        }

        /** type "2" (or 2) is a supplier, as in the client debt route */
        private fun isSupplier(map: Map<String, Any>): Boolean {
            // String, integer and floating forms of the same number compare equal, because long()
            // normalizes them. A missing or non-numeric type reads as 0 and counts as not a
            // supplier.
            return map.long("type", "client_type") == CustomerInfoBean.TYPE_SUPPLIER.toLong()
        }

        /** Activities are started from a non-activity context in a new task. */
        private fun start(context: Context, intent: Intent) {
            // Android refuses to start an activity from a non-Activity context unless the intent
            // carries FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        private fun Map<String, Any>.str(vararg keys: String): String? {
            for (key in keys) {
                // A key that is absent or mapped to null is skipped. The first other value is
                // returned through toString, so numbers come back as text such as "12" or "12.0".
                val value = this[key] ?: continue
                return value.toString()
            }
            return null
        }

        /** The first present key as a whole number ("12", 12 or 12.0); 0 when none parses. */
        private fun Map<String, Any>.long(vararg keys: String): Long {
            // Only the first present key is parsed. With {"doc_id": "abc", "id": 5} the result is
            // 0, not 5. A value such as "12.9" parses as a double and truncates to 12.
            return str(*keys)?.toDoubleOrNull()?.toLong() ?: 0L
        }
    }
}
