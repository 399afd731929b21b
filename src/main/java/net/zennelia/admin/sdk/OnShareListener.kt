/*
 * One method, so Java callers can pass a lambda.
 */
package net.zennelia.admin.sdk

/**
 * Outcome of starting a share: whether it started, and a message saying why not.
 */
interface OnShareListener {
    fun result(success: Boolean, msg: String)
}
