/*
 * Turns navigation requests from native code into launches of Flutter pages hosted in
 * FlutterContainerActivity through FlutterBoost. Each public jump method builds a HashMap of route
 * parameters from its arguments and from permission and plugin flags read from DataManager,
 * DataCenterManager or PluginManager. It then passes the map and a FlutterProtocol route to the
 * private jumpFlutter, which builds and starts the intent. Web pages use the browser route, given
 * either a relative url under hostKey "web" or a full url under "host". A non-null requestCode
 * asks for a result back to the calling Activity, and the only mutable field here is isRenewal,
 * which jumpRenewal sets.
 */
package net.selderix.mcxd.ui.module.flutter.helper

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.objects.rule.RechargeAmountRule
import com.solriro.zennelia.common.utils.JsonUtils
import com.solriro.zennelia.common.utils.L
import com.idlefish.flutterboost.containers.FlutterBoostActivity

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.R
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.LanguageHelper
import net.zennelia.admin.core.PluginManager
import net.zennelia.admin.module.flutter.base.FlutterContainerActivity
import net.zennelia.admin.module.flutter.base.FlutterPageKey
import net.zennelia.admin.module.flutter.base.FlutterProtocol
import net.zennelia.admin.module.flutter.base.FlutterWebUrl
import net.zennelia.admin.module.flutter.base.OrderType
import net.zennelia.admin.util.FileUtil
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.rxUtil.RxPermissionUtil
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.InventoryFilter
import net.zennelia.lib.core.bean.MicroCompany
import net.zennelia.lib.core.bean.toFlutterGoodsBean

object FlutterJumpHelper {

    /**
     * Passed by jumpRenewal as the container's unique id. It is public, so other code can
     * recognise the renewal page by the same value.
     */
    const val RENEWAL_UNIQUE_ID = "renewal_unique_id"
    /**
     * Becomes true in jumpRenewal before the renewal page starts. Nothing in this object sets it
     * back to false.
     */
    var isRenewal = false

    /**
     * Rebuilt on every read: it fetches the current user setting object, copies each inventory
     * filter key into an InventoryFilter, and converts that bean into a string map by writing it
     * to JSON and reading it back with Gson. The keys of the result therefore follow the bean's
     * serialized field names, not the order or casing of the settings source.
     */
    val inventoryFilter: HashMap<String, String>
        get() {
            val source = DataCenterManager.getUserSettingObject()
            val filter = InventoryFilter().apply {
                inventory_confirm = source.get("inventory_confirm")
                inventory_losses = source.get("inventory_losses")
                inventory_num_equal_0 = source.get("inventory_num_equal_0")
                inventory_num_less_0 = source.get("inventory_num_less_0")
                inventory_num_over_0 = source.get("inventory_num_over_0")
                inventory_profit = source.get("inventory_profit")
                inventory_sku = source.get("inventory_sku")
                origin_num_equal_0 = source.get("origin_num_equal_0")
                origin_num_less_0 = source.get("origin_num_less_0")
                origin_num_over_0 = source.get("origin_num_over_0")
                un_inventory_sku = source.get("un_inventory_sku")
            }
            // The JSON round trip is what turns the typed bean into a plain HashMap without a
            // hand-written field-by-field mapping. Adding a field to the apply block above is
            // enough for it to appear in the map.
            return JsonUtils.getGson().fromJson(
                    JsonUtils.getGson().toJson(filter),
                    object : TypeToken<HashMap<String?, String?>?>() {}.type
            )
        }

    /**
     * Flags built with this helper are sent as Int 1 or 0. Other methods send flags as the strings
     * "1" and "0", so keep each key's existing type when editing, because the Flutter side
     * receives whichever type is stored.
     */
    private fun getEnableValue(enabled: Boolean): Int {
        return if (enabled) 1 else 0
    }

