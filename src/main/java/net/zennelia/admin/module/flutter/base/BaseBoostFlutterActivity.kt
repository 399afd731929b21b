/*
 * Hosts Flutter pages inside a FlutterBoostActivity and adapts the native window to whichever page
 * `url` and `urlParams` name: orientation, fullscreen, status bar colours and back-key handling.
 * onCreate and every onResume attach method-call handlers to the engine's Dart executor. Flutter
 * requests for share, pay and print come back into this class and are answered through
 * MethodChannel.Result. RxBus events and request disposables are collected in one
 * CompositeDisposable, which onDestroy clears. Between onResume and onPause the activity listens
 * to NetworkMonitorManager for slow requests and may offer a network test dialog; opening customer
 * service is delayed until the activity is resumed and then runs a chain of permission requests.
 */
package net.zennelia.admin.module.flutter.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.solriro.common.network.NetworkMonitorManager
import com.solriro.zennelia.common.utils.DensityUtil
import com.solriro.zennelia.common.utils.L
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.tencent.mm.opensdk.modelbase.BaseResp

import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.App
import net.zennelia.admin.AppInitHelper
import net.zennelia.admin.R
import net.zennelia.admin.SDKHelper
import net.zennelia.admin.base.IView
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.core.PreferenceHelper
import net.zennelia.admin.helper.JournalHelper
import net.zennelia.admin.module.flutter.methodHander.FlutterPolicyMethodCallHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterProductMethodHandler
import net.zennelia.admin.module.flutter.methodHander.FlutterSearchMethodCallHandler
import net.zennelia.admin.module.pay.PayHelper
import net.zennelia.admin.module.pay.PayListener
import net.zennelia.admin.module.print.PrintOption
import net.zennelia.admin.module.print.PrintOrderHelper
import net.zennelia.admin.sdk.OnShareListener
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.PermissionHelper
import net.zennelia.admin.util.ProgressDialogHelper
import net.zennelia.admin.util.StatusBarUtils
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.PaymentResponse
import net.zennelia.lib.core.bean.RenewalInfo
import net.zennelia.lib.core.bean.RenewalResponse
import net.zennelia.lib.core.bean.ShareBean
import net.zennelia.lib.core.bean.StartupResponse

/**
 * mContext is lateinit and is only assigned in onCreate. Anything that reads it (permission prompt
 * strings, pay, print, status bar colours, showDialogMessage) must therefore run after onCreate.
 * Subclasses react to bus traffic by overriding onReceiveEvent and onReceiveStickyEvent.
 */
abstract class BaseBoostFlutterActivity : FlutterBoostActivity(), IView, NetworkMonitorManager.NetworkMonitorListener {

    /**
     * Backing field for `subscriptions`. onCreate replaces it with a fresh instance, and
     * receiveEvent then registers into that instance straight away.
     */
    var mDisposables: CompositeDisposable? = null
    private var mProgressHelper: ProgressDialogHelper? = null
    /**
     * Nullable because it is only built when flutterEngine and its dartExecutor exist. Every call
     * site uses ?., so with no engine those calls do nothing. onResume replaces this handler each
     * time.
     */
    var flutterMethodCallHandler: FlutterMethodCallHandler? =null
    private fun configFitsSystemWindows() {
        val flutterFrameLayout = findViewById<View>(FlutterActivity.FLUTTER_VIEW_ID)
        if (FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol == url) { // 网页
            flutterFrameLayout.fitsSystemWindows = true
        } else {
            flutterFrameLayout.fitsSystemWindows = false
        }
    }

    /**
     * Filled from the boolean extra "FLUTTER_CODE" in onCreate. It stays false when the extra is
     * absent.
     */
    var isToMainActivity = false
    var isClickAddress = false

    /**
     * 初始化客服中心
     */
    private fun initCustomerService() {
        requestCustomerServiceStoragePermission()
    }

    /**
     * 客服中心所需的存储权限，Android 13 及以上不再申请
     */
    private fun getCustomerServiceStoragePermissions(): Array<String> {
        // TIRAMISU is API 33. Returning an empty array instead of null lets the caller test
        // isEmpty and skip the storage step altogether.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return arrayOf()
        }
        return arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * 依次申请存储、相机、录音权限，全部通过后打开客服中心
     */
    private fun requestCustomerServiceStoragePermission() {
        val customerServiceStoragePermissions = getCustomerServiceStoragePermissions()
        // On API 33 and above there is nothing to request, so the chain goes straight to the
        // camera step and returns before any storage prompt.
        if (customerServiceStoragePermissions.isEmpty()) {
            requestCustomerServiceCameraPermission()
            return
        }
        // The result for request code 112 comes back through onRequestPermissionsResult, which
        // hands it to this same permissionHelper so the listener below fires.
        permissionHelper.requestPermissions(
            mContext.getString(R.string.public_permission_storage),
            CUSTOMER_SERVICE_STORAGE_CODE,
            object : PermissionHelper.PermissionListener {
                // A denial ends the chain with no further step, so customer service is not opened.
                // pendingCustomerServiceOpen was already cleared before the chain began, so the
                // next onResume does not retry.
                override fun doAfterDenied(vararg permission: String) {
                }

                // A grant only moves the chain forward; customer service opens only after the
                // final audio step succeeds.
                override fun doAfterGrand(vararg permission: String) {
                    requestCustomerServiceCameraPermission()
                }
            },
            *customerServiceStoragePermissions
        )
    }

