// Stand-in for the Udesk demo wrapper's notification listener (chat SDK not served here): given the
// extras of a push notification that arrived or was tapped.
package udesk.sdk.demo;

public interface NotificationListener {
    void onNotificationReceive(String extras);

    void onNotificationClick(String extras);
}