    /**
     * Opens the ping route with an empty parameter map.
     */
    @JvmStatic
    fun jumpFlutterPing(mContext: Context) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_PING.protocol)
    }

    @JvmStatic
    fun jumpFlutterDebugger(mContext: Context) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_DEBUGGER.protocol)
    }

    /**
     * Opens the retail client detail page. guide_mode is sent only when guideMode is non-null and
     * defaults to 0. view_client_info is 1 only when customerId is positive and the environment
     * allows viewing client info, so for customerId 0 it is 0 even with the permission. The four
     * plugins_* flags each read DataManager.isPluginEnable for that id.
     */
    @JvmStatic
    fun jumpMemberSystemClientDetail(mContext: Context, customerId: Long, guideMode: Int? = 0) {
        val map: HashMap<String, Any> = hashMapOf()
        map["id"] = customerId.toString()
        map["permission_edit"] = getEnableValue(DataManager.getInstance().environment.editClientInfo)
        map["is_real_wxshow_enable"] = getEnableValue(DataManager.getInstance().isRealWXshowEnable)
        if (null != guideMode) {
            map["guide_mode"] = guideMode
        }

        val extra: MutableMap<String, Any> = hashMapOf()
        extra["plugins_165"] = getEnableValue(DataManager.getInstance().isPluginEnable(165))
        extra["plugins_185"] = getEnableValue(DataManager.getInstance().isPluginEnable(185))
        extra["plugins_194"] = getEnableValue(DataManager.getInstance().isPluginEnable(194))
        extra["plugins_220"] = getEnableValue(DataManager.getInstance().isPluginEnable(220))
        extra["view_client_info"] = getEnableValue(customerId > 0 && DataManager.getInstance().environment.viewClientInfo)
        // plugins_211 is a nested map with three fields. When PluginManager returns no stock
        // plugin setting, all three fields are 0, so the Flutter page always finds the keys
        // present.
        run {
            val subExtra: MutableMap<String, Any> = hashMapOf()
            val stockPluginSetting = PluginManager.getMutableStockPluginSetting()
            if (stockPluginSetting != null) {
                subExtra["pre_buy_doc"] = stockPluginSetting.preBuyDoc
                subExtra["pre_sell_doc"] = stockPluginSetting.preSellDoc
                subExtra["part_shipping"] = stockPluginSetting.partShipping
            } else {
                subExtra["pre_buy_doc"] = 0
                subExtra["pre_sell_doc"] = 0
                subExtra["part_shipping"] = 0
            }
            extra["plugins_211"] = subExtra
        }
        map["extra"] = extra

        // Logs the whole parameter map, nested extra included, before the jump.
        L.e("jumpMemberSystemClientDetail $map")
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_CLIENT_DETAIL_RETAIL.protocol, map)
    }

    @JvmStatic
    fun jumpVipSystem(mContext: Context) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_VIP_SYSTEM.protocol)
    }

    /**
     * Opens the inventory check page for one shop, passing the id and name unchanged as strings.
     */
    @JvmStatic
    fun jumpInventoryCheck(mContext: Context, shopId: String, shopName: String) {
        val mapString: HashMap<String, Any> = HashMap()
        mapString["shop_id"] = shopId
        mapString["shop_name"] = shopName
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_INVENTORY_CHECK.protocol, mapString)
    }

    /**
     * Opens a web page through the browser route. The query values go in a nested urlParams map:
     * shop_id keeps its Long type, goods_id and sku_id are added only when non-null, and lang only
     * when LanguageHelper returns a language.
     */
    @JvmStatic
    fun jumpInventoryDetails(mContext: Context, shopId: Long, goodsId: String? = null, skuId: String? = null) {
        val params: HashMap<String, Any> = HashMap()
        val urlParams: HashMap<String, Any> = HashMap()
        urlParams["shop_id"] = shopId
        goodsId?.let { urlParams["goods_id"] = it }
        skuId?.let { urlParams["sku_id"] = it }
        LanguageHelper.getLanguage()?.let { urlParams["lang"] = it }
        params["hostKey"] = "web"
        params["url"] = "/inventory-details.html"
        params["urlParams"] = urlParams
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol, params)
    }

    @JvmOverloads
    @JvmStatic
    fun jumpInventoryFilter(mContext: Context, requestCode: Int? = null) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_INVENTORY_FILTER.protocol, HashMap(), requestCode)
    }

    /**
     * Opens the relative web url stored in FlutterWebUrl.INTEGRAL_DETAIL with no extra query
     * parameters.
     */
    @JvmStatic
    fun jumpAppDisable(mContext: Context) {
        jumpBrowserRelative(mContext, FlutterWebUrl.INTEGRAL_DETAIL.url)
    }

    /**
     * This method and jumpBatchDeleteUnShip share one batch-task route and differ only in
     * task_code. The caller's params map is nested as interface_par without copying.
     */
    @JvmStatic
    fun jumpBatchCompletePreSale(mContext: Context, title: String, params: Map<String, Any>) {
        val map: HashMap<String, Any> = hashMapOf()
        map["header_title"] = title
        map["interface_par"] = params
        map["task_code"] = "reserve_complete"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BATCH_TASK_JUDGE.protocol, map)
    }

    @JvmStatic
    fun jumpBatchDeleteUnShip(mContext: Context, title: String, params: Map<String, Any>) {
        val map: HashMap<String, Any> = hashMapOf()
        map["header_title"] = title
        map["interface_par"] = params
        map["task_code"] = "del_order_unshipping"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BATCH_TASK_JUDGE.protocol, map)
    }

    /**
     * isShowTranslateMode is the string "1" when plugin 118 is enabled and "0" otherwise.
     */
    @JvmStatic
    fun jumpLanguageSetting(mContext: Context) {
        val map: HashMap<String, Any> = hashMapOf()
        map["isShowTranslateMode"] = if (DataManager.getInstance().isPluginEnable(118)) "1" else "0"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_LANGUAGE.protocol, map)
    }

    /**
     * header_title and header_sub_title are added only when non-empty, so an empty string and an
     * absent header reach the page the same way. title and interface_par are always present.
     */
    @JvmStatic
    fun jumpCompleteStatistics(mContext: Context, title: String, headTitle: String, headSubTitle: String = "", params: Map<String, Any>) {
        val map: HashMap<String, Any> = hashMapOf()
        map["title"] = title
        if (headTitle.isNotEmpty()) {
            map["header_title"] = headTitle
        }
        if (headSubTitle.isNotEmpty()) {
            map["header_sub_title"] = headSubTitle
        }
        map["interface_par"] = params
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_COMPLETE_STATISTICS.protocol, map)
    }

    @JvmStatic
    fun jumpOrderStatistics(mContext: Context, action: String, title: String, params: Map<String, Any>) {
        val map: HashMap<String, Any> = hashMapOf()
        // Maps the caller's action code to the page's type. Both the history and the manage
        // variant of an action give the same value, for example "part.shipping.manage" gives
        // "delivery". Any unlisted action sends an empty type.
        val type = when (action) {
            "receive.history", "part.receiving.manage" -> "receive"
            "pre.sell.history", "pre.sell.manage" -> "preSale"
            "shipping.history", "part.shipping.manage" -> "delivery"
            "pre.buy.history", "pre.buy.manage" -> "preOrder"
            else -> {
                ""
            }
        }
        map["type"] = type
        map["header_title"] = title
        map["interface_par"] = params
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_ORDER_STATISTICS.protocol, map)
    }

    /**
     * Passes the caller's map unchanged. requestCode controls whether a result is expected.
     */
    @JvmStatic
    fun jumpOpenBrowser(context: Context, map: HashMap<String, Any>, requestCode: Int?) {
        jumpFlutter(
                context,
                FlutterProtocol.FLUTTER_TYPE_OPEN_BROWSER.protocol,
                map,
                requestCode
        )
    }

    /**
     * Generic entry for routes that have no dedicated method. The route string goes to
     * FlutterBoost as the page url.
     */
    @JvmStatic
    fun jumpRoute(mContext: Context, route: String, map: HashMap<String, Any>) {
        jumpFlutter(mContext, route, map)
    }

    // FlutterBoostActivity 转 FlutterContainerActivity
    private fun jumpFlutter(mContext: Context, route: String, params: HashMap<String, Any> = HashMap(), requestCode: Int? = null, withNewTask: Boolean = false, uniqueId: String = "") {
        // Every public jump method ends here. The intent targets FlutterContainerActivity on a
        // cached Flutter engine with an opaque background, and destroyEngineWithActivity(false)
        // keeps that shared engine alive after the page closes. The route becomes the FlutterBoost
        // page url and params become its url parameters.
        L.i("jumpFlutter protocol: $route\n map: $params")
        val builder = FlutterBoostActivity.CachedEngineIntentBuilder(FlutterContainerActivity::class.java)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                .destroyEngineWithActivity(false)
                .url(route)
                .urlParams(params)
        // A custom unique id is set only when one is given. Otherwise the builder's own default
        // applies.
        if (uniqueId.isNotEmpty()) {
            builder.uniqueId(uniqueId)
        }
        val intent = builder.build(mContext)
        // Assigning flags replaces whatever flags the builder set instead of adding to them.
        // FLAG_ACTIVITY_NEW_TASK is what lets Android start an activity from a non-Activity
        // context such as an Application.
        if (withNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Without a requestCode the page starts normally. With one, it starts for a result so the
        // calling Activity's onActivityResult receives it. If the context is not an Activity in
        // that case, nothing is started at all.
        if (requestCode == null) {
            mContext.startActivity(intent)
        } else if (mContext is Activity) {
            mContext.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Opens the account deletion web page by relative url, with no query parameters.
     */
    @JvmStatic
    fun jumpDeleteAccount(mContext: Context) {
        val urlParams: HashMap<String, Any> = HashMap()
        urlParams["hostKey"] = "web"
        urlParams["url"] = "/delete-account.html"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol, urlParams)
    }

    /**
     * mode is always sent. companyName and phone are included only when non-null, so the page sees
     * the keys absent rather than empty.
     */
    @JvmStatic
    fun jumpEditAdminPhone(mContext: Context, mode: Int, companyName: String?, phone: String?) {
        val params: HashMap<String, Any> = HashMap()
        params["mode"] = mode
        companyName?.let {
            params["companyName"] = it
        }
        phone?.let {
            params["phone"] = it
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_CHANGE_SUPER_ADMIN.protocol, params)
    }

    /**
     * Modifies the caller's map: when a "type" key exists, its value is copied into
     * client_bill_type. The whole map is then serialized to JSON and appended as a single
     * "params=" query to the configured electronic_signature H5 url, and the result opens as a
     * full url.
     */
    @JvmStatic
    fun jumpElectronicContract(mContext: Context, map: HashMap<String, String>) {
        if (map.containsKey("type")) {
            map["client_bill_type"] = map["type"].toString()
        }
        val h5UrlByCode = DataCenterManager.getH5ConfigArray().getH5UrlByCode("electronic_signature")
        val parameter = "params=${GsonUtils.getInstance().beanToJson(map)}"
        val url = "${h5UrlByCode}?${parameter}"
        jumpBrowser(mContext, url)
    }

    /**
     * Opens the configured electronic_signature H5 url as a full url, with no query.
     */
    @JvmStatic
    fun jumpElectronicSignature(mContext: Context) {
        val url = DataCenterManager.getH5ConfigArray().getH5UrlByCode("electronic_signature")

        jumpBrowser(mContext, "$url")
    }

    /**
     * Sends FlutterPageKey.EDIT_PRODUCT as key. shop_id is added only when shopId is non-null and
     * keeps its Long type.
     */
    @JvmStatic
    fun jumpReplenishPal(mContext: Context, shopId: Long?) {
        val params = hashMapOf<String, Any>()
        params["key"] = FlutterPageKey.EDIT_PRODUCT.key
        shopId?.let {
            params["shop_id"] = it
        }
        jumpFlutter(mContext, FlutterProtocol.REPLENISH_PAL_AUTH_LIST.protocol, params)
    }

    /**
     * 条码打印
     */
    @JvmStatic
    fun jumpWebPrintTag(mContext: Context, orderId: String, sn: String?) {
        // doc_id and sn are placed straight into the query string. The relative url then goes
        // through jumpBrowserRelative, so it resolves against the "web" host.
        val relativeUrl = "/print-barcode.html?doc_id=${orderId}" +
                "&sn=${sn}"
        jumpBrowserRelative(mContext, relativeUrl)
    }

    /**
     * 条码打印
     */
    @JvmStatic
    fun jumpOneHandBarcodePrintPage(mContext: Context, code: String) {
        // Here the query sits after a "#/" fragment, so it reaches the page's client-side router
        // and not the server. default_tab is fixed to one_hand.
        val relativeUrl = "/print-barcode.html#/?code=$code&default_tab=one_hand"
        jumpBrowserRelative(mContext, relativeUrl)
    }

    /**
     * Same shape as the full-url jumpBrowser: the url goes under "host", so the browser route
     * opens it as an absolute address.
     */
    @JvmStatic
    fun jumpFlutterBrowser(mContext: Context, url: String) {
        val params: HashMap<String, Any> = HashMap()
        params["host"] = url
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol, params)
    }

    /**
     * Uses the separate web browser route and passes the caller's map unchanged.
     */
    @JvmStatic
    fun jumpWebBrowser(mContext: Context, map: HashMap<String, Any>) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_WEB_BROWSER.protocol, map)
    }

    /**
     * Opens with an empty map. The overload further down with version and urls uses a different
     * route.
     */
    @JvmStatic
    fun jumpPrivacyPolicy(mContext: Context) {
        val params: HashMap<String, Any> = HashMap()
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_PRIVACY_POLICY.protocol, params)
    }

    @JvmStatic
    fun jumpUserAgreement(mContext: Context) {
        val params: HashMap<String, Any> = HashMap()
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_USER_AGREEMENT.protocol, params)
    }

    /**
     * Builds browser parameters for a page under the "web" host key. Non-null urlParams are copied
     * entry by entry into a new HashMap stored under "urlParams", so the parameters hold their own
     * mutable map and never the caller's. When urlParams is null, the key is absent.
     */
    @JvmStatic
    fun jumpBrowserRelative(mContext: Context, relativeUrl: String, urlParams: Map<String, String>? = null) {
        val params: HashMap<String, Any> = HashMap()
        params["hostKey"] = "web"
        params["url"] = relativeUrl
        urlParams?.let {
            val otherUrlParams = HashMap<String, String>()
            it.entries.forEach {
                otherUrlParams[it.key] = it.value
            }
            params["urlParams"] = otherUrlParams
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol, params)
    }

    /**
     * Passes a caller-built browser map unchanged, so the caller must supply host, or hostKey with
     * url, itself.
     */
    @JvmStatic
    fun jumpBrowser(mContext: Context, map: HashMap<String, Any>) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol, map)
    }

    /**
     * Full-url form: the whole address goes under "host" and no hostKey is set.
     */
    @JvmStatic
    fun jumpBrowser(mContext: Context, fullUrl: String) {
        val params: HashMap<String, Any> = HashMap()
        params["host"] = fullUrl
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol, params)
    }

    /**
     * Opens the server address page with an empty map.
     */
    @JvmStatic
    fun jumpChangeServer(mContext: Context) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SERVER_ADDRESS.protocol)
    }

    /**
     * Sends the document id as a string together with the type, as query parameters on the
     * INTEGRAL_DETAIL relative url.
     */
    @JvmStatic
    fun jumpIntegralDetail(mContext: Context, docId: Long, type: String) {
        val params: HashMap<String, String> = HashMap()
        params["id"] = docId.toString()
        params["type"] = type
        jumpBrowserRelative(mContext, FlutterWebUrl.INTEGRAL_DETAIL.url, params)
    }

    /**
     * Opens the batch operation page for goods. The selection is described by ids and number, and
     * extra.is_all is "1" when the user selected everything. In that case the page can use the
     * filter map instead of the id list. The client version below sends the same shape with a
     * different type.
     */
    @JvmStatic
    fun jumpGoodsBatchEdit(mContext: Context, isSelectAll: Boolean, filter: Map<String, Any>, idList: List<String>, checkNum: Int, requestCode: Int?) {
        val params = hashMapOf<String, Any>()
        val extrMap = hashMapOf<String, Any>()
        extrMap["filter"] = filter
        extrMap["is_all"] = if (isSelectAll) "1" else "0"
        params["extra"] = extrMap
        params["type"] = "product_air"
        params["ids"] = idList
        params["number"] = checkNum
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BATCH_OPERATION.protocol, params, requestCode)
    }

    /**
     * Delegates with ClientType.Supplier. The batch parameters are built in jumpClientBatchEdit.
     */
    @JvmStatic
    fun jumpSupplierBatchEdit(mContext: Context, isSelectAll: Boolean, filter: Map<String, Any>, idList: List<String>, checkNum: Int, requestCode: Int?) {
        jumpClientBatchEdit(mContext, ClientType.Supplier, isSelectAll, filter, idList, checkNum, requestCode)
    }

    /**
     * Delegates with ClientType.Customer. The batch parameters are built in jumpClientBatchEdit.
     */
    @JvmStatic
    fun jumpCustomerBatchEdit(mContext: Context, isSelectAll: Boolean, filter: Map<String, Any>, idList: List<String>, checkNum: Int, requestCode: Int?) {
        jumpClientBatchEdit(mContext, ClientType.Customer, isSelectAll, filter, idList, checkNum, requestCode)
    }

    /**
     * Same layout as jumpGoodsBatchEdit, but type is the client or supplier batch page key.
     */
    @JvmStatic
    private fun jumpClientBatchEdit(mContext: Context, clientType: ClientType, isAll: Boolean, filter: Map<String, Any>, ids: List<String>, selectNumber: Int, requestCode: Int?) {
        val params = hashMapOf<String, Any>()
        params["extra"] = hashMapOf<String, Any>().also {
            it["filter"] = filter
            it["is_all"] = if (isAll) "1" else "0"
        }
        // Any ClientType other than Customer or Supplier returns here, before jumpFlutter is
        // called, so no page opens.
        params["type"] = when (clientType) {
            ClientType.Customer -> FlutterPageKey.CLIENT_AIR.key
            ClientType.Supplier -> FlutterPageKey.SUPPLIER_AIR.key
            else -> return
        }
        params["ids"] = ids
        params["number"] = selectNumber
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BATCH_OPERATION.protocol, params, requestCode)
    }

    /**
     * Sends the customer id as a string under "id".
     */
    @JvmStatic
    fun jumpCoupon(mContext: Context, customerId: Long) {
        val params: HashMap<String, Any> = HashMap()
        params["id"] = customerId.toString()
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_COUPON.protocol, params)
    }

    /**
     * Opens the create page for a new product. goods_group_id is converted to a string and placed
     * inside extra, and the shop name is added there only when non-null.
     */
    @JvmStatic
    fun jumpGoodsCreate(context: Context, goodsGroupId: Long, shopName: String?, requestCode: Int?) {
        val params: HashMap<String, Any> = HashMap()
        params["key"] = FlutterPageKey.CREATE_PRODUCT.key
        val extra: MutableMap<String, Any> = HashMap()
        extra["goods_group_id"] = goodsGroupId.toString()
        shopName?.let { extra["name"] = it }
        params["extra"] = extra
        jumpFlutter(context, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol, params, requestCode)
    }

    /**
     * Uses the same route as create, with the copy key chosen by isCopyWithSku. The source goods
     * id goes at the top level and the group data in extra.
     */
    @JvmStatic
    fun jumpGoodsCopy(context: Context, goodsId: String, goodsGroupId: Long, shopName: String?, isCopyWithSku: Boolean, requestCode: Int?) {
        val params: HashMap<String, Any> = HashMap()
        params["key"] = if (isCopyWithSku) FlutterPageKey.COPY_PRODUCT_WITH_SKU.key else FlutterPageKey.COPY_PRODUCT.key
        val extra: MutableMap<String, Any> = HashMap()
        extra["goods_group_id"] = goodsGroupId.toString()
        shopName?.let { extra["name"] = it }
        params["extra"] = extra
        params["id"] = goodsId
        jumpFlutter(context, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol, params, requestCode)
    }

    /**
     * Unlike create, the goods id, item_ref, ignore_copy and extra are nested one level deeper
     * under "params", and goodsGroupId is passed as the string already given. The top-level key
     * stays CREATE_PRODUCT.
     */
    @JvmStatic
    fun jumpGoodsCreateSuccess(context: Context, goodsGroupId: String, shopName: String?, goodsId: String, itemRef: String, isIgnoreCopy: String, requestCode: Int?) {
        val params: HashMap<String, Any> = HashMap()
        params["key"] = FlutterPageKey.CREATE_PRODUCT.key
        val paramsParams: MutableMap<String, Any> = HashMap()
        paramsParams["id"] = goodsId
        paramsParams["item_ref"] = itemRef
        paramsParams["ignore_copy"] = isIgnoreCopy
        val extra: MutableMap<String, Any> = HashMap()
        extra["goods_group_id"] = goodsGroupId
        shopName?.let { extra["name"] = it }
        paramsParams["extra"] = extra
        params["params"] = paramsParams
        jumpFlutter(context, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT_SUCCEED.protocol, params, requestCode)
    }

    /**
     * Opens the product editor. The two permission flags are sent inside extra as the strings "1"
     * or "0" from the environment, and guide_mode defaults to 0 and is left out only when null.
     */
    @JvmStatic
    fun jumpGoodsEdit(mContext: Context, goodsId: String, requestCode: Int?, guideMode: Int? = 0) {
        val params: HashMap<String, Any> = HashMap()
        params["key"] = FlutterPageKey.EDIT_PRODUCT.key
        params["id"] = goodsId
        if (null != guideMode) {
            params["guide_mode"] = guideMode
        }
        val extra: HashMap<String, Any> = HashMap()
        extra["permission_product_edit_profile"] = if (DataManager.getInstance().environment.isEditGoodsBasicEnable) "1" else "0"
        extra["permission_product_edit_photo_stock_barcode"] = if (DataManager.getInstance().environment.isEditGoodsStockEnable) "1" else "0"
        params["extra"] = extra
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol, params, requestCode)
    }

    /**
     * Opens the same editor as jumpGoodsEdit with is_only_show_stock set to "1" and the same
     * permission flags, but it never sends guide_mode.
     */
    @JvmStatic
    fun jumpGoodsColorSizeManage(mContext: Context, goodsId: String, requestCode: Int? = null) {
        val params: HashMap<String, Any> = HashMap()
        params["is_only_show_stock"] = "1"
        params["key"] = FlutterPageKey.EDIT_PRODUCT.key
        params["id"] = goodsId
        val extra: HashMap<String, Any> = HashMap()
        extra["permission_product_edit_profile"] = if (DataManager.getInstance().environment.isEditGoodsBasicEnable) "1" else "0"
        extra["permission_product_edit_photo_stock_barcode"] = if (DataManager.getInstance().environment.isEditGoodsStockEnable) "1" else "0"
        params["extra"] = extra
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol, params, requestCode)
    }

    /**
     * Opens goods analysis with only the id.
     */
    @JvmStatic
    fun jumpGoodsAnalysis(mContext: Context, id: String) {
        val params: HashMap<String, Any> = HashMap()
        params["id"] = id
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_GOODS_ANALYSIS.protocol, params)
    }

    /**
     * Also passes a seed_goods map built from the bean so the page has goods data right away. When
     * toFlutterGoodsBean returns null, only the id is sent, as in the String overload.
     */
    @JvmStatic
    fun jumpGoodsAnalysis(mContext: Context, goodsBean: GoodsBean) {
        val params: HashMap<String, Any> = HashMap()
        params["id"] = goodsBean.id
        goodsBean.toFlutterGoodsBean()?.let {
            params["seed_goods"] = GsonUtils.getInstance().object2MapJava(it)
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_GOODS_ANALYSIS.protocol, params)
    }

    /**
     * Opens the goods mall web page by relative url, with no query.
     */
    @JvmStatic
    fun jumpGoodsMall(mContext: Context) {
        val params: HashMap<String, Any> = HashMap()
        params["hostKey"] = "web"
        params["url"] = "/goods-mall.html"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol, params)
    }

    /**
     * Builds a full url from the environment's share address, with the shop id and name appended
     * as query values, and opens it under "host".
     */
    @JvmStatic
    fun jumReplenishBrowser(mContext: Context, id: String, name: String) {
        val params = hashMapOf<String, Any>()
        params["host"] = "${DataManager.getInstance().environment.webUrl.buhuobaoShopShare.url}?shopId=${id}&shopName=${name}"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol, params)
    }

    /**
     * The query values id and showOrder go in a nested urlParams map as Ints. The path has a
     * fragment, so they follow the same path handling as other "web" host pages.
     */
    @JvmStatic
    fun jumpMallReport(mContext: Context) {
        val params: HashMap<String, Any> = HashMap()
        val children = HashMap<String, Any>()
        children["id"] = 27
        children["showOrder"] = 1
        params["hostKey"] = "web"
        params["url"] = "/goods-mall.html#/detail-info"
        params["urlParams"] = children
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol, params)
    }

    /**
     * Sends statistics parameters for one goods item. shop_id is always a string, and a null
     * shopId becomes "0". When shopId is given, shop_name starts as shopName or "" and is
     * overwritten further down when shopName is non-null. sday and eday are sent only when type is
     * "custom".
     */
    @JvmStatic
    fun jumpGoodsCustomerStatisticsDetail(
            mContext: Context,
            goodsId: String,
            shopId: Long? = null,
            vip: String? = null,
            type: String? = null,
            sday: String? = null,
            eday: String? = null,
            goodsName: String? = null,
            shopName: String? = null,
            secondaryName: String? = null
    ) {
        val params: HashMap<String, Any> = HashMap()
        params["id"] = goodsId
        if (shopId != null) {
            // Both branches give shopId.toString(). For 0L that is "0", so the result does not
            // depend on the condition.
            params["shop_id"] = if (shopId != 0L) shopId.toString() else "0"
            params["shop_name"] = shopName ?: ""
        } else {
            params["shop_id"] = "0"
        }
        if (vip != null) {
            params["vip"] = vip
        }
        if (type != null) {
            params["type"] = type
            if ("custom" == type) {
                if (sday != null) {
                    params["sday"] = sday
                }
                if (eday != null) {
                    params["eday"] = eday
                }
            }
        }
        if (goodsName != null) {
            params["goods_name"] = goodsName
        }
        // An empty shopName means all shops and is replaced by the localized all-shops string. A
        // null shopName leaves shop_name as set above, or absent when shopId was null.
        if (shopName != null) {
            if (shopName.isEmpty()) {
                params["shop_name"] = mContext.getString(R.string.Option_chose_allShop)
            } else {
                params["shop_name"] = shopName
            }
        }
        if (secondaryName != null) {
            params["secondary_name"] = secondaryName
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_GOODS_CUSTOMER_STATISTICS_DETAIL.protocol, params)
    }

    /**
     * Same parameter rules as the customer statistics method, but without the early shop_name
     * default: shop_name appears only when shopName is non-null. The optional skuId is sent as
     * sku_id.
     */
    @JvmStatic
    fun jumpGoodsPurchaseStatisticsDetail(
            mContext: Context,
            goodsId: String,
            shopId: Long? = null,
            skuId: String? = null,
            type: String? = null,
            sday: String? = null,
            eday: String? = null,
            goodsName: String? = null,
            shopName: String? = null,
            secondaryName: String? = null
    ) {
        val params: HashMap<String, Any> = HashMap()
        params["id"] = goodsId
        if (shopId != null) {
            params["shop_id"] = if (shopId != 0L) shopId.toString() else "0"
        } else {
            params["shop_id"] = "0"
        }
        // sku_id narrows the statistics to one SKU and is left out when null.
        if (skuId != null) {
            params["sku_id"] = skuId
        }
        if (type != null) {
            params["type"] = type
            if ("custom" == type) {
                if (sday != null) {
                    params["sday"] = sday
                }
                if (eday != null) {
                    params["eday"] = eday
                }
            }
        }
        if (goodsName != null) {
            params["goods_name"] = goodsName
        }
        if (shopName != null) {
            if (shopName.isEmpty()) {
                params["shop_name"] = mContext.getString(R.string.Option_chose_allShop)
            } else {
                params["shop_name"] = shopName
            }
        }
        if (secondaryName != null) {
            params["secondary_name"] = secondaryName
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_GOODS_PURCHASE_STATISTICS_DETAIL.protocol, params)
    }

    /**
     * Identical parameters to jumpGoodsPurchaseStatisticsDetail. Only the route differs, so the
     * sale and purchase pages read the same keys.
     */
    @JvmStatic
    fun jumpGoodsSaleStatisticsDetail(
            mContext: Context,
            goodsId: String,
            shopId: Long? = null,
            skuId: String? = null,
            type: String? = null,
            sday: String? = null,
            eday: String? = null,
            goodsName: String? = null,
            shopName: String? = null,
            secondaryName: String? = null
    ) {
        val params: HashMap<String, Any> = HashMap()
        params["id"] = goodsId
        if (shopId != null) {
            params["shop_id"] = if (shopId != 0L) shopId.toString() else "0"
        } else {
            params["shop_id"] = "0"
        }
        if (skuId != null) {
            params["sku_id"] = skuId
        }
        if (type != null) {
            params["type"] = type
            if ("custom" == type) {
                if (sday != null) {
                    params["sday"] = sday
                }
                if (eday != null) {
                    params["eday"] = eday
                }
            }
        }
        if (goodsName != null) {
            params["goods_name"] = goodsName
        }
        if (shopName != null) {
            if (shopName.isEmpty()) {
                params["shop_name"] = mContext.getString(R.string.Option_chose_allShop)
            } else {
                params["shop_name"] = shopName
            }
        }
        if (secondaryName != null) {
            params["secondary_name"] = secondaryName
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_GOODS_SALE_STATISTICS_DETAIL.protocol, params)
    }

    /**
     * Same rules as the other statistics methods, with client_id in place of sku_id and an extra
     * fixed layer value of "2".
     */
    @JvmStatic
    fun jumpGoodsVendorStatisticsDetail(
            mContext: Context,
            goodsId: String,
            shopId: Long? = null,
            clientId: String? = null,
            type: String? = null,
            sday: String? = null,
            eday: String? = null,
            goodsName: String? = null,
            shopName: String? = null,
            secondaryName: String? = null
    ) {
        val params: HashMap<String, Any> = HashMap()
        params["id"] = goodsId
        if (shopId != null) {
            params["shop_id"] = if (shopId != 0L) shopId.toString() else "0"
        } else {
            params["shop_id"] = "0"
        }
        if (clientId != null) {
            params["client_id"] = clientId
        }
        if (type != null) {
            params["type"] = type
            if ("custom" == type) {
                if (sday != null) {
                    params["sday"] = sday
                }
                if (eday != null) {
                    params["eday"] = eday
                }
            }
        }
        // layer is always "2" for this page, whatever the other arguments are.
        params["layer"] = "2"
        if (goodsName != null) {
            params["goods_name"] = goodsName
        }
        if (shopName != null) {
            if (shopName.isEmpty()) {
                params["shop_name"] = mContext.getString(R.string.Option_chose_allShop)
            } else {
                params["shop_name"] = shopName
            }
        }
        if (secondaryName != null) {
            params["secondary_name"] = secondaryName
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_GOODS_VENDOR_STATISTICS_DETAIL.protocol, params)
    }

    /**
     * Unlike the other statistics methods, the goods id goes under "goods_id" and not "id".
     */
    @JvmStatic
    fun jumpGoodsStaffStatisticsDetail(
            mContext: Context,
            goodsId: String,
            shopId: Long? = null,
            sellerId: String? = null,
            type: String? = null,
            sday: String? = null,
            eday: String? = null,
            goodsName: String? = null,
            shopName: String? = null,
            secondaryName: String? = null
    ) {
        val params: HashMap<String, Any> = HashMap()
        params["goods_id"] = goodsId
        if (shopId != null) {
            params["shop_id"] = if (shopId == 0L) "0" else shopId.toString()
        } else {
            params["shop_id"] = "0"
        }
        // A seller id of "0" is treated like null and left out, so the page receives no seller
        // filter. For example, sellerId "0" sends no seller_id key, while "12" sends seller_id
        // "12".
        if (sellerId != null && "0" != sellerId) {
            params["seller_id"] = sellerId
        }
        if (type != null) {
            params["type"] = type
            if ("custom" == type) {
                if (sday != null) {
                    params["sday"] = sday
                }
                if (eday != null) {
                    params["eday"] = eday
                }
            }
        }
        if (goodsName != null) {
            params["goods_name"] = goodsName
        }
        if (shopName != null) {
            if (shopName.isEmpty()) {
                params["shop_name"] = mContext.getString(R.string.Option_chose_allShop)
            } else {
                params["shop_name"] = shopName
            }
        }
        if (secondaryName != null) {
            params["secondary_name"] = secondaryName
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_GOODS_STAFF_STATISTICS_DETAIL.protocol, params)
    }

    /**
     * Uses camelCase keys, unlike the snake_case statistics methods. title and subTitle are always
     * sent.
     */
    @JvmStatic
    fun jumpStockHistory(mContext: Context, title: String, subTitle: String, goodsId: String, shopId: Long? = null, skuId: String? = null) {
        val params: HashMap<String, Any> = HashMap()
        // A null or zero shopId leaves shopId out entirely. For example 0L sends no key, while 5L
        // sends "5".
        if (shopId != null) {
            if (0L != shopId) {
                params["shopId"] = shopId.toString()
            }
        }
        params["goodsId"] = goodsId
        if (skuId != null) {
            params["skuId"] = skuId
        }
        params["title"] = title
        params["subTitle"] = subTitle
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_STOCK_HISTORY.protocol, params)
    }

    /**
     * Before opening the group picker for "goods_group", records in DataManager whether the pick
     * is for a product copy. For any other type that flag is left as it was.
     */
    @JvmStatic
    fun jumpSelectGroup(context: Context, type: String, requestCode: Int?, isCopy: Boolean = false) {
        if ("goods_group" == type) {
            DataManager.getInstance().setCopyProduct(isCopy)
        }
        val params = hashMapOf<String, Any>()
        params["type"] = type
        jumpFlutter(context, FlutterProtocol.FLUTTER_TYPE_SELECT_GROUP.protocol, params, requestCode)
    }

    /**
     * staffId is passed as a Long, not as a string.
     */
    @JvmStatic
    fun jumpStaffManage(mContext: Context, staffId: Long) {
        val params: HashMap<String, Any> = HashMap()
        params["staffId"] = staffId
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_STAFF_MANAGER.protocol, params)
    }

    /**
     * Opens the SKU deletion history with the same goodsId, title and subTitle keys as
     * jumpStockHistory, but on its own route and without shop or SKU filters.
     */
    @JvmStatic
    fun jumpSkuDeleteDetail(mContext: Context, title: String, subTitle: String, goodsId: String) {
        val params: HashMap<String, Any> = HashMap()
        params["goodsId"] = goodsId
        params["title"] = title
        params["subTitle"] = subTitle
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_STOCK_HISTORY_DELETE_DETAIL.protocol, params)
    }

    /**
     * Checks external storage permission first. The import page opens only when the check returns
     * false and the environment provides an importPurchase url; otherwise the method returns
     * without navigating.
     */
    @JvmStatic
    fun jumpStreamImport(context: Context, requestCode: Int? = null) {
        val noPermission = RxPermissionUtil.checkAndRequestExternalStorageIfNeed(context)
        if (!noPermission) {
            val params: HashMap<String, Any> = HashMap()
            val importPurchase = DataManager.getInstance().environment.webUrl.importPurchase
            importPurchase?.let {
                params["host"] = it.url
                jumpFlutter(context, FlutterProtocol.ROUTER_NATIVE_STREAM_IMPORT.protocol, params, requestCode)
            }
        }
    }

    /**
     * The search, cashier and create-item methods below pass the caller's map unchanged to native
     * router routes. requestCode controls whether a result is expected.
     */
    @JvmStatic
    fun jumpSearch(mContext: Context, map: HashMap<String, Any>, requestCode: Int?) {
        jumpFlutter(mContext, FlutterProtocol.ROUTER_NATIVE_SEARCH.protocol, map, requestCode)
    }

    @JvmStatic
    fun jumpCash(mContext: Context, map: HashMap<String, Any>, requestCode: Int?) {
        jumpFlutter(mContext, FlutterProtocol.ROUTE_NATIVE_CASHIER_DESK.protocol, map, requestCode)
    }

    @JvmStatic
    fun jumpSaleList(context: Context, map: HashMap<String, Any>, requestCode: Int?) {
        jumpFlutter(context, FlutterProtocol.FLUTTER_CREATE_ITEM.protocol, map, requestCode)
    }

    /**
     * Opens the colour/size set page in size mode (isColor "0"), with the already selected names
     * preselected.
     */
    @JvmStatic
    fun jumpSizeGroupSet(context: Context, sizeList: ArrayList<String>, requestCode: Int?) {
        val params: HashMap<String, Any> = HashMap()
        params["isColor"] = "0"
        params["selectedNames"] = sizeList
        jumpFlutter(context, FlutterProtocol.FLUTTER_TYPE_COLOR_SIZE_SET.protocol, params, requestCode)
    }

    /**
     * Index is always 0 and transition is always 1. When imageUrl is null or empty, a single
     * default image is loaded from resources as bytes and isNetwork is 0. Otherwise the url is
     * wrapped in a one-item list and isNetwork is 1.
     */
    @JvmStatic
    fun jumpSingleImageBrowser(mContext: Context, imageUrl: String?, tag: String = "") {
        val params: HashMap<String, Any> = HashMap()
        params["index"] = 0
        params["label"] = tag
        if (null == imageUrl || imageUrl.isEmpty()) {
            val bytes: MutableList<ByteArray?> = ArrayList()
            bytes.add(FileUtil.resoureToByte(mContext, R.mipmap.ic_default))
            params["images"] = bytes
            params["isNetwork"] = 0
        } else {
            params["images"] = arrayListOf<String>(imageUrl)
            params["isNetwork"] = 1
        }
        params["transition"] = 1
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_IMAGE_BROWSER.protocol, params)
    }

    @JvmOverloads
    @JvmStatic
    fun jumpImageUpload(mContext: Context) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_IMAGE_UPLOAD.protocol)
    }

    /**
     * A non-empty list is passed as is, with isNetwork 1 and the caller's index. An empty list
     * falls back to the bundled default image bytes with isNetwork 0, while index still keeps the
     * caller's value.
     */
    @JvmStatic
    fun jumpImageBrowser(mContext: Context, images: List<Any>, tag: String, index: Int) {
        val params: HashMap<String, Any> = HashMap()
        params["index"] = index
        params["label"] = tag
        if (images.isNotEmpty()) {
            params["images"] = images
            params["isNetwork"] = 1
        } else {
            val bytes: MutableList<ByteArray?> = ArrayList()
            bytes.add(FileUtil.resoureToByte(mContext, R.mipmap.ic_default))
            params["images"] = bytes
            params["isNetwork"] = 0
        }
        params["transition"] = 1
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_IMAGE_BROWSER.protocol, params)
    }

    /**
     * guideMode may be null here, in which case guide_mode is left out.
     */
    @JvmStatic
    fun jumpCustomerEdit(mContext: Context, clientId: String, requestCode: Int?, guideMode: Int?) {
        jumpClientEdit(mContext,ClientType.Customer,clientId, requestCode, guideMode)
    }

    /**
     * No guideMode is passed, so jumpClientEdit's default of 0 is sent as guide_mode.
     */
    @JvmStatic
    fun jumpSupplierEdit(mContext: Context, clientId: String, requestCode: Int?) {
        jumpClientEdit(mContext,ClientType.Supplier,clientId, requestCode)
    }

    /**
     * Shares the share-excel route with jumpOrderShareExcel and jumpStartOrderElectronicContract.
     * The page tells them apart by "type", which is "clientBill" here. title is added only when
     * non-null.
     */
    @JvmStatic
    fun jumpDebtDetailShareExcel(mContext: Context, title: String? = null, sDay: String, eDay: String, clientId: String) {
        val params: HashMap<String, Any> = HashMap()
        params["type"] = "clientBill"
        params["sDay"] = sDay
        params["eDay"] = eDay
        params["clientId"] = clientId
        title?.let {
            params["title"] = it
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SHARE_EXCEL.protocol, params)
    }

    /**
     * The caller chooses type, and the order id goes under docId. title is left out when null.
     */
    @JvmStatic
    fun jumpOrderShareExcel(
            mContext: Context,
            title: String? = null,
            orderId: String,
            type: String
    ) {
        val params: HashMap<String, Any> = HashMap()
        params["type"] = type
        params["docId"] = orderId
        title?.let {
            params["title"] = it
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SHARE_EXCEL.protocol, params)
    }

    /**
     * All three values are optional and left out when null. withNewTask lets this page start from
     * a non-Activity context, because Android needs FLAG_ACTIVITY_NEW_TASK in that case.
     */
    @JvmStatic
    fun jumpPrivacyPolicy(mContext: Context, version: String?, agreementUrl: String?, privacyUrl: String?) {
        val params: HashMap<String, Any> = HashMap()
        version?.let {
            params["version"] = it
        }
        agreementUrl?.let {
            params["user_agreement_url"] = it
        }
        privacyUrl?.let {
            params["privacy_policy_url"] = it
        }
        L.e("jumpPrivacyPolicy $params")
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_PRIVACY_AGREEMENT.protocol, params, withNewTask = true)
    }

    /**
     * Reuses the share-excel route with type "contractSign", taking the title from a string
     * resource.
     */
    @JvmStatic
    fun jumpStartOrderElectronicContract(mContext: Context, orderId: String) {
        val params: HashMap<String, Any> = HashMap()
        params["title"] = mContext.getString(R.string.customized_field)
        params["docId"] = orderId
        params["type"] = "contractSign"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SHARE_EXCEL.protocol, params)
    }

    /**
     * docType is always the statement order type. The id, number and sign type are passed through
     * as given.
     */
    @JvmStatic
    fun jumpStatementDetail(mContext: Context, orderId: String, orderNumber: String, signType: String) {
        val params: HashMap<String, Any> = HashMap()
        params["docId"] = orderId
        params["docType"] = OrderType.STATEMENT.type
        params["docNumber"] = orderNumber
        params["signType"] = signType
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_ACCOUNT_STATEMENT.protocol, params)
    }

    /**
     * Sends the goods id under goods_id and can return a result through requestCode.
     */
    @JvmStatic
    fun jumpProductMatchCustom(mContext: Context, goodsId: String, requestCode: Int?) {
        val params: HashMap<String, Any> = HashMap()
        params["goods_id"] = goodsId
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_MATCH_CUSTOM.protocol, params, requestCode)
    }

    /**
     * The four create helpers pass a page key to jumpClientCreate. The two contact-book variants
     * always pass a null MicroCompany, so their pages never receive creditInfo.
     */
    @JvmStatic
    fun jumpCustomerCreate(context: Context, clientGroupId: Long, shopName: String?, microCompany: MicroCompany?, requestCode: Int?) {
        jumpClientCreate(context,FlutterPageKey.CLIENT_AIR_ADD.key, clientGroupId, shopName, microCompany, requestCode)
    }

    @JvmStatic
    fun jumpSupplierCreate(context: Context, clientGroupId: Long, shopName: String?, microCompany: MicroCompany?, requestCode: Int?) {
        jumpClientCreate(context,FlutterPageKey.SUPPLIER_AIR_ADD.key, clientGroupId, shopName, microCompany, requestCode)
    }

    @JvmStatic
    fun jumpCustomerFromCantact(context: Context, clientGroupId: Long, shopName: String?, requestCode: Int?) {
        jumpClientCreate(context,FlutterPageKey.CLIENT_FROM_BOOK_AIR_ADD.key, clientGroupId, shopName, null, requestCode)
    }

    @JvmStatic
    fun jumpSupplierFromCantact(context: Context, clientGroupId: Long, shopName: String?, requestCode: Int?) {
        jumpClientCreate(context,FlutterPageKey.SUPPLIER_FROM_BOOK_AIR_ADD.key, clientGroupId, shopName, null, requestCode)
    }

    /**
     * Passes the caller's map unchanged to the annex route.
     */
    @JvmStatic
    fun jumpAnnex(mContext: Context, map: HashMap<String, Any>) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_CHANGE_ANNEX.protocol, map)
    }

    /**
     * Uses an empty map and the new-task flag, so this also works from a non-Activity context.
     */
    @JvmStatic
    fun jumpUploadLog(mContext: Context) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_LOG_UPLOAD.protocol, withNewTask = true)
    }

    /**
     * Passes the search text, filter map and sort fields to the admin search page without changing
     * them.
     */
    @JvmStatic
    fun jumpSearchGoodsAdminV2(mContext: Context, title: String, filter: Map<String, Any>, isasc: String, order: String) {
        val params: HashMap<String, Any> = HashMap()
        params["text"] = title
        params["filter_params"] = filter
        params["isasc"] = isasc
        params["order"] = order
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SEARCH_GOODS_ADMIN_V2.protocol, params)
    }

    /**
     * Opens with an empty map.
     */
    @JvmStatic
    fun jumpSupplierDeclaration(mContext: Context) {
        val params: HashMap<String, Any> = HashMap()
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SUPPLIER_DECLARATION.protocol, params)
    }

    /**
     * This overload and jumpStatementByTime send the same client fields. The by-time page also
     * gets client_ctime, and the map overloads let callers send any keys.
     */
    @JvmStatic
    fun jumpStatementHistoryV2(mContext: Context, clientId: String, clientType: String, clientName: String, debt: String, clientShopId: String) {
        val params: HashMap<String, Any> = HashMap()
        params["client_id"] = clientId
        params["client_type"] = clientType
        params["client_name"] = clientName
        params["debt"] = debt
        params["client_shop_id"] = clientShopId
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_STATEMENT_HISTORY_V2.protocol, params)
    }

    @JvmStatic
    fun jumpStatementHistoryV2(mContext: Context, map: HashMap<String, Any>) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_STATEMENT_HISTORY_V2.protocol, map)
    }

    @JvmStatic
    fun jumpStatementByTime(mContext: Context, clientId: String, clientType: String, clientName: String, debt: String, clientShopId: String, cTime: String) {
        val params: HashMap<String, Any> = HashMap()
        params["client_id"] = clientId
        params["client_type"] = clientType
        params["client_name"] = clientName
        params["debt"] = debt
        params["client_shop_id"] = clientShopId
        params["client_ctime"] = cTime
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_STATEMENT_BY_TIME.protocol, params)
    }

    @JvmStatic
    fun jumpStatementByTime(mContext: Context, map: HashMap<String, Any>) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_STATEMENT_BY_TIME.protocol, map)
    }

    /**
     * hasExpired is "1" only when the rule's promotions report more than zero expired items. A
     * null promotions object or count counts as 0, so it sends "0". ruleId is left out when the
     * rule has no id.
     */
    @JvmStatic
    fun jumpPresentCoupon(mContext: Context, rule: RechargeAmountRule) {
        val params: HashMap<String, Any> = HashMap()
        // 包含其他类型的优惠券
        params["includeOther"] = "0"
        rule.id?.let { params["ruleId"] = it }
        params["hasExpired"] = if ((rule.promotions?.expired_num ?: 0) > 0) "1" else "0"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_PRESENT_COUPON.protocol, params)
    }

    /**
     * Sets isRenewal before navigating. The shop_renewal H5 url opens as a full url in a new task,
     * under the fixed unique id RENEWAL_UNIQUE_ID.
     */
    @JvmStatic
    fun jumpRenewal(mContext: Context) {
        isRenewal = true
        val params: HashMap<String, Any> = HashMap()
        params["host"] = DataCenterManager.getH5ConfigArray().getH5UrlByCode("shop_renewal")
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol, params, withNewTask = true, uniqueId = RENEWAL_UNIQUE_ID)
    }

    /**
     * Chooses the client or supplier update key. Any other ClientType returns without navigating.
     * guide_mode defaults to 0 and is left out only for an explicit null.
     */
    @JvmStatic
    private fun jumpClientEdit(mContext: Context, clientType: ClientType, clientId: String, requestCode: Int?, guideMode: Int? = 0) {
        val params: HashMap<String, Any> = HashMap()
        val flutterKey = when (clientType) {
            ClientType.Customer -> FlutterPageKey.CLIENT_AIR_UPDATE.key
            ClientType.Supplier -> FlutterPageKey.SUPPLIER_AIR_UPDATE.key
            else -> return
        }
        params["key"] = flutterKey
        params["id"] = clientId
        if (null != guideMode) {
            params["guide_mode"] = guideMode
        }

        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol, params, requestCode)
    }

    /**
     * Sends the group id twice, as a string both at the top level and inside extra, and does the
     * same for the name when non-null. The page can read either place. creditInfo is added only
     * when a MicroCompany is passed.
     */
    @JvmStatic
    private fun jumpClientCreate(context: Context, key: String, groupId: Long, groupName: String?, data: MicroCompany?, requestCode: Int?) {
        val params: HashMap<String, Any> = HashMap()
        params["key"] = key
        params["client_group_id"] = groupId.toString()
        groupName?.let { params["name"] = it }
        val extra: Map<String, Any> = HashMap<String, Any>().also {
            it["client_group_id"] = groupId.toString()
            groupName?.let { n -> it["name"] = n }
        }
        params["extra"] = extra
        data?.let {
            val creditInfo = hashMapOf<String, Any>()
            creditInfo["vatNumbers"] = it.vatNumbers
            creditInfo["country"] = it.country
            creditInfo["name"] = it.name
            // The address map is nested only when the company has an address. Its values may be
            // null because the map allows Any?.
            it.address?.let { address ->
                creditInfo["address"] = hashMapOf<String, Any?>().also { addressDict ->
                    addressDict["simpleValue"] = address.simpleValue
                    addressDict["city"] = address.city
                    addressDict["postCode"] = address.postCode
                    addressDict["street"] = address.street
                }
            }
            params["creditInfo"] = creditInfo
        }
        jumpFlutter(context, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol, params, requestCode)
    }
}
