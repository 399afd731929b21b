/*
 * Starts a WeChat payment. waitingForWeixinpay copies the server's order fields from a JSON object
 * into a Builder. Then build turns those fields into a PayReq and sends it through a lazily
 * created, registered SDK handle. If sending fails, an alert is shown on the caller's context,
 * which is held only weakly. detach clears that reference, then unregisters and detaches the
 * handle.
 */
package net.zennelia.admin.wxapi

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference
import net.zennelia.admin.App
import net.zennelia.admin.R

class WXPay(context: Context) {
    /**
     * Weak, so get() yields null once the context is collected or detach has run, and the alert is
     * then skipped.
     */
    val mContext: WeakReference<Context> by lazy {
       WeakReference(context)
    }
    /**
     * Registers the app id on first access, before any request is sent through it.
     */
    val api: IWXAPI by lazy {
        val wxapi = WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WECHAT_APP_ID", true)
        wxapi.registerApp("YOUR_WECHAT_APP_ID")
        return@lazy wxapi
    }

    fun build(builder: Builder) {
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.nonceStr = builder.nonceStr
        request.prepayId = builder.prepayId
        request.sign = builder.sign
        request.timeStamp = builder.timeStamp
        request.packageValue = builder.packageValue
        request.partnerId = builder.partnerId

        val msg = WXTextObject(request.toString())
        val wxMediaMessage = WXMediaMessage(msg)

        val req = SendMessageToWX.Req()
        req.transaction = builder.transaction
        req.message = wxMediaMessage
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        // sendReq returns false when the request is not dispatched to WeChat; the user is then
        // told the payment did not finish.
        if (!api.sendReq(request)) {
            if (mContext != null) {
                val context = mContext.get()
                if (context != null) {
                    AlertDialog.Builder(context).setMessage(R.string.pay_un_finish).show()
                }

            }

        }
    }

    fun detach() {
        this.mContext.clear()
        api.unregisterApp()
        api.detach()
    }

    fun waitingForWeixinpay(obj: JsonObject) {
        val builder = Builder()
        // Every key must be present: a missing key makes obj[key] null, and asString then throws
        // before anything is sent. Note that timeStamp is read from time_start.
        builder.nonceStr = obj["nonce_str"].asString
        builder.prepayId = obj["prepay_id"].asString
        builder.sign = obj["sign"].asString
        builder.timeStamp = obj["time_start"].asString
        builder.partnerId = obj["partner_id"].asString
        builder.packageValue = obj["package_value"].asString
        build(builder)
    }
    class Builder {
        /**
         * Defaults to the Builder's creation time in milliseconds, as a string.
         */
        var transaction = System.currentTimeMillis().toString()
        var nonceStr: String = ""
        var prepayId: String = ""
        var sign: String = ""
        var timeStamp: String = ""
        var partnerId: String = ""
        var packageValue: String = ""
    }
}
