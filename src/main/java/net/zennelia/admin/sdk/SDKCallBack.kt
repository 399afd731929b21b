/*
 * Declares, with no behaviour of its own, the operations the app hands to external SDKs: crash
 * reporting, sharing, push messaging, customer service, analytics and login. Callers depend only
 * on this contract, while an implementing class talks to each library. The interface enforces no
 * call order; the only ordering rule is the one stated on shareRelease.
 */
package net.zennelia.admin.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.PopupWindow
import net.zennelia.admin.module.account.ChangeLoginHandlerListenerImp
import net.zennelia.admin.module.account.LoginActivity
import net.zennelia.admin.module.account.presenter.LoginPresenter
import net.zennelia.admin.util.emptyFragment.ShareConfig
import net.zennelia.lib.core.bean.ShareBean

interface SDKCallBack {
    /**
     * 设置Bugly的开发设备
     */
    fun setBuglyDevelopment()

    /**
     * 初始化友盟分享
     */
    fun initUmengShare()

    /**
     * 微信小程序分享
     */
    fun openWXProgramShare(map:HashMap<String,Any>)




    fun getShareWXType():String

    /**
     * 单独分享二维码
     */
    fun getImageShareChannel(): Int

    /**
     * 从指定设备里获取token
     */
    fun getLoginToken(context: Context,timeMillis:Int)

    /**
     * 初始化客服
     */
    fun initKeFu( firstMessage:String)

    fun postCatchException(msg:String)

    /**
     * Takes the same request code, result code and Intent an Activity receives in its result
     * callback, so the host activity can pass a returned share result through to the
     * implementation.
     */
    fun shareActivityOnResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent)
    /**
     * 每个分享的开始都应该先调用他
     */
    fun shareRelease(activity: Activity)

    /**
     * 分享视频或者链接等
     */
    fun openYouMengShare(activity: Activity, shareBean: ShareBean, listener:PopupWindow.OnDismissListener, onShareListener: OnShareListener?)

    /**
     * Overload that takes a single ShareConfig instead of a ShareBean plus separate dismiss and
     * share listeners.
     */
    fun openYouMengShare(activity: Activity, shareConfig: ShareConfig)

    /**
     * 本地分享
     */
    fun openNativeShare(activity: Activity, shareBean: ShareBean)

    /**
     * 初始化极光推送
     */
    fun initJPush(context: Context, jpushcallBack: JPushCallBack,udeskCallBack: UdeskCallBack)

    fun preinitUmeng(key:String)

    fun initAliLogin(
        activity: LoginActivity,
        mPresenter: LoginPresenter,
        handlerListener: ChangeLoginHandlerListenerImp
    )

    fun umengStatisticsAliLogin(activity: Activity, code: String?, msg: String?)

    fun umengResume(activity: Activity)

    fun umengPaused(activity: Activity)

    fun initCustomerService(context: Context)

    fun initFirebaseMessaging()

    fun onKillProcess(context: Context)

    /**
     * 重新开启推送
     */
    fun resumePush(context:Context)

    /**
     * Counterpart of resumePush, which turns push back on after this call.
     */
    fun stopPush(context: Context)

    fun toCustomerService(context: Context)

    fun setUmengDebugMode()


    fun getJPushNotificationId():String
    fun getJPushExtra():String
    fun currentConnectUnReadMsgCount():Int
    fun setAlias(alias: String?, tag: String?)

}
