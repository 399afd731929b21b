/*
 * Shows reservation goods search results as product rows with three quantities: shipped, unshipped
 * in orange, and a total built from oneNum and packNum. Each quantity is formatted against the
 * unit number from getUnitNumber. searchResult merges ReservationGoodsResponse pages into the
 * shared list using the inherited page and last fields. onSearchClick routes the query to the
 * presenter's reservation search.
 */
package net.zennelia.admin.module.search

import android.view.LayoutInflater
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

class ReservationISearch : SearchFunCImpl() {
    override fun getHolder(inflater: LayoutInflater, parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return ReservationItemViewHolder(inflater.inflate(R.layout.item_reservation_goods, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, objects: List<ISearch>, listener: SearchAdapter.OnItemClickListener?) {
        val itemVH = holder as ReservationItemViewHolder
        val info = objects[position] as ReservationInfo
        // A fresh builder is made on every bind and assigned before updateData, so a recycled view
        // redraws from this row's values only.
        val builder = ItemProductView.Builder()
        builder.imageUrl = info.imgUrl
        builder.titleCode = info.itemRef
        // Each quantity pair is parsed from strings to BigDecimal and formatted with the same unit
        // number, so all three columns share one unit basis.
        builder.leftText = QuantityFormatUtils.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(info.shippedOneQuantity), BigDecimalUtils.stringToBigdecimal(info.shippedQuantity), getUnitNumber(info), true)
        builder.centerText = QuantityFormatUtils.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(info.unShippedOneQuantity), BigDecimalUtils.stringToBigdecimal(info.unshippedQuantity), getUnitNumber(info), true)
        builder.centerColor = R.color.orange
        builder.rightText = QuantityFormatUtils.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(info.oneNum), BigDecimalUtils.stringToBigdecimal(info.packNum), getUnitNumber(info), true)
        itemVH.itemProductView.builder = builder
        itemVH.itemProductView.updateData()
        // The click only runs the fast-double-click check; it opens nothing
        itemVH.itemView.setOnClickListener { AndroidUtil.isFastDoubleClick() }
    }

    /**
     * Returns 1 when both the one-num package flag and the stock X1 setting are on. Otherwise it
     * parses the item's unitNumber, passing BigDecimal.ONE as the fallback, so "12" gives 12.
     */
    private fun getUnitNumber( item: ReservationInfo):BigDecimal{
        return if (EnableHelper.isOneNumNeedShowPackage() && DataManager.getInstance().isStockX1Show) BigDecimalUtils.intToBigDecimal(
            1
        ) else BigDecimalUtils.stringToBigdecimal(item.unitNumber, BigDecimal.ONE)
    }

    override fun searchResult(response: Response, data: MutableList<ISearch>, adapter: SearchAdapter) {
        val result = response as ReservationGoodsResponse
        // Page 1 clears old results, and later pages append to them.
        if (page == 1) {
            data.clear()
        }
        last = result.isLast
        data.addAll(result.list)
        adapter.notifyDataSetChanged()
    }

    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        presenter.reservationSearch(params)
    }

    override fun setHint(etSearch: EditText) {
        etSearch.setHint(R.string.Product_enterNumber)
    }
}