    /**
     * Second step of the chain. It is reached after a storage grant, or directly on API 33+ where
     * storage is skipped.
     */
    private fun requestCustomerServiceCameraPermission() {
        permissionHelper.requestPermissions(
            mContext.getString(R.string.public_permission_camera),
            CUSTOMER_SERVICE_CAMERA_CODE,
            object : PermissionHelper.PermissionListener {
                override fun doAfterDenied(vararg permission: String) {
                }

                override fun doAfterGrand(vararg permission: String) {
                    requestCustomerServiceAudioPermission()
                }
            },
            Manifest.permission.CAMERA
        )
    }

    /**
     * Last step of the chain. SDKHelper.toCustomerService is called only when the audio permission
     * is granted.
     */
    private fun requestCustomerServiceAudioPermission() {
        permissionHelper.requestPermissions(
            mContext.getString(R.string.public_permission_record_audio),
            CUSTOMER_SERVICE_AUDIO_CODE,
            object : PermissionHelper.PermissionListener {
                override fun doAfterDenied(vararg permission: String) {
                }

                override fun doAfterGrand(vararg permission: String) {
                    SDKHelper.toCustomerService(mContext)
                }
            },
            Manifest.permission.RECORD_AUDIO
        )
    }

    override fun addDisposable(disposable: Disposable) {
        // Goes through the `subscriptions` getter, so it works even while mDisposables is null.
        // Everything added here is disposed by subscriptions.clear() in onDestroy.
        subscriptions.add(disposable)
    }

    /**
     * 支付成功统一回调
     */
    fun afterPay(type: String, result: Int) {
        // Only a success result whose type is "renewal" starts the refresh. Failure, cancel or any
        // other type does nothing here, because pay() has already sent the result to Flutter
        // before calling this.
        if (PayHelper.PAY_RESULT_SUCCESS == result) {
            if ("renewal" == type) {
                renewalSuccess()
            }
        }
    }

    fun renewalSuccess() {
        // The startup request body is made only from fixed literals, not from the current page's
        // data.
        val params = ParamsBuilder()
            .put("version", "2.82.1")
            .put("project", "41")
            .build()
        // retry(1) resubscribes once after an error, so the startup request is tried at most twice
        // before the callback sees the failure.
        val startupRequestObservable: Observable<StartupResponse> =
            Zennelia.getInstance().user()
                .startup(params)
                .compose(RxUtils.applySchedulers())
                .retry(1)

        startupRequestObservable.subscribe(object :
            OnProgressRequestCallback<StartupResponse>(this) {
            override fun onResponse(response: StartupResponse) {

                // Pushes the version and user info returned after renewal into DataManager, so the
                // rest of the app reads the renewed state.
                DataManager.getInstance().onStartup(
                    response.version,
                    response.userInfo
                )


            }
        })

    }

    var flutterProductMethodHandler: FlutterProductMethodHandler? = null
    var flutterPrivacyHandler: FlutterPolicyMethodCallHandler? = null
    var flutterSearchMethodCallHandler: FlutterSearchMethodCallHandler? = null;
    var needRecreate: Boolean = false
    /**
     * 网络测试对话框
     */
    private var networkTestDialog: android.app.AlertDialog? = null

    /**
     * True only between onResume (after super) and onPause (before super).
     * canOpenCustomerServiceNow uses it to refuse starting permission prompts while the activity
     * is not in front.
     */
    private var isActivityResumed = false
    /**
     * Set when an open request arrives at an unsafe time. The next onResume consumes it.
     */
    private var pendingCustomerServiceOpen = false

    /**
     * 当前Activity是否可以安全执行客服中心打开/回传流程。
     */
    private fun canOpenCustomerServiceNow(): Boolean {
        // All three must hold. A finishing or destroyed activity, or one that is not resumed,
        // cannot safely show permission prompts or start the customer service screen.
        return !isFinishing && !isDestroyed && isActivityResumed
    }

