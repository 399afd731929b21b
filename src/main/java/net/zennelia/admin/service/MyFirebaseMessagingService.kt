/*
 * Receives Firebase Cloud Messaging callbacks in a service and forwards each refreshed
 * registration token to the app's RxBus as an EVENT_FCM_TOKEN event, where other components can
 * subscribe to it.
 */
package net.zennelia.admin.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus

class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object{
        private const val TAG = "MyFirebaseMsgService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            scheduleJob()
        }
    }

    /**
     * Called if the FCM registration token is updated.
     */
    override fun onNewToken(token: String) {

        // 将token转化给自己的Event
        sendRegistrationToServer(token)
    }

    private fun scheduleJob() {}

    private fun handleNow() {}

    /**
     * Posts on the default RxBus instance, with the token carried as the event payload; a null
     * token is passed along unchanged.
     */
    fun sendRegistrationToServer(token: String?) {
        // 231：推送token更新事件
        RxBus.getDefault().post(BaseEvent(Event.EVENT_FCM_TOKEN, token))

    }

    private fun sendNotification(messageBody: String) {
    }
}
