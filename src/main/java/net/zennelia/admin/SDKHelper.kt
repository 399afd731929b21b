/*
 * Routes the app's SDKCallBack calls to third-party SDKs: JPush for push, Umeng for statistics and
 * sharing, Bugly for crash reports, PhoneNumberAuthHelper for one-tap phone login, and Udesk or
 * TOSClientKit for customer chat. Many methods only forward to an SDK. The larger ones first turn
 * app data into SDK input, such as a ShareBean into a ShareContentConfig, or DataManager account
 * and device details into customer-service metadata. The only mutable state is the login helper,
 * which initAliLogin must set before getLoginToken uses it. Shares that need a downloaded image
 * fetch it on RxJava schedulers and hand the result to observer classes.
 */
package net.zennelia.admin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface

import com.zennelia.socialshare.ShareContentConfig
import com.zennelia.socialshare.ShareInitConfig
import com.zennelia.socialshare.ShareManager
import com.zennelia.socialshare.utils.UMengUtil
import com.solriro.zennelia.common.utils.FileUtils
import com.solriro.zennelia.common.utils.L
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tencent.bugly.crashreport.CrashReport
import com.sytenix.oskit.TOSClientKit
import com.sytenix.oslib.config.TOSConnectOption
import com.sytenix.oslib.config.TOSInitOption
import com.umeng.commonsdk.UMConfigure

import io.reactivex.Observable

import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.account.ChangeLoginHandlerListenerImp
import net.zennelia.admin.module.account.LoginActivity
import net.zennelia.admin.module.account.presenter.LoginPresenter
import net.zennelia.admin.sdk.JPushCallBack
import net.zennelia.admin.sdk.OnShareListener
import net.zennelia.admin.sdk.SDKCallBack
import net.zennelia.admin.sdk.UdeskCallBack
import net.zennelia.admin.util.CrashReportUtil
import net.zennelia.admin.util.DensityUtil
import net.zennelia.admin.util.FileUtil
import net.zennelia.admin.util.PictureFileUtils
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.NetUtils
import net.zennelia.admin.util.emptyFragment.ShareConfig
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.admin.wxapi.WXShareMiniProgram
import net.zennelia.lib.core.bean.ShareBean

import udesk.sdk.demo.JPushConfig
import udesk.sdk.demo.UdeskAllConfig
import udesk.sdk.demo.UdeskConfigBuilder
import udesk.sdk.demo.UdeskCustomerConfig
import udesk.sdk.demo.UdeskManager

/**
 * 维护管理第三方sdk关键词
 */
object SDKHelper : SDKCallBack {

    /**
     * These values are matched against ShareBean.type and ShareBean.platform, so each share kind
     * is accepted under two spellings: these constants and the literal names checked inline below.
     */
    private const val SHARE_TYPE_NEW_IMAGE = "image"
    private const val SHARE_TYPE_NEW_TIMELINE = "link"
    private const val SHARE_TYPE_PIC = "ShareContentPic"
    private const val SHARE_TYPE_URL = "ShareContentUrl"
    private const val SHARE_CHANNEL_NEW_WEICHAT = "AppMessage"
    private const val SHARE_CHANNEL_NEW_TIMELINE = "TimeLine"
    /**
     * Assigned only in initAliLogin; because it is lateinit, calling getLoginToken before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mAlicomAuthHelper: PhoneNumberAuthHelper

    /**
     * Builds the visitor id that toCustomerService uses for both the unread lookup and the
     * connection, so the two refer to the same visitor. An im uuid is used when present; otherwise
     * environment id 12 and staffId 7 give "12_7".
     */
    private fun getVisitorId(): String {
        val environment = DataManager.getInstance().environment
        return if (environment.im != null) {
            environment.im!!.uuid
        } else "${environment.id}_${environment.staffId}"
    }