    /**
     * 统一入口：若当前时机不安全则延后到 onResume 之后执行打开客服中心。
     */
    fun openCustomerServiceSafely() {
        // In the resumed state, clear any stale pending flag before starting the chain, so the
        // next onResume does not open it a second time.
        if (canOpenCustomerServiceNow()) {
            pendingCustomerServiceOpen = false
            initCustomerService()
            return
        }
        // When the activity is not resumed, only a flag is set. Several calls before the next
        // onResume collapse into one open because the flag is a boolean.
        pendingCustomerServiceOpen = true
    }

    /**
     * 显示网络测试对话框
     * 询问用户是否进行网络检测
     */
    private fun showNetworkTestDialog() {
        // 检查Activity是否有效
        if (isFinishing || isDestroyed) {
            L.w("Activity已销毁或正在销毁，不显示网络检测对话框")
            return
        }
        
        // 检查今天是否已设置不再提示
        if (PreferenceHelper.isNetworkTestIgnoredToday()) {
            // The per-day ignore flag is written by the dialog's neutral button below.
            L.d("今天已设置不再提示网络检测，跳过显示对话框")
            return
        }

        // 防止重复显示对话框
        if (networkTestDialog?.isShowing == true) {
            // The ?.isShowing == true form treats a null dialog as not showing, so the first call
            // goes on to create one.
            L.w("网络测试对话框已经在显示，不再重复显示")
            return
        }

        // 重置网络统计数据
        try {
            // Stats are reset before the dialog is shown, so slow-request counting starts again
            // from zero whichever button the user picks. If the reset fails, it is logged and the
            // dialog still appears.
            val networkMonitor = NetworkMonitorManager.getInstance()
            networkMonitor.clearStats()
            L.i("网络监控统计数据已重置")
        } catch (e: Exception) {
            L.e("重置统计数据失败: " + e.message)
        }
        
        // 创建对话框
        networkTestDialog = android.app.AlertDialog.Builder(this)
            .setTitle(this.getString(R.string.public_tips))
            .setMessage(R.string.net_test_tips)
            .setPositiveButton(R.string.public_OK) { _, _ ->
                L.i("用户同意进行网络检测，跳转到检测页面...")
                // Opens the Flutter ping page with this activity as the starting point, then drops
                // the dialog reference.
                FlutterJumpHelper.jumpFlutterPing(this)
                networkTestDialog = null
            }
            .setNegativeButton(R.string.public_cancel) { _, _ ->
                L.i("用户拒绝进行网络检测，重置统计数据")
                networkTestDialog = null
            }
            .setNeutralButton(R.string.public_no_remind_today) { _, _ ->
                L.i("用户选择今天不再提示网络检测")
                try {
                    // Stores the ignore-today flag that the guard above checks. If storing throws,
                    // the error is logged and the dialog is still closed.
                    PreferenceHelper.setNetworkTestIgnoreToday()
                    L.i("已设置今天不再提示网络检测")
                } catch (e: Exception) {
                    L.e("设置今天不再提示失败: " + e.message)
                }
                networkTestDialog = null
            }
            .setCancelable(false)
            .create()
        
        // 显示对话框
        networkTestDialog?.show()
    }

    /**
     * Single slow requests are only logged; only the batched slow-request callback below can raise
     * a dialog.
     */
    override fun onNetworkIssueDetected(url: String, duration: Long) {
        L.d("检测到网络问题，URL: " + url + ", 耗时: " + duration + "ms")
    }

    override fun onSlowRequestsDetected(count: Int, threshold: Int, report: String) {
        L.d("检测到慢请求，数量: " + count + ", 阈值: " + threshold)
        // runOnUiThread posts to the main thread when called from another thread and runs inline
        // when already on it, so the dialog is always built on the UI thread.
        runOnUiThread {
            // The report is posted before the dialog guards run. It is therefore sent even when
            // the dialog is then skipped because it was ignored today, is already showing, or the
            // activity is finishing.
            JournalHelper.postBadNetLog(report)
            showNetworkTestDialog()
        }
    }


    override fun hideProgress() {
        mProgressHelper?.hideProgress()
    }

