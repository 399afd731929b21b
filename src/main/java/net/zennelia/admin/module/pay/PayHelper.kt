/*
 * Runs Alipay and WeChat payments from one shared object and reports Alipay outcomes to a single
 * listener. init must run first because it creates the WXPay instance and the Handler.
 * waitingForAliPay uses the lateinit handler, so calling it earlier throws. The Alipay call
 * blocks, so it runs on a new thread, and its result map is posted back to the handler, which
 * turns it into a PayListener callback.
 */
package net.zennelia.admin.module.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.google.gson.JsonObject
import com.solriro.zennelia.common.utils.L
import net.zennelia.admin.wxapi.WXPay

object PayHelper {
    val SDK_PAY_FLAG = 1

    val PAY_RESULT_SUCCESS = 0
    val PAY_RESULT_FAILED = 1
    val PAY_RESULT_CANCEL = 2
    val PAY_RESULT_UNKNOWN = -1//未知错误

    lateinit var mHandler: Handler
    var wxPay: WXPay? = null
    var payListener: PayListener? = null

    var hasInit = false

    @SuppressLint("HandlerLeak")
    fun init(context: Context) {
        hasInit = true
        wxPay = WXPay(context)
        // The no-argument Handler binds to the calling thread's Looper, so init has to be called
        // from a thread that has one, and results are delivered on that thread.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    SDK_PAY_FLAG -> {
                        val payResult = msg.obj as Map<String, String>
                        L.e("支付宝支付结果：" + payResult)
                        val success = payResult["resultStatus"] == "9000"
                        if (success) {
                            payListener?.onPayResult(PAY_RESULT_SUCCESS, "")
                        } else {
                            payListener?.onPayResult(PAY_RESULT_FAILED, payResult["memo"] ?: "")
                        }
                    }
                }
            }
        }
    }

    fun release() {
        if (hasInit) {
            wxPay?.detach()
            hasInit = false
        }
        payListener = null
    }

    fun waitingForAliPay(orderInfo: String?, activity: Activity) {
        val runnable = Runnable {
            val alipay = PayTask(activity)
            val result: Map<String, String> = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    fun waitingForWeixinPay(`object`: JsonObject) {
        wxPay?.waitingForWeixinpay(`object`)
    }
}
