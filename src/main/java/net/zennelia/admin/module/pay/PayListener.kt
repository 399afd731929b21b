/*
 * Receives a PayHelper payment outcome code together with a message.
 */
package net.zennelia.admin.module.pay

interface PayListener {
    fun onPayResult(state: Int, msg: String)
}
