// Stand-in for JPush's cn.jpush.android.api.NotificationMessage (cn.jiguang.sdk:jpush not served
// here): a push notification as handed to JPushMessageService.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /** The notification's extras, a JSON object text. */
    public String notificationExtras;
}
