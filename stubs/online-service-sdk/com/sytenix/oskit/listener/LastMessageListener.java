// Stand-in for the online-service chat SDK's last-message listener (SDK not served here): the unread
// count and last message of a visitor.
package com.sytenix.oskit.listener;

public interface LastMessageListener {
    void onLastMessage(int unreadCount, String lastMessage);
}