    /**
     * Only a RESULT_OK return carrying request code 24 is passed on. printOrderHelper receives the
     * Intent data, which may be null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 打印相关页面返回结果交给打印助手处理
        if (resultCode == Activity.RESULT_OK && requestCode == 24) {
            printOrderHelper.handleActivityResult(data)
        }
    }

    /**
     * Reads the keys platform, dataUrl, type, title, desc, link, from and imgUrl from the Flutter
     * map. Any failure while casting or building is caught below and answered with resultCode -1.
     */
    fun share(map: java.util.HashMap<String, Any>, result: MethodChannel.Result) {
        var bean: ShareBean? = null;
        try {
            // An unchecked cast. A missing or non-list "platform" fails here and ends in the catch
            // block.
            var platform = map["platform"] as List<String>;
            // Any?.toString() turns a missing value into the text "null". That text does not start
            // with "http", so a missing dataUrl is treated as inline data.
            var dataUrl: String = map["dataUrl"].toString()
            var bytes: ByteArray? = null
            // A value beginning with "http", such as an https address, is shared as a remote
            // image. Anything else, for example an inline data string, goes to imageData instead.
            var isUrl = dataUrl.startsWith("http")
            // Link shares take their thumbnail only from imgUrl and ignore dataUrl entirely.
            if ("link" == map["type"]) {
                bean = ShareBean(
                    platform = platform,
                    type = map["type"].toString(),
                    thumbUrl = if (map["imgUrl"] != null) map["imgUrl"].toString() else null,
                    title = map["title"].toString(),
                    description = map["desc"].toString(),
                    webUrl = map["link"].toString(),
                    from = map["from"].toString()
                )
            } else {
                // For a remote image, dataUrl fills both thumbUrl and imageUrl. Otherwise the
                // string goes to imageData and byteData is taken from dataUrl only when Flutter
                // sent a ByteArray. In all other cases `bytes` is still null, so byteData is null.
                bean = ShareBean(
                    platform = platform,
                    type = map["type"].toString(),
                    title = map["title"].toString(),
                    description = map["desc"].toString(),
                    webUrl = map["link"].toString(),
                    thumbUrl = if (isUrl) dataUrl else if (map["imgUrl"] == null) null else map["imgUrl"].toString(),
                    imageUrl = if (isUrl) dataUrl else "",
                    imageData = if (isUrl) null else dataUrl,
                    from = map["from"].toString(),
                    byteData = if (isUrl) null else (if (map["dataUrl"] is ByteArray) map["dataUrl"] as ByteArray else bytes)
                )
            }
            // 如果只有一个分享平台，特殊处理
            if (platform.size == 1) {
                // Special routing applies only when exactly one platform is listed. With two or
                // more platforms, the share always goes through umengShare.
                val platformOne: String = platform[0]
                if ("Origin" == platformOne) { // 原生分享
                    SDKHelper.openNativeShare(
                        this.activity,
                        bean
                    )
                } else if ("AppMessage" == platformOne) { // 分享给微信好友
                    if ("miniProgram" == bean.type) { // 微信小程序类型
                        // The mini-program share receives the raw Flutter map rather than the
                        // ShareBean built above.
                        SDKHelper.openWXProgramShare(map)

                    } else { // 友盟其它分享
                        umengShare(bean, result)
                    }
                } else { // 友盟其它分享
                    umengShare(bean, result)
                }
            } else { // 友盟其它分享
                umengShare(bean, result)
            }
        } catch (e: Exception) {
            L.e("分享错误: " + e.message)
            // This failure reply has the same shape as umengShare's reply, so Flutter reads
            // resultCode -1 plus a message in both cases.
            result?.success(LinkedHashMap<String, Any>().apply {
                this["resultCode"] = -1
                this["msg"] = "分享参数解析错误"
            })
        }
    }

    /**
     * 友盟系统自带分享
     */
    private fun umengShare(shareBean: ShareBean, result: MethodChannel.Result) {
        // The listener turns isSuccess into resultCode 0 or -1 and sends back the SDK's message.
        // The empty lambda is passed as the third argument.
        SDKHelper.openYouMengShare(
            this.activity,
            shareBean, {
            },
            object : OnShareListener {
                override fun result(isSuccess: Boolean, msg: String) {
                    result.success(LinkedHashMap<String, Any>().apply {
                        this["resultCode"] = if (isSuccess) 0 else -1
                        this["msg"] = msg
                    })
                }
            })
    }

    /**
     * Open so subclasses can supply their own container. The base getter creates one on first use,
     * so addDisposable and receiveEvent never see null.
     */
    open val subscriptions: CompositeDisposable
        get() {
            if (mDisposables == null) {
                mDisposables = CompositeDisposable()
            }
            return mDisposables!!
        }

