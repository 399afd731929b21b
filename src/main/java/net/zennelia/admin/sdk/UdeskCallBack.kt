/*
 * Implementations get the count, not the messages themselves.
 */
package net.zennelia.admin.sdk

/**
 * New customer-service messages: the number of unread ones.
 */
interface UdeskCallBack {
    fun newMsgCallback(msgCount: Int)
}
