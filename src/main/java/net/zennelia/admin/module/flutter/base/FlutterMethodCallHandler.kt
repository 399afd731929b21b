/*
 * Connects a Flutter engine to native Android through one method channel and turns each incoming
 * method name into a native action. Depending on the name, the handler replies with values from
 * DataManager, DataCenterManager or the device, posts RxBus events or broadcasts, starts or
 * finishes activities, or hands the call to the hosting BaseBoostFlutterActivity. The channel and
 * its handler are set up while the object is constructed and stay bound to the given messenger. In
 * the other direction, notifyKeyBoardShowStatus, updateList and reload invoke methods on the same
 * channel so native code can reach Flutter. The host activity is optional: when it is a
 * BaseBoostFlutterActivity it is also kept as flutterActivity, which supplies URL parameters,
 * payment, printing, sharing and the disposable container used by logout.
 */
package net.zennelia.admin.module.flutter.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.zennelia.multilanguage.manager.LanguageManager
import com.google.gson.JsonObject
import com.solriro.zennelia.common.utils.ClipboardUtils
import com.solriro.zennelia.common.utils.JsonUtils
import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.App
import net.zennelia.admin.AppInitHelper
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.CustomTransformerFactory
import net.zennelia.admin.base.preference.PreferenceManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.LanguageHelper
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.helper.CompatibleHelper
import net.zennelia.admin.helper.PdaScanHelper
import net.zennelia.admin.module.account.LoginActivity
import net.zennelia.admin.module.main.MainActivity
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.FileIOUtils
import net.zennelia.admin.util.FileUtil
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.SystemUtils
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.util.rxUtil.RxUtils

/**
 * Takes the messenger the channel is bound to and an optional host activity. Branches that need
 * the activity use safe calls or type checks, so with a null activity they do nothing and send no
 * reply.
 */
