/*
 * Reservation goods search lists share their behaviour here. Search parameters get the chosen
 * customer, paged ReservationGoodsResponse pages are merged into the adapter's list, and each
 * ReservationInfo row is bound to an ItemProductView. Every row shows shipped and unshipped
 * quantities, plus a third quantity that depends on the inherited action string, and that same
 * action also picks the colour of the middle text. Subclasses only decide what a row tap does,
 * through onReservationClick.
 */
package net.zennelia.admin.module.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.solriro.zennelia.common.utils.BigDecimalUtils

import java.math.BigDecimal

import net.zennelia.admin.R
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.EnableHelper
import net.zennelia.admin.module.reservation.ReservationItemViewHolder
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.QuantityFormatUtils
import net.zennelia.admin.widget.ItemProductView
import net.zennelia.lib.core.bean.ISearch
import net.zennelia.lib.core.bean.ReservationGoodsResponse
import net.zennelia.lib.core.bean.ReservationInfo
import net.zennelia.lib.core.bean.Response

abstract class BaseGoodsManageISearch : SearchFunCImpl() {

    /**
     * Only adds the client_id filter; no presenter request is made in this override.
     */
    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        // A customerId of -1 means no customer is selected, so no client_id key is put in that
        // case.
        if (customerId != -1L) {
            params["client_id"] = customerId.toString()
        }
    }

    override fun searchResult(response: Response, data: MutableList<ISearch>, adapter: SearchAdapter) {
        // Any other Response type makes this cast throw ClassCastException.
        val reservationResponse = response as ReservationGoodsResponse
        // Page 1 means a fresh search, so old rows are dropped; later pages are appended to what
        // is already listed.
        if (page == 1) {
            data.clear()
        }
        // Kept so the paging logic knows whether another page can be requested.
        isLast = reservationResponse.isLast
        data.addAll(reservationResponse.list)
        adapter.notifyDataSetChanged()
    }

    override fun getHolder(inflater: LayoutInflater, parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return ReservationItemViewHolder(inflater.inflate(R.layout.item_reservation_goods, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, objects: MutableList<ISearch>, listener: SearchAdapter.OnItemClickListener?) {
        val viewHolder = holder as ReservationItemViewHolder
        val data = objects[position] as ReservationInfo
        val builder: ItemProductView.Builder = ItemProductView.Builder().apply {
            imageUrl = data.imgUrl
            titleCode = data.itemRef
            // Each quantity is passed as its single-unit amount and pack amount together with the
            // unit size from getUnitNumber; for example, shippedOneQuantity "3", shippedQuantity
            // "2" and unit number 12 go in as 3, 2 and 12.
            leftText = QuantityFormatUtils.formatQuantityByUnitAndAppType(
                BigDecimalUtils.stringToBigdecimal(data.shippedOneQuantity), BigDecimalUtils.stringToBigdecimal(data.shippedQuantity),
                getUnitNumber(data), true
            )
            centerText = QuantityFormatUtils.formatQuantityByUnitAndAppType(
                BigDecimalUtils.stringToBigdecimal(data.unShippedOneQuantity), BigDecimalUtils.stringToBigdecimal(data.unshippedQuantity),
                getUnitNumber(data), true
            )
            // The four listed actions show the middle text in orange; every other action shows it
            // in black.
            when (action) {
                "shipping.history", "pre.sell.manage", "part.shipping.manage", "pre.sell.history" -> {
                    centerColor = R.color.orange
                }
                else -> {
                    centerColor = R.color.black
                }
            }
            // Pre-sell and pre-buy screens show reserved quantities, and shipping or receiving
            // screens show oneNum and packNum. Any other action sets no rightText, so the builder
            // keeps its default.
            when (action) {
                "pre.sell.manage", "pre.buy.manage", "pre.buy.history", "pre.sell.history" -> {
                    rightText = QuantityFormatUtils.formatQuantityByUnitAndAppType(
                        BigDecimalUtils.stringToBigdecimal(data.reservationOne), BigDecimalUtils.stringToBigdecimal(data.reservation),
                        getUnitNumber(data), true
                    )
                }
                "part.receiving.manage", "shipping.history", "part.shipping.manage", "receive.history" -> {
                    rightText = QuantityFormatUtils.formatQuantityByUnitAndAppType(
                        BigDecimalUtils.stringToBigdecimal(data.oneNum), BigDecimalUtils.stringToBigdecimal(data.packNum),
                        getUnitNumber(data), true
                    )
                }
            }
        }
        // The builder has to be assigned before updateData, which renders from it.
        viewHolder.itemProductView.builder = builder
        viewHolder.itemProductView.updateData()
        viewHolder.itemView.setOnClickListener {
            // Repeated taps in quick succession are dropped so the click handler runs once.
            if (AndroidUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            onReservationClick(it, data)
        }
    }

    /**
     * Returns 1 when both display flags are on, which makes the quantities formatted as single
     * units. Otherwise it parses the item's unitNumber, for example "12" gives 12, with
     * BigDecimal.ONE passed as the default.
     */
    private fun getUnitNumber(item: ReservationInfo): BigDecimal {
        if (EnableHelper.isOneNumNeedShowPackage() && DataManager.getInstance().isStockX1Show) {
            return BigDecimalUtils.intToBigDecimal(1)
        }
        return BigDecimalUtils.stringToBigdecimal(item.unitNumber, BigDecimal.ONE)
    }


    override fun setHint(etSearch: EditText) {
        etSearch.setHint(R.string.Product_enterNumber)
    }

    /**
     * Called with the tapped row's view and its ReservationInfo after the double-click check.
     */
    abstract fun onReservationClick(v: View, item: ReservationInfo)
}
