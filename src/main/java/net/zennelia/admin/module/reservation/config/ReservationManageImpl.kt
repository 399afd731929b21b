/*
 * This is the plain reservation configuration: BaseReservationImpl supplies the behaviour, and
 * only the title is overridden, taken from the reservation_manage string.
 */
package net.zennelia.admin.module.reservation.config

import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager

/**
 * Any other action: the booking (reservation) list.
 */
class ReservationManageImpl : BaseReservationImpl() {
    override fun getTitle(): String = ConstantKeyManager.getKeyText(R.string.reservation_manage)
}