class FlutterMethodCallHandler(
        private val flutterView: BinaryMessenger,
        private val activity: Activity?
) {

    companion object {
        /**
         * Flutter must open its channel under exactly this name; a different name means no calls
         * arrive here and outbound invokes go unanswered.
         */
        const val METHOD_CHANNEL_TOKEN = "com.solriro.flutter/system"
    }

    /**
     * Asserted non-null, so constructing the handler before the application context is available
     * throws a NullPointerException. It is used for toasts, file directories and starting the
     * share chooser.
     */
    val mContext: Context = App.getContext()!!
    /**
     * Grows by one on every userData request for the lifetime of this handler. It is only read for
     * the debug log.
     */
    var userDataAsk = 0 //userData 询问次数

    private var methodChannel: MethodChannel =
            MethodChannel(flutterView, METHOD_CHANNEL_TOKEN).apply {
                // A single lambda receives every call from Flutter, and the method string picks
                // the branch. Branches that never touch result leave the Flutter-side call without
                // a reply. A method name that matches no branch gets notImplemented.
                setMethodCallHandler { call, result ->
                    if (PreferenceManager.isDebugQuickSwitchFlutterInteractionLogEnabled(false)) {
                        L.e("Flutter --> ${call.method}")
                        call.arguments?.let {
                            L.i("Flutter --> 温馨提示：data如果是数组且只有一个的情况下，打印的时候不会显示数组样式！！!")
                            L.i("Flutter --> data $it")
                        }
                    }
                    when (call.method) {
                        "showToast" -> {
                            // The toast shows only desc; title is written to the log only. A call
                            // without arguments does nothing, and no branch path replies.
                            if (null != call.arguments) {
                                val title = call.argument<String>("title")
                                val desc = call.argument<String>("desc")
                                Logger.e("title:$title" + "desc:$desc")
                                ToastUtils.showShort(activity, desc)
                            }
                        }
                        "saleMapTemp" -> result.success(getProductSaleMap())
                        "getEnviroment" -> {
                            // The reply map holds a single entry, pic_domain, taken from the
                            // current environment.
                            val env = DataManager.getInstance().getEnvironment()
                            val envMap = mutableMapOf<String, Any>("pic_domain" to env.getPicDomain())
                            result.success(envMap)
                        }
                        "StatementViewDisappear" -> {

                        }
                        "back" -> {
                            activity?.finish()
                        }
                        "report/entrance" -> {
                            // The arguments must be a map whose "show" value is an Int. Any other
                            // shape throws a ClassCastException out of the handler before any
                            // event is posted.
                            val param = call.arguments as HashMap<String, Any>
                            val show = param["show"] as Int

                            // Only 0 closes the report entrance; every other number opens it, so 1
                            // and 2 both post the open event.
                            if (show == 0) {
                                RxBus.getDefault()
                                    .post(BaseEvent(Event.EVENT_CLOSE_MAIN_REPORT))
                            } else {
                                RxBus.getDefault()
                                    .post(BaseEvent(Event.EVENT_OPEN_MAIN_REPORT))
                            }
                        }
                        "appData" -> result.success(getSystemParams())
                        "userData" -> {
                            // Counted before the log check, so the count also grows when logging
                            // is off.
                            userDataAsk++
                            if (PreferenceManager.isDebugQuickSwitchFlutterInteractionLogEnabled(
                                    false
                                )
                            ) L.i("userData 询问次数 $userDataAsk")
                            // Typed Any? because the token checks may return null, and null values
                            // are sent to Flutter unchanged. bhb_version is turned into a string
                            // before it is sent.
                            val dataMap = mutableMapOf<String, Any?>()
                            dataMap["token"] = CompatibleHelper.checkToken()
                            dataMap["mask_token"] = CompatibleHelper.checkMaskToken()
                            dataMap["account_token"] = CompatibleHelper.checkAccountToken()
                        dataMap["bhb_version"] = DataManager.getInstance().getEnvironment().getBuhuobaoVersion().toString()
                            result.success(dataMap)
                        }
                        "getShop" -> {
                            // Both values come from the host's URL parameters. A missing key, or
                            // no BaseBoostFlutterActivity host, simply leaves that entry out, so
                            // Flutter can receive an empty map.
                            val params = HashMap<String, Any>(2)
                            val shopId = flutterActivity?.getUrlParams()?.get("shop_id")
                            shopId?.let { params["shop_id"] = it }
                            val shopName = flutterActivity?.getUrlParams()?.get("shop_name")
                            shopName?.let { params["shop_name"] = it }
                            result.success(params)
                        }
                        "getGoodsInfo" -> {
                            // Same pattern as getShop: goods_id is added only when the host's URL
                            // parameters contain it.
                            val params = HashMap<String, Any>(1)
                            val goodId = flutterActivity?.getUrlParams()?.get("goods_id")
                            goodId?.let { params["goods_id"] = it }
                            result.success(params)
                        }
                        "shareData" -> shareData(call, result)
                        "selectShops" -> {
                            // The host is finished first, and then the whole argument map travels
                            // with the event. Only type "client_group" selects the client-group
                            // event; "goods_group", any other type and a missing type all select
                            // the shops-group event.
                            activity?.finish()
                            val map = call.arguments as HashMap<String, Any>
                            val code = if (map["type"] == "goods_group") Event.EVENT_SHOPS_GROUPS_CLICK else if (map["type"] == "client_group") Event.EVENT_CLIENT_GROUPS_CLICK else Event.EVENT_SHOPS_GROUPS_CLICK
                            RxBus.getDefault().post(BaseEvent(code, map))
                        }
                        "showFilter" -> {
                        }
                        "invalidToken" -> {
                            // Token invalidation runs only while a user key is stored.
                            // logout2Account below calls tokenIllegal unconditionally.
                            if (!TextUtils.isEmpty(DataManager.getInstance().getUserKey())) {
                                App.tokenIllegal()
                            }
                        }
                        "logout2Account" -> {
                            App.tokenIllegal()
                        }
                        "usingCamera" -> {
                            // An argument of 0 opens the PDA scanner and any other Int closes it.
                            // A non-Int argument or a scanner failure is swallowed, and Flutter
                            // always receives 1.
                            try {
                                val arguments = call.arguments as Int
                                if (arguments == 0) {
                                    PdaScanHelper.openScan()
                                } else {
                                    PdaScanHelper.closeScan()
                                }
                            } catch (e: Exception) {
                            }
                            result.success(1)
                        }
                        "updateServerAddress" -> {
                            // The host is flagged before the address is applied. The new domain is
                            // stored before the reply and before the broadcast, so receivers
                            // already see it. The broadcast requires a permission, so only
                            // receivers holding it get it.
                            flutterActivity?.isClickAddress = true
                            updateServerAddress()
                            result.success("")
                            App.getContext().sendBroadcast(
                                Intent("net.zennelia.action.INVALID_ZENNELIA"),
                                "net.zennelia.permission.RECEIVE"
                            )
                            ToastUtils.showShort(mContext, "切换成功")
                        }
                        "getServerAddressDone" -> {
                            // Applies the same address update as updateServerAddress but announces
                            // it through an RxBus event instead of a broadcast and toast.
                            updateServerAddress()
                            result.success("")
                            RxBus.getDefault()
                                .post(BaseEvent(Event.EVENT_ACCOUNT_CENTER_ENVIRONMENT))
                        }
                        "restTime" -> {

                        }
                        "backGesture" -> {
                            result.success(null)
                        }
                        "cleanToken" -> {
                            // The server logout request runs asynchronously, and local logout
                            // follows at once without waiting for it, so local state is cleared
                            // even if the request fails.
                            logout()
                            DataManager.getInstance().onLogout(true)
                        }
                        "getLanguageValue" -> {
                            val params = call.arguments as HashMap<String, Any>
                            // Logs the start time and requested type so the time spent fetching
                            // languages can be traced.
                            L.e("当前获取多语言开始时间--->${System.currentTimeMillis()}，类型---->${call.argument<Any>("type")}")
                            // Every type gets the same reply, status "1", and the reply is sent
                            // only after the type-specific work below.
                            val language = LinkedHashMap<String, String>()
                            language["status"] = "1"
                            // The language manager is reinitialised on every request, whatever the
                            // type.
                            LanguageManager.initPhilology(CustomTransformerFactory)
                            // "init" posts an initialisation event, "update" needs nothing beyond
                            // the reinitialisation, and "switch" stores the new language key and
                            // restarts. For "switch" a missing "lang" argument throws at the
                            // non-null assertion before anything is stored.
                            if (call.argument<Any>("type") == "init") {
                                RxBus.getDefault().post(BaseEvent(Event.EVENT_FLUTTER_LANGUAGE_INIT))
                            } else if (call.argument<Any>("type") == "update") {
                            } else if (call.argument<Any>("type") == "switch") {
                                DataCenterManager.getAppDataObject().set("language_key", call.argument<String>("lang")!!)
                                AppInitHelper.simulationRestartApp(activity)
                                if (activity != null)
                                    activity.startActivity(Intent(activity, MainActivity::class.java))
                            }
                            result.success(language)
                        }
                        "system/callPayModule" -> {
                            // Payment is handed to the host, which is given result and replies on
                            // its own. A bad argument shape is reported to Flutter through
                            // result.error. With no BaseBoostFlutterActivity host, no reply is
                            // sent.
                            try {
                                val params = call.arguments as HashMap<String, Any>
                                flutterActivity?.pay(
                                    params["paymentId"].toString(),
                                    params["type"].toString(),
                                    result
                                )
                            } catch (e: Exception) {
                                L.e("commonInteraction error: ${e.message}")
                                result.error("error", e.message, e.message)
                            }
                        }
                        "system/updateApp" -> {
                            // Starts a background download from the given url using the
                            // application context. No reply is sent.
                            NativePathHelper.downloadBackGround(
                                call.argument("url"),
                                mContext
                            )
                        }
                        "deletedAccount" -> {
                            // Uses the same action and permission as the updateServerAddress
                            // broadcast, with the default category added.
                            val intent = Intent()
                            intent.action = "net.zennelia.action.INVALID_ZENNELIA"
                            intent.addCategory(Intent.CATEGORY_DEFAULT)
                            App.getContext().sendBroadcast(
                                intent,
                                "net.zennelia.permission.RECEIVE"
                            )
                        }
                        "saveImageToGallery" -> {

                        }
                        "GMSP_PULL" -> {
                            // Arguments must be a map of strings, which are passed to
                            // DataManager's saveFlutterKey. On failure the stack trace is printed
                            // and Flutter gets no reply.
                            try {
                                val params = call.arguments as HashMap<String, String>
                                result.success(DataManager.getInstance().saveFlutterKey(params))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        "GMSP_GET" -> {
                            // Reads values for the given string map from DataManager. Failures are
                            // only printed, with no reply.
                            try {
                                val params = call.arguments as HashMap<String, String>
                                result.success(DataManager.getInstance().getFlutterValue(params))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        "system/appShare" -> flutterActivity?.share(call.arguments as HashMap<String, Any>, result)
                        "location" -> {
                            // When no location is available the reply is an empty map. Otherwise
                            // both coordinates are sent as strings.
                            val location: Location? = SystemUtils.location(mContext)
                            val resultMap = HashMap<String, Any>()
                            if (null != location) {
                                resultMap["longitude"] = "${location.longitude}"
                                resultMap["latitude"] = "${location.latitude}"
                            }
                            result.success(resultMap)
                        }
                        "pda_mode" -> {
                            // The mode is sent as the string "1" or "0", not as a boolean.
                            result.success(if (DataManager.getInstance().isPdaMode()) "1" else "0")
                        }
                        "getBaseUrl" -> {
                            val domain = DataManager.getInstance().getBaseDomain()
                            Logger.e("domain:$domain")
                            result.success(domain)

                        }
                        "accountData" -> {
                            result.success(getAccountInfo())
                        }
                        "toLogin" -> {
                            activity?.startActivity(Intent(activity, LoginActivity::class.java))
                        }
                        "userInfoSetting" -> {
                            val infoMap = mutableMapOf<String, Any?>()
                            infoMap["userInfoSetting"] =
                                DataManager.getInstance().getUserInfoSettingMap()
                            result.success(infoMap)
                        }
                        "cashierSuccess" -> {
                            // doc_id and sence must both be present as strings, or the casts throw
                            // before any result is set. "from_updated_order" returns OK without
                            // data, "from_relation" returns OK with DOC_ID, and any other scene
                            // sets no result. Every path that gets past the casts replies "1"
                            // before finishing.
                            val paramsMap = call.arguments as HashMap<String, Any>
                            val docId = paramsMap["doc_id"] as String
                            val sence = paramsMap["sence"] as String
                            if (sence == "from_updated_order") {
                                activity?.setResult(Activity.RESULT_OK)
                            } else if (sence == "from_relation") {
                                val intent = Intent()
                                intent.putExtra("DOC_ID", docId)
                                activity?.setResult(Activity.RESULT_OK, intent)
                            }
                            result.success("1")
                            activity?.finish()
                        }
                        "getQRCode" -> {
                            // Works only when the host is a FlutterContainerActivity. That host
                            // receives result and answers with the scanned code; with any other
                            // host there is no reply.
                            if (activity is FlutterContainerActivity) {
                                val params = call.arguments as HashMap<String, Any>
                                activity.startGetQRCodeAc(params["title"] as String, result)
                            }
                        }
                        "printOrder" -> {
                            // Printing is delegated to the host, which replies through result.
                            // Without a BaseBoostFlutterActivity host, no reply is sent.
                            flutterActivity?.printOrder(call.arguments as HashMap<String, Any>, result)
                        }
                        "getPrintSn" -> {
                            // Only a FlutterContainerActivity host can return a printer serial;
                            // with any other host there is no reply.
                            if (activity is FlutterContainerActivity) {
                                activity.startPrintAc(result)
                            }
                        }
                        //展示时间选择器
                        "showDatePicker" -> showDatePicker()
                        "showBadNetTip" -> {
                            // Asks native code to start a network test, and confirms with "1"
                            // straight away without waiting for the test.
                            RxBus.getDefault().post(BaseEvent(Event.EVENT_NETWORK_TEST_REQUEST))
                            result.success("1")
                        }
                        //剪切板
                        "clipboardData" -> {
                            // The clipboard text is sent first and the clipboard is cleared
                            // afterwards, so each copied value can be read once through this call.
                            result.success(ClipboardUtils.getText(App.getContext()).toString())
                            ClipboardUtils.clear(App.getContext())
                        }
                        "backToSetting" -> RxBus.getDefault().post(BaseEvent(241))
                        "agree" -> {
                            activity?.finish()
                        }
                        "close" -> {
                            activity?.finish()
                        }
                        "open" -> {
                            // Skipped for foreign app types. Otherwise the arguments must hold a
                            // nested "params" map; version and both URLs may be null and are
                            // passed on as they are.
                            if (!AppTypeUtils.isForeign()) {
                                call.arguments?.let {
                                    val params = (it as HashMap<String, Any>)["params"] as HashMap<String, Any>
                                    L.i("open$params")
                                    val version = params["version"] as String?
                                    val user = params["user_agreement_url"] as String?
                                    val privacy = params["privacy_policy_url"] as String?
                                    FlutterJumpHelper.jumpPrivacyPolicy(mContext, version, user, privacy)
                                }
                            }
                        }
                        "clickAgree" -> {
                            // The agree event is posted before the arguments are cast. If the
                            // arguments are not a map, the event has already gone out but
                            // agreePrivacy is not called and no reply is sent.
                            try {
                                RxBus.getDefault().post(BaseEvent(Event.EVENT_AGREE_PRIVACY))
                                val params = call.arguments as HashMap<String, Any>
                                AppInitHelper.agreePrivacy()
                                result.success("1")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        "startup/appConfig" -> {
                            // The app config bean is converted to a map so it can travel over the
                            // channel.
                            result.success(JsonUtils.bean2Map(DataManager.getInstance().getAppConfig()))
                        }
                        else -> result.notImplemented()
                    }
                }
            }

    /**
     * Declared after methodChannel, so it is assigned only after the channel is built. The handler
     * reads it only when a call is dispatched, never while the channel is being constructed.
     */
    private var flutterActivity: BaseBoostFlutterActivity? = null

    /**
     * Any other activity type, or a null activity, leaves flutterActivity null, and every branch
     * that uses it does nothing.
     */
    init {
        if (activity is BaseBoostFlutterActivity) {
            flutterActivity = activity
        }
    }

    /**
     * 获取商品打折参数
     */
    private fun getProductSaleMap(): Map<String, Any> {
        // isSale is "1" when plugin 188 is enabled and "0" otherwise. saleMap carries the global
        // discount map as DataManager returns it.
        val saleMap = mutableMapOf<String, Any>()
        saleMap["isSale"] =
                if (DataManager.getInstance().isPluginEnable(188)) "1" else "0"
        saleMap["saleMap"] = DataManager.getInstance().getGlobalDiscountMap()
        return saleMap
    }

    /**
     * Every value is a string. app_pid and app_version are fixed literals, and the locale and font
     * scale are read at call time.
     */
    private fun getSystemParams(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            this["language_key"] = CompatibleHelper.checkLanguageKey()
            this["app_pid"] = "41"
            this["device_sn"] = AndroidUtil.getDeviceID(App.getContext())
            this["app_version"] = "2.82.1"
            this["system_lang"] = LanguageHelper.setFlutterSystemLang()
            this["system_region"] = Locale.getDefault().country
            this["font_scale"] = DataManager.getInstance().getFontScale().toString()

            // The device details are sent as one JSON string rather than a nested map, for example
            // {"brand":"X","name":"Y","apiVersion":"33","systemVersion":"13"}.
            val mobileInfoMap = mutableMapOf<String, String>().apply {
                this["brand"] = Build.BRAND
                this["name"] = Build.MODEL
                this["apiVersion"] = Build.VERSION.SDK_INT.toString()
                this["systemVersion"] = Build.VERSION.RELEASE
            }

            this["mobile_info"] = GsonUtils.getInstance().beanToJson(mobileInfoMap)
        }
    }

    /**
     * 删除token
     */
    private fun logout() {
        // Sends the account key to the logout endpoint. The empty success and error consumers mean
        // the outcome is ignored.
        val disposable = Zennelia.getInstance()
            .account()
            .logout(
                ParamsBuilder()
                    .put("account_key", DataManager.getInstance().getAccountKey())
                    .build()
            )
            .compose(RxUtils.applySchedulers())
            .subscribe({}, {})
        // The subscription is tracked only when the host is a BaseBoostFlutterActivity; otherwise
        // nothing keeps the disposable.
        flutterActivity?.mDisposables?.add(disposable)
    }

    /**
     * Writes content to a shareable file and returns its absolute path. On a FileNotFoundException
     * or IOException the stack trace is printed and an empty path is returned.
     */
    private fun saveFile(content: ByteArray, fileName: String, postfix: String): String {
        try {
            val rootPath: File
            // Emulated external storage selects the app-specific external "share" directory;
            // otherwise the internal files directory is used. Either way the file goes into a
            // zenneliaShare subfolder.
            if (android.os.Environment.isExternalStorageEmulated()) {
                rootPath = File(mContext.getExternalFilesDir("share"), File.separator + "zenneliaShare")
            } else {
                rootPath = File(mContext.filesDir, File.separator + "zenneliaShare")
            }
            if (!rootPath.exists()) {
                rootPath.mkdirs()
            }

            // For example, name "report" with postfix "pdf" gives zenneliaShare/report.pdf. A file
            // with the same name is overwritten.
            val recordFile = File(rootPath, "$fileName.$postfix")
            FileIOUtils.writeFileFromBytesByStream(recordFile, content)
            return recordFile.absolutePath
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Writes the bitmap to a fixed path named after picName and returns a URI for it, or null on
     * an IO failure.
     */
    private fun saveBitmap(bm: Bitmap, picName: String, isSave: Boolean): Uri? {
        try {
            // The external files directory is asserted non-null, so a device without external
            // storage throws here instead of reaching the IO catch blocks.
            val picPath = "${mContext.getExternalFilesDir("bitmap")!!.absolutePath}/zenneliaImg/$picName.jpg"
            val file = File(picPath)// 将要保存图片的路径
            if (!file.exists()) {
                file.parentFile.mkdirs()//创建父级文件夹
                file.createNewFile()
            }
            val out = FileOutputStream(file)
            // Compressed as PNG; PNG is lossless, so the quality value of 90 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.flush()
            out.close()
            // isSave true returns a plain file URI. false returns a FileProvider content URI,
            // whose authority must match a provider declared as "<package>.fileprovider", so other
            // apps can read the file.
            return if (isSave) {
                Uri.fromFile(file)
            } else {
                FileProvider.getUriForFile(mContext, "${mContext.packageName}.fileprovider", file)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 通用分享，格式为{"name":"xx","xlsx":xx,"pdf":xx,"image":xx}
     */
    private fun shareData(call: MethodCall, result: MethodChannel.Result) {
        // Nothing happens without a host activity. shareData never calls result on any path, so
        // Flutter gets no reply from it.
        activity?.let {
            // Below API 33 the write permission is requested here and the method returns without
            // replying; Flutter has to send shareData again after the user grants it. The request
            // code identifies this request in the activity's permission callback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                    mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                L.i("没有权限，尝试获取，targetApi33 以下申请权限可以通过，>=33需要自行在入口处申请权限,RxPermissionUtil上有统一逻辑处理")
                ActivityCompat.requestPermissions(
                    it,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    BaseBoostFlutterActivity.WRITE_EXTERNAL_STORAGE_CODE
                )
                return
            }


            // Falls back to a fixed default file name when Flutter sends no "name".
            val name: String
            if (call.arguments != null) {
                // 传递的文件信息
                if (call.hasArgument("name")) {
                    name = "${call.argument<Any>("name")}"
                } else {
                    name = "多客文件"
                }

                val param = call.arguments as HashMap<String, Any>
                val keySet = param.keys
                // Nothing is shared when the argument map is empty.
                if (keySet.isEmpty()) return

                // Every key is visited, and keys other than image, pdf and xlsx (including "name")
                // are ignored. Each payload present starts its own share, so a call carrying both
                // pdf and xlsx opens two share flows.
                for (key in keySet) {
                    when (key) {
                        "image" -> {
                            val bytes = call.argument<Any>("image")
                            bytes?.let {
                                // A payload that fails to decode returns from shareData entirely,
                                // so keys not yet visited are never shared.
                                val bitmap = getBitmapFromByte(it as ByteArray)
                                        ?: return
                                Logger.i("FlutterActivity: 111")
                                val intent = Intent()
                                intent.action = Intent.ACTION_SEND
                                intent.type = "image/*"
                                // The image is always saved as "img", so each image share
                                // overwrites the previous file. The false flag gives the receiving
                                // app a content URI.
                                intent.putExtra(Intent.EXTRA_STREAM, saveBitmap(bitmap, "img", false))
                                val chooserIntent: Intent = Intent.createChooser(intent, "")
                                // The chooser is started from the application context, which needs
                                // NEW_TASK outside an activity.
                                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                mContext.startActivity(chooserIntent)
                            }
                        }
                        "pdf" -> {
                            val bytes = call.argument<Any>("pdf")
                            bytes?.let {
                                // The file takes the shared name and a pdf extension, and is then
                                // offered with the PDF MIME type through the host.
                                val filePath = saveFile(it as ByteArray, name, "pdf")
                                FileUtil.shareFile(flutterActivity, filePath, "application/pdf")
                            }
                        }
                        "xlsx" -> {
                            val bytes = call.argument<Any>("xlsx")
                            bytes?.let {
                                // Same flow as pdf, with an xlsx extension and the MIME type
                                // application/xlsx.
                                val filePath = saveFile(it as ByteArray, name, "xlsx")
                                FileUtil.shareFile(flutterActivity, filePath, "application/xlsx")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for null input. BitmapFactory also returns null for bytes it cannot decode, and
     * shareData treats that null as a reason to stop.
     */
    private fun getBitmapFromByte(bytes: ByteArray?): Bitmap? {
        if (bytes != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size);
        }
        return null
    }

    // 更新服务器地址
    private fun updateServerAddress() {
        // The origin gets a trailing slash, e.g. "host" becomes "host/", and that one string is
        // used for both the stored base domain and Zennelia's default base URL.
        val serverAddress = DataCenterManager.getServerDomainObject().get("origin") + "/"
        L.e("同步的服务器地址:$serverAddress")
        // The environment is taken from the app data's "server_env" and set before the domain, so
        // both describe the same server once DataManager is updated.
        DataManager.getInstance().setBaseEnvironment(DataCenterManager.getAppDataObject().get("server_env"))
        DataManager.getInstance().setBaseDomain(serverAddress)
        Zennelia.getInstance().setDefBaseUrl(serverAddress)
    }

    /**
     * Sends the keyboard state to Flutter as "keyboardState". data is passed through unchanged,
     * and no reply is awaited.
     */
    fun notifyKeyBoardShowStatus(data: Any?) {
        methodChannel.invokeMethod("keyboardState", data)
    }

    fun updateList() {
        // Asks Flutter to rebuild through "setState", with no arguments.
        methodChannel.invokeMethod("setState", null)
    }

    //刷新界面
    fun reload() {
        L.i("通知flutter刷新界面")
        val params = LinkedHashMap<String, Any>()
        // Sends "reload" with an empty map rather than null.
        methodChannel.invokeMethod("reload", params)
    }



    /**
     * Reads the server type stored under target, finds the entry in "servers" with that key, and
     * passes its urls.origin.url to block, stopping at the first match. For example, with target
     * "current", {"current":"prod","servers":{"prod":{"urls":{"origin":{"url":"host-a"}}}}} calls
     * block("host-a"). If no key matches, block is never called, and a missing member along the
     * chain throws.
     */
    private fun setUrls(target: String, serverAddress: JsonObject, block: (data: String) -> Unit) {
        val servers = serverAddress["servers"].asJsonObject
        val serverType = serverAddress[target].asString
        for (serverKey in servers.keySet()) {
            when (serverType) {
                serverKey -> {
                    block.invoke(
                        servers[serverKey].asJsonObject["urls"].asJsonObject["origin"].asJsonObject["url"].asString
                    )
                    break
                }
            }
        }
    }

    private fun showDatePicker() {

    }

    /**
     * Builds the account flags Flutter needs before deleting items. The lock checks become "1"
     * when the action needs a passcode and "0" otherwise.
     */
    private fun getAccountInfo(): Map<String, String> {
        val resultMap = mutableMapOf<String, String>()
        // The stored delete password is taken from the account data. When it is empty,
        // DataManager's security password is used instead.
        var secretkey = DataCenterManager.getAccountDataObject().get("security_del_password")
        if (secretkey.isEmpty()) {
            secretkey = DataManager.getInstance().getSecurityPassword()
        }
        resultMap["security_del_password"] = secretkey
        resultMap["delete_payment_need_passcode"] =
                if (DataManager.getInstance().isLock("delete_payment_terms")) "1" else "0"
        resultMap["delete_goods_need_passcode"] =
                if (DataManager.getInstance().isLock("delete_goods")) "1" else "0"
        return resultMap
    }
}