    /**
     * jpush设置推送标签/别名
     */
    override fun setAlias(alias: String?, tag: String?) {
        // The 2 passed with alias and tag is handed to JPushConfig unchanged.
        JPushConfig
                .getInstance(App.getContext())
                .setAlias(2, alias)
                .setTags(2, tag)
    }

    /**
     * umeng页面统计
     */
    override fun umengResume(it: Activity) = UMengUtil.onResume(it)

    /**
     * Pair of umengResume; forwards the pause to UMengUtil for page statistics.
     */
    override fun umengPaused(it: Activity) = UMengUtil.onPaused(it)

    /**
     * 极光推送初始化
     */
    override fun initJPush(context: Context, jpushcallBack: JPushCallBack, udeskCallBack: UdeskCallBack) {
        // Wake-up and auto wake-up are disabled around init, and push is then stopped at once, so
        // no pushes arrive until resumePush is called.
        JCoreInterface.setWakeEnable(context, false)
        JPushInterface.init(App.getContext())
        JCollectionAuth.enableAutoWakeup(context, false)
        JPushInterface.stopPush(App.getContext())
        L.i("极光推送的RegistrationID: " + JPushInterface.getRegistrationID(context))
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    override fun initFirebaseMessaging() {
    }

    /**
     * Returns the JPush key for the extra payload of a notification intent, so callers read it
     * without referring to JPushInterface.
     */
    override fun getJPushExtra(): String = JPushInterface.EXTRA_EXTRA

    /**
     * Gives callers the ShareManager channel constant for image shares.
     */
    override fun getImageShareChannel(): Int = ShareManager.ShareChannel.IMAGE

    /**
     * 初始化友盟分享
     */
    override fun initUmengShare() {
        // WeChat sharing is enabled and QQ is off, which matches the platform loop in the
        // ShareBean overload, where "qq" is ignored. The file provider authority lets the share
        // SDK pass local files to WeChat.
        ShareManager.getInstance().initShare(AppInitHelper.getApplication().applicationContext,
                ShareInitConfig.Builder()
                        .setAppKey("YOUR_UMENG_SHARE_APP_KEY")
                        .setAppType(1)
                        .setWechatNeed(true)
                        .setWechatAppId("YOUR_WECHAT_APP_ID")
                        .setWechatAppKey("YOUR_WECHAT_APP_KEY")
                        .setWechatFileProvider("net.zennelia.admin.fileprovider")
                        .setQqNeed(false)
                        .build())
    }

    /**
     * Hands process shutdown to UMengUtil before the process is killed.
     */
    override fun onKillProcess(context: Context) {
        UMengUtil.onKillProcess(context)
    }

    /**
     * 友盟分享
     *
     * @param activity
     */
    override fun openYouMengShare(activity: Activity, shareConfig: ShareConfig) {
        // Copies every ShareConfig field into the builder unchanged. Unlike the ShareBean
        // overload, it does no validation and reports no result.
        ShareManager.getInstance().shareMessage(activity, ShareContentConfig.Builder()
                .setShareTypes(*shareConfig.shareTypes)
                .setUrl(shareConfig.url)
                .setTitle(shareConfig.title)
                .setImgUrl(shareConfig.imgUrl)
                .setDescription(shareConfig.description)
                .setShareChannel(shareConfig.shareChannel)
                .setImgThumbUrl(shareConfig.imgThumbUrl)
                .setOnDismiss(shareConfig.onDismiss)
                .build(), null)
    }

    /**
     * 友盟分享
     */
    @SuppressLint("WrongConstant")
    override fun openYouMengShare(activity: Activity, shareBean: ShareBean, onDismissListener: PopupWindow.OnDismissListener, onShareListener: OnShareListener?) {
        // Checks run in this order: empty platform list, unknown type, image decode, then no
        // supported platform. Each failure reports false to onShareListener and returns without
        // sharing.
        val shareTypes = ArrayList<String>(3)
        val platform = shareBean.platform
        if (platform.isEmpty()) {
            if (null != onShareListener) {
                onShareListener.result(false, "分享平台为空")
            }
            return
        }
        if (null != platform && platform.isNotEmpty()) {
            // Maps platform names to the display labels the share SDK expects.
            // "timeline"/"TimeLine" adds 朋友圈, "wechat"/"AppMessage" adds 微信, and anything else
            // adds nothing. Duplicates are not filtered, so ["wechat", "AppMessage"] adds 微信
            // twice.
            for (s in platform) {
                if (TextUtils.equals(s, "timeline") || TextUtils.equals(s, SHARE_CHANNEL_NEW_TIMELINE)) {
                    shareTypes.add("朋友圈")
                } else if (TextUtils.equals(s, "qq")) {
                    // qq 不加入分享平台
                } else if (TextUtils.equals(s, "wechat") || TextUtils.equals(s, SHARE_CHANNEL_NEW_WEICHAT)) {
                    shareTypes.add("微信")
                }
            }
        }
        //分享类型
        val shareType: String?
        val type = shareBean.type
        // The three when blocks resolve the type in order, each later match overriding the earlier
        // one. "link" resolves to the URL type. "image" and "ShareImageData" resolve to the
        // picture type. "ShareContentPic" resolves to the picture type through the second block.
        // Any other type stays null.
        shareType = when {
            TextUtils.equals(type, SHARE_TYPE_URL) || TextUtils.equals(type, SHARE_TYPE_NEW_TIMELINE) -> SHARE_TYPE_URL
            else -> null
        }

        val shareType1 = when {
            TextUtils.equals(type, SHARE_TYPE_PIC) ||
                    TextUtils.equals(type, SHARE_TYPE_NEW_IMAGE) -> SHARE_TYPE_PIC
            else -> shareType
        }

        val shareType2 = when {
            TextUtils.equals(type, "ShareImageData") ||
                    TextUtils.equals(type, SHARE_TYPE_NEW_IMAGE) -> SHARE_TYPE_PIC
            else -> shareType1
        }
        // A null type here means none of the accepted spellings matched.
        if (shareType2 == null) {
            onShareListener?.result(false, "分享类型为空")
            return
        }
        //分享标题
        var title = NetUtils.getURLDecoderString(shareBean.title)
        // Titles over 16 characters are cut to 15 plus "...". A 20-character title becomes 18
        // characters; a 16-character title is kept whole.
        if (null != title && title.length > 16) {
            title = title.substring(0, 15) + "..."
        }

        val encodedModule = shareBean.module
        // A non-empty module is decoded and appended after "\n|", so the shared title carries it
        // on a second line.
        if (null != encodedModule && encodedModule.length > 0) {
            val module = NetUtils.getURLDecoderString(shareBean.module)
            title = title + "\n|" + module
        }

        //分享描述
        val description = NetUtils.getURLDecoderString(shareBean.description)
        //默认分享图标
        val logoUrl = shareBean.thumbUrl
        //小程序图片链接
        val imageUrl = shareBean.imageUrl
        //分享的链接
        val shareUrl = shareBean.webUrl

        // Decoded again here because this value is passed to setModule and compared with the
        // zennelia_software key text below.
        val module = NetUtils.getURLDecoderString(shareBean.module)
        //分享的图片数据
        val shareByteData: ByteArray?
        val imgData = shareBean.imageData
        if (null != imgData) {
            // Only the PNG data-URI prefix is removed before Base64 decoding; any other prefix
            // stays in the string passed to the decoder.
            val dataStr = imgData.replace("data:image/png;base64,", "")
            shareByteData = Base64.decode(dataStr, Base64.DEFAULT)
            // A copy is written to disk only when the decoded module equals the zennelia_software
            // text. The file name hashes the account key with the current millis, so repeated
            // shares produce separate files.
            if (TextUtils.equals(ConstantKeyManager.getKeyText(R.string.zennelia_software), module)) {
                val path = activity.getExternalFilesDir("pic")!!.path + "/zenneliaPic/"
                PictureFileUtils.decoderBase64File(dataStr, path, FileUtils.md5(DataManager.getInstance().accountKey +
                        System.currentTimeMillis()) + ".png")
            }
        } else {
            shareByteData = null
        }

        // This runs after the image is decoded and possibly saved, so a bean listing only
        // unsupported platforms, such as ["qq"], can still write a file before failing.
        if (shareTypes.isEmpty()) {
            if (null != onShareListener) {
                onShareListener.result(false, "支持的分享平台为空")
            }
            return
        }
        val simpleShareConfig: ShareContentConfig?

        simpleShareConfig = when {
            // URL shares send link, title, description and module, with the thumbnail as the
            // image. Picture shares send the thumbnail, image URL and decoded bytes instead.
            TextUtils.equals(shareType2, SHARE_TYPE_URL) -> ShareContentConfig.Builder()
                    .setShareTypes(*shareTypes.toTypedArray())
                    .setShareChannel(ShareManager.ShareChannel.URL)
                    .setUrl(shareUrl)
                    .setTitle(title)
                    .setContentCategory(NetUtils.getURLDecoderString(shareBean.contentCategory))
                    .setImgUrl(logoUrl)
                    .setDescription(description)
                    .setModule(module)
                    .setOnDismiss(onDismissListener)
                    .build()
            TextUtils.equals(shareType2, SHARE_TYPE_PIC) -> ShareContentConfig.Builder()
                    .setShareTypes(*shareTypes.toTypedArray())
                    .setShareChannel(ShareManager.ShareChannel.IMAGE)
                    .setImgThumbUrl(logoUrl)
                    .setContentCategory(NetUtils.getURLDecoderString(shareBean.contentCategory))
                    .setImgUrl(imageUrl)
                    .setImageData(shareByteData)
                    .setOnDismiss(onDismissListener)
                    .build()
            else -> null
        }

        // Success is reported once the share call is made, not when the user finishes sharing.
        if (simpleShareConfig != null) {
            ShareManager.getInstance().shareMessage(activity, simpleShareConfig, null)
            if (null != onShareListener) {
                onShareListener.result(true, "成功调用分享功能！")
            }
        }
    }

    /**
     * Releases the share SDK's hold on this activity.
     */
    override fun shareRelease(activity: Activity) {
        ShareManager.getInstance().shareRelease(activity)
    }

    /**
     * 设置Bugly是否为开发版本
     */
    override fun setBuglyDevelopment() {
        // Reads the flag from DataManager, so Bugly marks this device as a development device
        // whenever that flag is set.
        CrashReport.setIsDevelopmentDevice(App.getContext(), DataManager.getInstance().getBuglyDevelopment())
    }

    /**
     * 调用了Exception.printStackTrace()的异常，建议使用此方法上报 bugly
     */
    override fun postCatchException(msg: String) {
        // The message is wrapped in a new Throwable, so the reported stack trace points here, not
        // to where the original error occurred.
        CrashReport.postCatchedException(Throwable(msg))
    }

    /**
     * 分享成功之后的回调
     */
    override fun shareActivityOnResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent) {
        // The share SDK needs the activity result forwarded to complete its callback after
        // returning from the target app.
        ShareManager.getInstance().shareActivityOnResult(activity, requestCode, resultCode, data)
    }

