/*
 * Forwards id (default -1) and name straight to the FilterBean constructor.
 */
package net.zennelia.lib.core.bean

class PaymentBean(id: Long = -1, name: String = "") : FilterBean(id, name)
