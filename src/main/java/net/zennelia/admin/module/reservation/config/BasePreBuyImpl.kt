/*
 * Narrows the reservation configuration for pre-buy screens by changing only the first date label,
 * the empty second date label and the three total titles. Everything else is inherited from
 * BaseReservationImpl.
 */
package net.zennelia.admin.module.reservation.config

import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager

abstract class BasePreBuyImpl : BaseReservationImpl() {
    override fun getAllTimeText(): String =ConstantKeyManager.getKeyText(R.string.Option_delivery_bookDate)
    override fun getAllTimeText2(): String ="" //预购不需要时间2（发货时间）

    override fun getManagerTotleContent(): TotalTitleData = TotalTitleData(ConstantKeyManager.getKeyText(R.string.Order_recieveShort), ConstantKeyManager.getKeyText(R.string.Order_notRecieveShort), ConstantKeyManager.getKeyText(R.string.Option_Book_book))



}