    /**
     * stop
     */
    override fun stopPush(context: Context) {
        // Paired with resumePush. initJPush leaves push stopped, so resumePush is what turns
        // delivery on.
        JPushInterface.stopPush(context)
    }

    override fun resumePush(context: Context) {
        JPushInterface.resumePush(context)
    }

    /**
     * toCustomerService uses this overload, which starts the chat with an empty first message.
     */
    fun initKeFu() {
        initKeFu("")
    }

    /**
     * udesk 初始化客服系统
     */
    override fun initKeFu(firstMessage: String) {
        val workDays = DataManager.getInstance().environment.workingDays
        val remainDays = DataManager.getInstance().environment.lastDays
        val version = DataManager.getInstance().environment.typeName

        // The same text is sent as both the customer description and the remark, one field per
        // line, so support staff see account, version, channel and device details together.
        val info = StringBuilder()
        info.append("公司名: ").append(DataManager.getInstance().environment.companyName)
        info.append("\n员工名称: ").append(DataManager.getInstance().environment.staffName)
        info.append("\n客 户 端: Android黑端多客")

        info.append("\n软件版本: ").append("V_2.82.1:1601")

        info.append("\n渠道: " + CrashReportUtil.getChannelName(App.getContext()))

        //添加注册当前的手机
        info.append("\n登录手机号: ").append(DataManager.getInstance().getLoginPhone())

        info.append("\n版本: ").append(version)

        info.append("\n已使用天数: ").append(workDays)

        info.append("\n剩余使用天数: ").append(remainDays)

        info.append("\n公司账号cellPhone: ").append(DataManager.getInstance().environment.company_account)

        info.append("\n手机品牌: ").append(android.os.Build.BRAND)

        info.append("\n手机型号: ").append(android.os.Build.MODEL)

        info.append("\nAPI版本: ").append(android.os.Build.VERSION.SDK_INT)

        info.append("\n系统版本: ").append(android.os.Build.VERSION.RELEASE)

        info.append("\n屏幕大小: 宽度/" + App.getContext().resources.displayMetrics.widthPixels + " 高度/" + App.getContext().resources.displayMetrics.heightPixels)

        // The service_alias key text is a format string filled with environment id, staffId and
        // login phone in that order. This token identifies the customer to Udesk, so the same
        // staff member on the same phone maps to one customer.
        val tokenIdentify = String.format(ConstantKeyManager.getKeyText(R.string.service_alias),
                DataManager.getInstance().environment.id.toString(),
                DataManager.getInstance().environment.staffId.toString(),
                DataManager.getInstance().loginPhone)

        val nickName = DataManager.getInstance().environment.companyName + "_" + DataManager.getInstance().environment.staffName + "_" + DataManager.getInstance().loginPhone
        // Title bar colours and back icon are set here. setIsUserSDkPush(true), together with
        // setSdkPushStatus("on") below, keeps Udesk messages coming through the SDK push.
        val udeskConfig = UdeskConfigBuilder.builder().setIsUserSDkPush(true).setUdeskTitlebarBgResId(R.color.gray_nav_bar).setUdeskbackArrowIconResId(R.mipmap.ic_back).setUdeskTitlebarMiddleTextResId(R.color.white).create()
        //配置唯一身份识别的token
        val customerConfig = UdeskCustomerConfig.UdeskCustomerConfigBuilder.builder().setToken(tokenIdentify).setNickName(nickName).setDescription(info.toString()).setAppVersion("安卓黑端2.0: 2.82.1").setRemark(info.toString()).create()

        // setUdeskAllConfig must come before initChat so the chat opens with this customer, UI and
        // first message.
        val allConfig = UdeskAllConfig.UdeskAllConfigBuilder.builder()
                .setConfigUI(udeskConfig)
                .setConfigCustomer(customerConfig)
                .setFirstMessage(firstMessage)
                .setFunctionCallBack(UdeskFunctionCallBack())
                .create()
        //监听事件
        UdeskManager.getInstance().setUdeskAllConfig(allConfig).initChat()
        UdeskManager.getInstance().setSdkPushStatus("on")
    }

