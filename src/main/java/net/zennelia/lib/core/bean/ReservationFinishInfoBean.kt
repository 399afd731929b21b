package net.zennelia.lib.core.bean

/**
 * A filter-panel entry; adds nothing to FilterBean.
 */
class ReservationFinishInfoBean(id: Long = -1L, name: String = "") : FilterBean(id, name)
