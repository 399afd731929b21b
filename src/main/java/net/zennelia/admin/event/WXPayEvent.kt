package net.zennelia.admin.event

/**
 * Result of a WeChat payment, posted on RxBus by WXPayEntryActivity: [code] is WeChat's error
 * code, 0 for success.
 */
class WXPayEvent(val code: Int)