    /**
     * 初始化阿里云一键登录
     */
    override fun initAliLogin(activity: LoginActivity, mPresenter: LoginPresenter, handlerListener: ChangeLoginHandlerListenerImp) {
        // The listener is built with the activity, presenter and handler, so login results go back
        // to that screen.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(activity, AliLoginListener(activity, mPresenter, handlerListener))

        mAlicomAuthHelper.setAuthSDKInfo("YOUR_ALI_AUTH_SDK_INFO")

        // Places the logo about a quarter of the way down the screen, minus nav bar, logo and
        // status bar. With screenH 2400, status bar 80 px and density 3, this gives 600 − 132 −
        // 120 − 80 = 268 px, about 89 dp.
        val lines = 4
        val screenH = DensityUtil.getScreenH(activity)
        val statusBarHigh = DensityUtil.getStatusBarH(activity)
        val displayHigh = screenH / lines
        val navHigh = DensityUtil.dip2px(activity, 44.0f)
        val logoImgViewHigh = DensityUtil.dip2px(activity, 40.0f)
        val sloganTxtOffsetY = DensityUtil.px2dip(activity, displayHigh - navHigh - logoImgViewHigh - statusBarHigh)

        // The number field sits 70 below the logo offset so the two stay together as the offset
        // changes with screen height.
        mAlicomAuthHelper.setAuthUIConfig(AuthUIConfig.Builder()
                .setNavColor(ContextCompat.getColor(activity, R.color.white))
                .setNavText("")
                .setNavReturnImgPath(R.mipmap.ali_back.toString())
                .setLogoImgPath(R.mipmap.login_with_vcode.toString())
                .setLogoHeight(35)
                .setLogoWidth(131)
                .setLogoOffsetY(sloganTxtOffsetY)
                .setLogoHidden(false)
                .setSloganHidden(true)
                .setNumFieldOffsetY(sloganTxtOffsetY + 70)
                .setNumberSize(20)
                .setLogBtnText(activity.getString(R.string.immediate_login))
                .setLogBtnTextColor(ContextCompat.getColor(activity, R.color.white))
                .setLogBtnBackgroundPath(R.drawable.blue_round_selector.toString())
                .setLogBtnTextSize(15)
                .setSwitchAccHidden(false)
                .setSwitchAccTextSize(15)
                .setSwitchAccText(activity.getString(R.string.switch_code_login))
                .setSwitchAccTextColor(ContextCompat.getColor(activity, R.color.blue_normal))
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setPrivacyOffsetY_B(80)
                .create()
        )
        //一键登录预加载
        mAlicomAuthHelper.accelerateLoginPage(5000, AliLoginPreloadListener())
    }