    lateinit var mContext: Context
    override fun onCreate(savedInstanceState: Bundle?) {
        L.i("FlutterActivity - onCreate1")
        // flutterEngine is read after super.onCreate, because that is where the embedding attaches
        // the engine. Reading it earlier would give null and leave the handlers unset.
        super.onCreate(savedInstanceState)
        AppInitHelper.checkLanguage()
        mContext = this
        mProgressHelper = ProgressDialogHelper(this)
        if (flutterEngine != null) {
            if (flutterEngine!!.dartExecutor != null) {
                // Only three handlers are built here. flutterSearchMethodCallHandler is created
                // only in onResume.
                flutterMethodCallHandler = FlutterMethodCallHandler(
                    flutterEngine!!.dartExecutor, this
                )
                flutterPrivacyHandler = FlutterPolicyMethodCallHandler(
                    flutterEngine!!.dartExecutor, this
                )
                flutterProductMethodHandler = FlutterProductMethodHandler(
                    flutterEngine!!.dartExecutor, this
                )
            }
        }
        // Only a starting value. changeStatusBarStyle in onPostResume applies the final colours
        // for the page.
        window.statusBarColor = Color.TRANSPARENT
        if (intent.hasExtra("FLUTTER_CODE")) {
            isToMainActivity = intent.getBooleanExtra("FLUTTER_CODE", false)
        }
        // A fresh container. receiveEvent must come after this line so that both bus subscriptions
        // land in the instance that onDestroy clears.
        mDisposables = CompositeDisposable()
        receiveEvent()
        // Orientation is chosen once per creation from `url` and `urlParams`. A later change of
        // those values does not re-run it.
        changeWindowOrientation()

    }

