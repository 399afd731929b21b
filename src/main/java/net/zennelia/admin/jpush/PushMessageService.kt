/*
 * Passes JPush notification events to the Udesk SDK. When a notification arrives or is tapped, its
 * extras are handed to the listener registered on the UdeskManager singleton, if one is set. The
 * arrival callback runs the base class handling first. The tap callback never calls super, so the
 * listener is the only handling a tap gets here.
 */
package net.zennelia.admin.jpush

import android.content.Context
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageService
import udesk.sdk.demo.UdeskManager

/**
 * <pre>
 *     desc    : 推送通知服务
 * </pre>
 */
class PushMessageService : JPushMessageService() {
    // 接收推送消息回调
    override fun onNotifyMessageArrived(
        context: Context?,
        notificationMessage: NotificationMessage
    ) {
        super.onNotifyMessageArrived(context, notificationMessage)
        val notificationExtras = notificationMessage.notificationExtras
        if (UdeskManager.getInstance().notificationListener!=null){
            UdeskManager.getInstance().notificationListener.onNotificationReceive(notificationMessage.notificationExtras);
        }
    }

    // 推送消息点击回调
    override fun onNotifyMessageOpened(
        context: Context?,
        notificationMessage: NotificationMessage
    ) {
        val notificationExtras = notificationMessage.notificationExtras
        if (UdeskManager.getInstance().notificationListener!=null){
            UdeskManager.getInstance().notificationListener.onNotificationClick(notificationMessage.notificationExtras);
        }
    }
}