    /**
     * Uses the helper set by initAliLogin, so that must run first.
     */
    override fun getLoginToken(context: Context, timeMillis: Int) {
        mAlicomAuthHelper.getLoginToken(context, timeMillis)
    }

    /**
     * jpush获取通知id
     */
    override fun getJPushNotificationId(): String = JPushInterface.EXTRA_NOTIFICATION_ID

    /**
     * 友盟统计支付宝一键登录
     */
    override fun umengStatisticsAliLogin(activity: Activity, code: String?, msg: String?) {
        // Sends the one-tap login result code and message to Umeng statistics through
        // ShareManager.
        ShareManager.getInstance().UMengStatisticsAliLogin(activity, code, msg)
    }

    /**
     * This method performs the full UMConfigure.init with the app key, channel and phone device
     * type, then turns Umeng debug mode off.
     */
    override fun setUmengDebugMode() {
        UMConfigure.init(App.getContext(), "YOUR_UMENG_APP_KEY", CrashReportUtil.getChannelName(App.getContext()), UMConfigure.DEVICE_TYPE_PHONE, "")
        UMengUtil.setDebugMode(false)
    }

    /**
     * 友盟预初始化
     */
    override fun preinitUmeng(key: String) {
        // Registers the key and channel ahead of the full UMConfigure.init done in
        // setUmengDebugMode.
        UMConfigure.preInit(App.getContext(), key, CrashReportUtil.getChannelName(AppInitHelper.getApplication().applicationContext))
    }