    private fun changeWindowOrientation() {
        val url = url
        // For these pages, a gravitational_rotation value of exactly the string "1" enables the
        // full sensor; anything else, or no value, locks portrait. For example, "1" gives
        // FULL_SENSOR, while "0" or an absent key gives PORTRAIT.
        if (url == FlutterProtocol.ROUTER_NATIVE_STREAM_IMPORT.protocol
            || url == FlutterProtocol.FLUTTER_TYPE_PRIVACY_AGREEMENT.protocol // 隐私协议页面
            || url == FlutterProtocol.FLUTTER_TYPE_USER_AGREEMENT.protocol // 用户协议
            || url == FlutterProtocol.FLUTTER_TYPE_PRIVACY_POLICY.protocol // 隐私协议
            || url == FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol
        ) { // 网页
            if (urlParams["gravitational_rotation"] != null &&
                "1" == urlParams["gravitational_rotation"]
            ) { // 重力旋转
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            } else { // 不旋转
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else if (url == FlutterProtocol.FLUTTER_TYPE_OPEN_BROWSER.protocol) {
            // The open-browser page carries its options as a JSON string in param_str. An empty or
            // missing string means portrait, and a parse exception also falls back to portrait.
            if (urlParams["param_str"] != null &&
                urlParams["param_str"].toString().length > 0
            ) {
                try {
                    val paramMap: Map<*, *>? =
                        GsonUtils.getInstance().jsonToBean(
                            urlParams["param_str"].toString(),
                            HashMap::class.java
                        )
                    // If the JSON parses to null, no orientation is assigned on this path.
                    if (paramMap != null) {
                        if (paramMap["gravitational_rotation"] != null
                            && "1" == paramMap["gravitational_rotation"]
                        ) {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                        } else {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                    }
                } catch (e: Exception) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else if (url == FlutterProtocol.FLUTTER_TYPE_ROTATE_BROWSER.protocol) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // 如果是 日结详情页面, 再根据页面数字
        if (FlutterPageKey.isDayReportDetail(url)){ // 日结单详情页
            // rotate is compared with the Int 1, unlike the string "1" checks above. Only a
            // numeric 1 switches the day-report detail page to landscape; otherwise the choice
            // made above stays.
            if (urlParams["rotate"] != null
                && urlParams["rotate"] == 1
            ) { // 横向
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * Created lazily on first use, by the permission chain or by result routing. Both paths need
     * the same instance so the stored listeners receive their results.
     */
    private val permissionHelper: PermissionHelper by lazy {
        PermissionHelper(this)
    }

    /**
     * 当前页面返回键拦截
     */
    override fun onBackPressed() {
        // On the privacy agreement page the back key is swallowed, so that page cannot be
        // dismissed by pressing back.
        if (url != FlutterProtocol.FLUTTER_TYPE_PRIVACY_AGREEMENT.protocol) { // 隐私协议页面
            super.onBackPressed()
        }
    }

    /**
     * 日结详情页横屏时全屏显示，竖屏时恢复
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the day-report detail page reacts: landscape adds FLAG_FULLSCREEN and portrait
        // removes it. Other pages and other orientation values leave the window flags alone.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (FlutterPageKey.isDayReportDetail(url)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (FlutterPageKey.isDayReportDetail(url)) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        L.i("FlutterActivity - onDestroy")
        // 续费页面关闭时根据续费状态处理
        if ("renewal_unique_id" == uniqueId) {
            FlutterJumpHelper.isRenewal = false

            when (DataManager.getInstance().environment.renew_status) {
                2 -> { // 发送过期的广播提醒
                    Intent("expire.check").also {
                        sendBroadcast(it, "net.zennelia.permission.RECEIVE")
                    }
                }
                3 -> {
                    App.tokenIllegal();
                }
            }
        }
        // Page refresh work runs first. subscriptions.clear() then disposes the bus subscriptions
        // and any request registered through addDisposable, such as pay()'s renewal lookup, so
        // their callbacks no longer reach this activity. PayHelper.release comes last.
        refreshOnDestroy()
        reflectReleaseStatic()
        subscriptions.clear()
        PayHelper.release()
    }

    /**
     * 页面销毁时需要刷新
     */
    private fun refreshOnDestroy() {
        // The settings page posts EVENT_STARTUP on RxBus for other listeners. A common-enable page
        // whose type is "payment" resyncs payment ways.
        when (val url = url) {
            FlutterProtocol.FLUTTER_TYPE_SETTING.protocol -> { // setting页面
                val event: BaseEvent<*> = BaseEvent<Any?>(Event.EVENT_STARTUP)
                RxBus.getDefault().post(event)
            }
            FlutterProtocol.FLUTTER_TYPE_COMMON_ENABLE.protocol -> {
                if ("payment" == urlParams["type"]) {
                    // syncPayment's subscription is not added to `subscriptions`, so the clear()
                    // that follows in onDestroy does not cancel it.
                    syncPayment()
                }
            }
        }
    }

    /**
     * 页面可见需要刷新
     */
    private fun refreshOnResume() {

        // Runs at the end of every onResume, after the handlers have been rebuilt, so updateList
        // and reload go to the current handler instance.
        val afterVisibleActionUrl = url

        when (afterVisibleActionUrl) {
            FlutterProtocol.REPLENISH_PAL_AUTH_LIST.protocol -> {
                flutterMethodCallHandler?.updateList()
            }
            FlutterProtocol.FLUTTER_TYPE_STATEMENT_HISTORY_V2.protocol -> {
                flutterMethodCallHandler?.reload()
            }
        }
    }

    lateinit var rootView: View //这个是activity的最外层布局

    /**
     * One instance is shared by printOrder, printProductBarCode and onActivityResult, so the
     * result for request code 24 reaches the same helper that started printing.
     */
    var printOrderHelper = PrintOrderHelper()

    /**
     * 注册键盘监视器
     */
    private fun registerKeyBoardDog() {
        var mContentView =
            findViewById<View>(android.R.id.content) as ViewGroup
        rootView = mContentView.getChildAt(0)
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            var rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            var keyboardShown =
                rect.height().toDouble() / rootView.rootView.height < 0.85
            val params = HashMap<String, Any>()
            params["state"] = keyboardShown
            var screenHeight = rootView.height
            DensityUtil.px2dip(this, (screenHeight - rect.bottom).toFloat())
            params["height"] = 0
            L.e("键盘是否弹起" + keyboardShown)
            flutterMethodCallHandler?.notifyKeyBoardShowStatus(params)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new Intent delivered to this existing activity refreshes the list through the current
        // handler, if one exists.
        flutterMethodCallHandler?.updateList()
    }

    override fun onPause() {
        L.i("FlutterActivity - onPause")
        // Cleared before super.onPause, so a customer service request made during the pause is
        // deferred instead of started.
        isActivityResumed = false
        super.onPause()
        // 停止网络监控对话框监听器
        NetworkMonitorManager.getInstance().removeListener(this)

    }

    override fun onPostResume() {
        super.onPostResume()
        // Runs after resume completes, so these colours override the transparent status bar set in
        // onCreate, every time the page comes back.
        changeStatusBarStyle()
    }

    /**
     * 修改状态栏颜色
     */
    private fun changeStatusBarStyle() {
        // The day-report detail and stream-import pages get a white bar with the boolean argument
        // true. Every other page gets the gray nav colour with false.
        if (needWhiteStatusBar()) {
            StatusBarUtils.setStatusBar(
                this@BaseBoostFlutterActivity.window,
                Color.WHITE,
                Color.WHITE,
                true
            )
        } else {
            StatusBarUtils.setStatusBar(
                this.activity.window,
                ContextCompat.getColor(mContext, R.color.gray_nav_bar),
                Color.LTGRAY,
                false
            )
        }
    }

    /**
     * 是否需要白色的状态栏
     */
    private fun needWhiteStatusBar(): Boolean {
        return FlutterPageKey.isDayReportDetail(url) || FlutterProtocol.ROUTER_NATIVE_STREAM_IMPORT.protocol == url
    }

    override fun onResume() {
        L.i("FlutterActivity - onResume")
        super.onResume()
        // Set after super.onResume, so canOpenCustomerServiceNow only becomes true once the
        // activity is fully resumed.
        isActivityResumed = true
        
        // 启动网络监控对话框监听器
        NetworkMonitorManager.getInstance().addListener(this)
        
        if (flutterEngine != null) {
            if (flutterEngine!!.dartExecutor != null) {
                // The handlers are rebuilt on every resume, replacing the instances from onCreate
                // or the previous resume. The search handler exists only from the first onResume
                // onward.
                flutterMethodCallHandler = FlutterMethodCallHandler(flutterEngine!!.dartExecutor, this)
                flutterPrivacyHandler = FlutterPolicyMethodCallHandler(flutterEngine!!.dartExecutor, this)
                flutterSearchMethodCallHandler = FlutterSearchMethodCallHandler(flutterEngine!!.dartExecutor, this)
                flutterProductMethodHandler = FlutterProductMethodHandler(flutterEngine!!.dartExecutor, this)

            }
        }
        if (pendingCustomerServiceOpen) {
            // The open is posted to the decor view instead of run inline. The flag and the state
            // are checked again inside, because the activity may have paused or finished before
            // the posted block runs.
            window.decorView.post {
                if (pendingCustomerServiceOpen && canOpenCustomerServiceNow()) {
                    pendingCustomerServiceOpen = false
                    initCustomerService()
                }
            }
        }

        refreshOnResume()
    }


    /**
     * Looks up renewal info for `code`, installs a payment listener, then starts the channel named
     * by pay_channel: "1" passes `info`, "2" passes info's order_str, anything else is only
     * logged. The outcome returns later through the listener, which answers `payResult`.
     */
    fun pay(code: String, type: String, payResult: MethodChannel.Result) {
        PayHelper.init(mContext)
        val params = ParamsBuilder()
            .put("code", code)
            .build()
        val renewalRequestObservable: Observable<RenewalResponse> =
            Zennelia.getInstance().user().getRenewalInfo(params)
                .compose(RxUtils.applySchedulers())
        renewalRequestObservable.subscribe(object :
            OnProgressRequestCallback<RenewalResponse>(this) {
            override fun onSubscribe(d: Disposable) {
                // Registered so that onDestroy's subscriptions.clear() disposes an unfinished
                // lookup.
                this@BaseBoostFlutterActivity.addDisposable(d)
                super.onSubscribe(d)
            }

            override fun onResponse(response: RenewalResponse) {
                //设置支付回调
                PayHelper.payListener = object : PayListener {
                    override fun onPayResult(result: Int, msg: String) {
                        // The identity check clears the global listener only if it is still this
                        // one, so a newer listener installed by a later pay() survives an older
                        // callback.
                        if (PayHelper.payListener === this) PayHelper.payListener = null
                        val resultMap = LinkedHashMap<String, Any>().apply {
                            this["state"] = result
                            this["msg"] = msg
                        }
                        L.i("支付回调网页:" + GsonUtils.getInstance().beanToJson(resultMap))
                        payResult.success(resultMap)
                        afterPay(type, result)
                    }
                }

                (response.result.data as RenewalInfo?)?.let {
                    if ("1" == it.pay_channel) { // 微信支付
                        PayHelper.waitingForWeixinPay(it.info)
                    } else if ("2" == it.pay_channel) { // 支付宝支付
                        // When order_str is absent, no payment is started on this channel.
                        it.info["order_str"]?.let { orderStr ->
                            PayHelper.waitingForAliPay(orderStr.asString, this@BaseBoostFlutterActivity)
                        }
                    } else {
                        L.e("支付类型错误")
                    }
                }
            }
        })
    }

    fun printOrder(map: HashMap<String, Any>, result: MethodChannel.Result) {
        // press_type "1" means a long press; any other value, including a missing one, means a
        // normal press.
        val longPress = "1" == map["press_type"].toString()
        val docId = map["doc_id"].toString() // 单据id
        val docType = map["doc_type"].toString() // 单据类型
        // client_type and doc_type are parsed with toInt. A missing key becomes the text "null"
        // and throws NumberFormatException before printing starts.
        val clientType = map["client_type"].toString().toInt() // 客户类型
        printOrderHelper
            .setContext(mContext)
            .setIsLongClick(longPress)
            .setOrderId(docId)
            .setOrderType(docType.toInt())
            .setClientType(clientType)
            .startPrintOrder()
        // Flutter is answered at once with an empty string, before the print job finishes.
        result.success("")
    }

    /**
     * Same pattern as printOrder: the shared helper is configured, started, and Flutter is
     * answered immediately with an empty string.
     */
    fun printProductBarCode(map: HashMap<String, String>, printOption: PrintOption, result: MethodChannel.Result) {
        printOrderHelper
            .setContext(mContext)
            .setPrintOption(printOption)
            .setPrintExtraMap(map)
        printOrderHelper
            .startPrintOrder()
        result.success("")
    }

    /**
     * Both the normal and the sticky bus streams go into `subscriptions`, so onDestroy stops both.
     * Each one forwards the event's code together with the whole event to the overridable hooks.
     */
    fun receiveEvent() {
        val event: Disposable = RxUtils.receiverEvent { baseEvent ->
            onReceiveEvent(baseEvent.eventCode, baseEvent)
        }
        val stickyEvent: Disposable = RxUtils.receiverStickyEvent { baseEventSticky ->
            onReceiveStickyEvent(baseEventSticky.eventCode, baseEventSticky)
        }
        subscriptions.add(event)
        subscriptions.add(stickyEvent)
    }

    @SuppressLint("CheckResult")
    fun syncPayment() {
        val observable: Observable<PaymentResponse> = Zennelia.getInstance().user().syncPaymentWays(
            ParamsBuilder()
                .build()
        ).compose(RxUtils.applySchedulers())
        // This subscribe has no error handler and is not stored in `subscriptions`; on success the
        // returned payment list is handed to DataManager.
        observable.subscribe { response -> DataManager.getInstance().onPaymentSync(response.payments) }

    }

    /**
     * Empty by default; subclasses override it to react to sticky events.
     */
    open fun onReceiveStickyEvent(eventCode: Int, baseEventSticky: BaseEventSticky<*>) {}
    open fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        L.i("BaseBoostFlutterActivity 收到通知${eventCode} " + Thread.currentThread().name)
        when (eventCode) {
            // Event code 243 carries a BaseResp. ERR_OK reports success with an empty message,
            // ERR_USER_CANCEL reports cancel and ERR_COMM reports failure, both using errStr or
            // "". Other error codes, or a missing payListener, produce no callback.
            243 -> {
                val baseResp = baseEvent.data as BaseResp
                with(baseResp){
                    when(errCode){
                        BaseResp.ErrCode.ERR_OK ->{
                            PayHelper.payListener?.onPayResult(
                                PayHelper.PAY_RESULT_SUCCESS,
                                ""
                            )
                        }
                        BaseResp.ErrCode.ERR_USER_CANCEL ->{
                            PayHelper.payListener?.onPayResult(
                                PayHelper.PAY_RESULT_CANCEL,
                                errStr?:""
                            )
                        }
                        BaseResp.ErrCode.ERR_COMM ->{
                            PayHelper.payListener?.onPayResult(
                                PayHelper.PAY_RESULT_FAILED,
                                errStr?:""
                            )
                        }
                    }
                }


            }
            // Any other component can ask for the network test dialog through the bus; the same
            // guards as for slow requests apply.
            Event.EVENT_NETWORK_TEST_REQUEST -> showNetworkTestDialog()
        }
    }

    override fun toast(stringRes: Int) {
        toast(getString(stringRes))
    }

    override fun toast(msg: CharSequence) {
        // Uses the application context, so showing the toast does not depend on this activity
        // still being alive.
        ToastUtils.showShort(App.getContext(), msg)
    }

    /**
     * Uses mContext, so this may only be called after onCreate.
     */
    override fun showDialogMessage(msg: String) {
        android.app.AlertDialog.Builder(mContext).setMessage(msg).setPositiveButton(
            R.string.Public_okay, null
        ).show()
    }

    override fun showMessage(msg: CharSequence) {
        // Before onCreate creates the helper, error messages are dropped silently.
        if (mProgressHelper != null) {
            mProgressHelper!!.showErrorMessage(msg)
        }
    }

    override fun showProgress(cancelable: Boolean) {
        // Argument order is message, then title. The "please wait" text is therefore shown as the
        // message and the title is empty.
        val title = getString(R.string.please_waiting)
        showProgress(title, "", cancelable)
    }

    open fun showProgress(message: CharSequence, title: CharSequence, cancelable: Boolean) {
        if (mProgressHelper != null) {
            mProgressHelper!!.showProgress(message, title, cancelable)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Codes 112 to 114 belong to the customer service chain and go to permissionHelper, whose
        // stored listeners continue or end that chain. All other codes take the else branch.
        when (requestCode) {
            CUSTOMER_SERVICE_STORAGE_CODE,
            CUSTOMER_SERVICE_CAMERA_CODE,
            CUSTOMER_SERVICE_AUDIO_CODE -> permissionHelper.handleRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
            else -> {
                if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        }
    }


    /**
     * The three customer service codes must differ from each other and from the other codes so
     * onRequestPermissionsResult can route each result to the right handler.
     */
    companion object {
        const val WRITE_EXTERNAL_STORAGE_CODE = 111
        private const val CUSTOMER_SERVICE_STORAGE_CODE = 112
        private const val CUSTOMER_SERVICE_CAMERA_CODE = 113
        private const val CUSTOMER_SERVICE_AUDIO_CODE = 114
    }

    var afterWorkDialog: AlertDialog? = null

    private fun reflectReleaseStatic() {
    }
}
