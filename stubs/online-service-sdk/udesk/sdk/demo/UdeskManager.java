// Stand-in for the Udesk demo wrapper's udesk.sdk.demo.UdeskManager (chat SDK not served here). There
// is no chat server here: the manager keeps its context, config, push status and notification
// listener; initChat opens the plain UdeskChatActivity; the unread count is always 0.
package udesk.sdk.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class UdeskManager {
    private static final UdeskManager instance = new UdeskManager();

    private Context context;
    private UdeskAllConfig allConfig;
    private String sdkPushStatus;
    private NotificationListener notificationListener;

    private UdeskManager() {
    }

    public static UdeskManager getInstance() {
        return instance;
    }

    public void init(Context context, int imType) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public UdeskManager setUdeskAllConfig(UdeskAllConfig config) {
        this.allConfig = config;
        return this;
    }

    public UdeskAllConfig getUdeskAllConfig() {
        return allConfig;
    }

    /** Opens the chat screen; nothing happens before init gave a context. */
    public void initChat() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UdeskChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setSdkPushStatus(String status) {
        this.sdkPushStatus = status;
    }

    public String getSdkPushStatus() {
        return sdkPushStatus;
    }

    public int getCurrentConnectUnReadMsgCount() {
        return 0;
    }

    public void getUnreadMessage(final UnreadMsgListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnreadCount(0);
                }
            }
        });
    }

    public void setNotificationListener(NotificationListener listener) {
        this.notificationListener = listener;
    }

    public NotificationListener getNotificationListener() {
        return notificationListener;
    }
}
