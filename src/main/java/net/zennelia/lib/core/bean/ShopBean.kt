/*
 * Shop filter entry that passes its id and name, defaulting to -1 and empty, to FilterBean.
 */
package net.zennelia.lib.core.bean

class ShopBean(id: Long = -1, name: String = "") : FilterBean(id, name)
