// Stand-in for the Udesk demo wrapper's unread-count listener (chat SDK not served here): given the
// number of unread chat messages.
package udesk.sdk.demo;

public interface UnreadMsgListener {
    void onUnreadCount(int count);
}
