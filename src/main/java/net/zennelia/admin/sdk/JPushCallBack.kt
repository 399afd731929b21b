/*
 * Implementations receive only the raw extras string and parse the JSON themselves.
 */
package net.zennelia.admin.sdk

/**
 * Push notifications: [jpushMsgDeal] when the user taps one, [jpushMsgReceive] when one arrives;
 * both get the notification's extras (JSON).
 */
interface JPushCallBack {
    fun jpushMsgDeal(extras: String)

    fun jpushMsgReceive(extras: String)
}
