package net.zennelia.admin.util

/**
 * 极光推送
 */
enum class JPUSH_NOTIFY_ACTION(val action: Int) {
    /**
     * 接收消息通知栏
     */
    ACTION_MSG_RECEIVE(0),

    /**
     * 点击消息通知栏
     */
    ACTION_MSG_CLICK(1);
}
