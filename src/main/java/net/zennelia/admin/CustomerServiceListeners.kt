/*
 * Adapters that connect the customer-service and online-chat SDK callbacks to the rest of the app.
 * Notification callbacks go to CustomerServiceManager, and the unread count goes onto RxBus for
 * subscribers. Initialisation results are only logged. A connection result either opens the SDK's
 * session screen or shows a toast.
 */
package net.zennelia.admin

import android.content.Context
import com.solriro.zennelia.common.utils.L
import com.sytenix.oskit.TOSClientKit
import com.sytenix.oskit.listener.TOSInitListener
import com.sytenix.oslib.listener.OnlineConnectResultCallback
import net.zennelia.admin.util.CustomerServiceManager
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import udesk.sdk.demo.FunctionCallBack
import udesk.sdk.demo.NotificationListener
import udesk.sdk.demo.UnreadMsgListener

/**
 * Push notifications that reach the customer-service SDK go the same way as JPush ones.
 */
internal class UdeskNotificationListener : NotificationListener {
    override fun onNotificationReceive(extras: String) {
        // Arrival and tap are handled separately: arrival goes to the receive handler, and a tap
        // goes to the deal handler.
        CustomerServiceManager.jpushMsgReceiveHandle(extras)
    }

    override fun onNotificationClick(extras: String) {
        CustomerServiceManager.jpushMsgDealHandle(extras)
    }
}

/**
 * The unread customer-service message count goes out as event 129 (the chat badge).
 */
internal class UdeskUnreadListener : UnreadMsgListener {
    override fun onUnreadCount(count: Int) {
        // Every subscriber of the default bus gets the raw count, including zero.
        RxBus.getDefault().post(BaseEvent(Event.EVENT_CHAT_UNREAD, count))
    }
}

/**
 * The chat screen is configured without extra function buttons: a tap is only logged.
 */
internal class UdeskFunctionCallBack : FunctionCallBack {
    override fun callBack(context: Context, id: Int, name: String) {
        L.i("客服功能按钮: $id $name")
    }
}

/**
 * Both outcomes are only logged, at info level on success and at error level with code and
 * description on failure; nothing here retries.
 */
internal class TosInitListener : TOSInitListener {
    override fun onInitSuccess() {
        L.i("在线客服初始化成功")
    }

    override fun onInitError(errorCode: Int, errorDesc: String) {
        L.e("在线客服初始化失败: $errorCode $errorDesc")
    }
}

/**
 * Once connected, the chat screen opens; a failure is shown.
 */
internal class TosConnectListener(private val context: Context) : OnlineConnectResultCallback {
    override fun onSuccess() {
        // The session screen is started with the Context given at construction, so that Context
        // must still be usable when the connection completes.
        TOSClientKit.startSessionActivity(context)
    }

    override fun onError(errorCode: Int, errorDesc: String) {
        // Only the description is shown to the user; the error code is dropped.
        ToastUtils.showShort(context, errorDesc)
    }
}