    /**
     * 系统分享
     */
    override fun openNativeShare(activity: Activity, shareBean: ShareBean) {
        // With a thumbnail URL, the image is downloaded off the main thread and the result goes to
        // NativeShareObserver; if the filter rejects the URL, no bitmap reaches it. Without one,
        // the share starts at once as text only.
        val logoUrl = shareBean.thumbUrl
        if (!logoUrl.isNullOrEmpty()) {
            Observable.just(logoUrl)
                    .filter(openNativeShareFilter())
                    .flatMap { FileUtil.saveImageFromUrl(it, App.getContext()) }
                    .compose(RxUtils.applySchedulers())
                    .subscribe(NativeShareObserver(activity, shareBean))

        } else {
            nativeShare(activity, shareBean, null)
        }
    }

    internal fun nativeShare(activity: Activity, shareBean: ShareBean, bitmap: Bitmap?) {
        // For link shares the text is the title, a space, then the web URL, so title "Sale" and
        // URL u give "Sale u".
        val webUrl = shareBean.webUrl
        val title = shareBean.title
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TITLE, title)
        if (shareBean.isShareLink()) {
            intent.putExtra(Intent.EXTRA_TEXT, "$title $webUrl")
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, title)
        }
        // Assigned, not added, so this is the intent's only flag; it lets the receiving app read
        // the attached image URI.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        //图片处理
        if (bitmap != null) {
            //跟文件相关的操作及判断
            val url = FileUtil.saveBitmap(bitmap, "admin_native_share", false)
            // The bitmap is saved to a file first because the chooser passes a file reference
            // through ClipData, not the bitmap itself.
            intent.clipData = ClipData(title, arrayOf("*/*"), ClipData.Item(url))
        }
        // The bean title is reused as the chooser heading.
        activity.startActivity(Intent.createChooser(intent, title))

    }

    /**
     * A missing "dataUrl" becomes the string "null", since Kotlin's toString on null returns that.
     * The thumbnail is downloaded on RxJava schedulers and passed to WxProgramShareObserver along
     * with the map.
     */
    override fun openWXProgramShare(map: java.util.HashMap<String, Any>) {
        Observable.just(map["dataUrl"].toString())
                .filter(wxProgramShareFilter())
                .flatMap<Bitmap> { FileUtil.saveImageFromUrl(it, App.getContext()) }
                .compose<Bitmap>(RxUtils.applySchedulers())
                .subscribe(WxProgramShareObserver(map))
    }

    /**
     * 微信小程序分享
     */
    internal fun openWXProgramShare(map: java.util.HashMap<String, Any>, bitmap: Bitmap?) {
        // Every field is read with toString, so a missing key becomes "null". A missing or
        // non-numeric "miniprogramType" throws NumberFormatException from toInt.
        val wxMiniProgram = WXShareMiniProgram()
        wxMiniProgram.build(WXShareMiniProgram.Builder().apply {
            webpageUrl = map["webpageUrl"].toString()   // 网页链接
            userName = map["userName"].toString()     // 小程序的原始id
            path = map["path"].toString()        // 小程序的路径信息
            title = map["title"].toString()     // 小程序的title
            miniprogramType = map["miniprogramType"].toString().toInt() // 小程序的类型
            setThumbData(bitmap)  // 小程序的缩略图
            description = map["desc"].toString() // 小程序的描述

        })
    }

    /**
     * Returns the same 微信 label that the ShareBean overload adds for WeChat platforms.
     */
    override fun getShareWXType(): String = "微信"

    /**
     * Returns 0 when Udesk chat is not enabled or UdeskManager returns null; otherwise returns
     * Udesk's count for the current connection.
     */
    override fun currentConnectUnReadMsgCount(): Int {
        val isIm = DataManager.getInstance().appConfig.isImUDesk
        if (isIm) {
            val udeskManager = UdeskManager.getInstance()
            return (udeskManager?.currentConnectUnReadMsgCount) ?: 0
        } else {
            return 0
        }
    }

    /**
     * Sets up both Udesk and TOSClientKit on every call, whichever one appConfig selects. A
     * non-zero Udesk unread count is posted on RxBus at once, before the asynchronous unread
     * request.
     */
    override fun initCustomerService(context: Context) {
        UdeskManager.getInstance().init(App.getContext(), 1)
        UdeskManager.getInstance().setNotificationListener(UdeskNotificationListener())
        if (UdeskManager.getInstance().currentConnectUnReadMsgCount > 0) {
            RxBus.getDefault().post(BaseEvent(Event.EVENT_CHAT_UNREAD, UdeskManager.getInstance().currentConnectUnReadMsgCount))
        }
        UdeskManager.getInstance().getUnreadMessage(UdeskUnreadListener())

        //sdk初始化参数
        val initOption = TOSInitOption()
        initOption.accessId = "YOUR_TOS_ACCESS_ID"
        initOption.accessSecret = "YOUR_TOS_ACCESS_SECRET"
        // Passed as 0L.
        initOption.enterpriseId = 0L      //企业id
        initOption.apiUrl = "https://octopus-api-1.vlink.cn/api/sdk/v1"
        initOption.onlineUrl = "https://chat-app-sh.clink.cn"
        initOption.isDebug = false

        //sdk初始化
        TOSClientKit.initSDK(context, initOption, TosInitListener())
    }

    /**
     * isImUDesk chooses the chat system: Udesk through initKeFu, otherwise a TOSClientKit
     * connection carrying the visitor id and account metadata.
     */
    override fun toCustomerService(context: Context) {
        val mIsHasIm = DataManager.getInstance().appConfig.isImUDesk
        if (mIsHasIm) {
            initKeFu()
        } else {
            val environment = DataManager.getInstance().environment


            // Incoming online messages are only logged as JSON here.
            TOSClientKit.addOnlineMessageListener { message -> L.i("收到的消息信息 " + GsonUtils.getInstance().beanToJson(message)) }

            // The unread count from the last-message lookup is posted as EVENT_CHAT_UNREAD, the
            // same event initCustomerService uses for Udesk counts.
            TOSClientKit.getLastMessageInfo(getVisitorId()) { unreadCount, lastMessage ->
                L.i("onLastMessage $unreadCount $lastMessage")
                RxBus.getDefault().post(BaseEvent(Event.EVENT_CHAT_UNREAD, unreadCount))
            }
            // Advanced parameters pass account and device details to the TOS visitor. "enableMqtt"
            // is set to false alongside the display fields.
            val hashMap = HashMap<String, Any>()
            hashMap["enableMqtt"] = false
            hashMap["公司_端口"] = environment.companyName + "_" + environment.staffName
            hashMap["店铺"] = environment.shopName
            hashMap["套餐版本"] = environment.typeName
            hashMap["客户端"] = "Android_黑端_多客"
            hashMap["软件版本"] = "2.82.1"
            hashMap["手机品牌"] = Build.BRAND

            hashMap["手机型号"] = android.os.Build.MODEL

            hashMap["API版本"] = android.os.Build.VERSION.SDK_INT

            hashMap["系统版本"] = android.os.Build.VERSION.RELEASE

            hashMap["已使用天数"] = DataManager.getInstance().environment.workingDays

            hashMap["剩余使用天数"] = DataManager.getInstance().environment.lastDays
            hashMap["法人账号"] = DataManager.getInstance().environment.company_account

            hashMap["手机号码"] = DataManager.getInstance().loginPhone

            val im = environment.im
            // putAll runs after the fixed keys, so an im.extraInfo entry with the same key
            // replaces the value set above.
            if (im != null && !im.extraInfo.isEmpty()) {
                hashMap.putAll(im.extraInfo)
            }

            // The nickname is company and staff name, while the visitor id comes from
            // getVisitorId, matching the one used for the unread lookup.
            val mConnectOption = TOSConnectOption()
            mConnectOption.visitorId = getVisitorId()
            mConnectOption.nickname = environment.companyName + "_" + environment.staffName
            mConnectOption.advanceParams = hashMap
            TOSClientKit.connect(mConnectOption, TosConnectListener(context))
        }

    }

}
