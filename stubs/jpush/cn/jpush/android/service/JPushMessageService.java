// Stand-in for JPush's cn.jpush.android.service.JPushMessageService (cn.jiguang.sdk:jpush not served
// here): the service whose callbacks the app overrides to hear of notifications. Nothing delivers
// pushes here; the callbacks run when something calls them.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.NotificationMessage;

public class JPushMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
