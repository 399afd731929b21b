/*
 * Routes a stock-warning event when the JPush notification-opened broadcast arrives. If the app's
 * MainActivity is the top activity of the running task, it posts a plain RxBus event for that
 * screen. Otherwise it launches the stock-warning screen by intent action and leaves a sticky
 * event for that screen to pick up once it subscribes. Every broadcast logs the notification id
 * first; any other action stops there.
 */
package net.zennelia.admin.module.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.wansir.lib.logger.Logger;

import net.zennelia.admin.SDKHelper;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;

@kotlin.Deprecated(message = "jpush 推送消息处理，CustomerServiceManager 已处理")
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e("JpushReceiver  notifactionId:" + (intent.getExtras().getInt(SDKHelper.INSTANCE.getJPushNotificationId())));
        if (intent.getAction() != null) {
            // Only the notification-opened action is handled; other broadcasts reaching this
            // receiver do nothing after the log line.
            if (intent.getAction().equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am.getRunningTasks(1) != null) {  //处理可能出现的空指针
                    java.util.List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                    // An empty task list gives null here, and null falls through to launching the
                    // warning screen.
                    ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
                    if (cn != null && cn.getShortClassName().equals(".module.main.MainActivity")) {
                        RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_STOCK_WARNING_PUSH));
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setAction("net.zennelia.action.stock.warning");
                        // NEW_TASK is required because a receiver's Context is not an Activity.
                        // CLEAR_TOP drops the activities above an existing instance of the target.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                        // The event is sticky so it outlives the startActivity call until the new
                        // screen subscribes. A plain post here could find no subscriber.
                        RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_STOCK_WARNING_PUSH));
                    }
                }
            }
        }
    }
}
