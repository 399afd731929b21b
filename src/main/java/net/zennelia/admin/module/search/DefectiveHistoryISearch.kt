/*
 * Defective goods history search merges any extra parameters into the request and calls
 * presenter.defectiveHistorySearch. DefectiveHistoryResponse pages go into the shared list. Each
 * DefectiveGoods row is shown in a DefectiveGoodsItemHolder with its image, item reference, sales
 * and defect quantities, defective stock and defect rate, and every bound holder is kept from
 * recycling.
 */
package net.zennelia.admin.module.search

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.solriro.zennelia.common.utils.BigDecimalUtils

import java.math.BigDecimal

import net.zennelia.admin.R
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.util.ZenneliaUtil
import net.zennelia.admin.util.QuantityFormatUtils
import net.zennelia.lib.core.bean.DefectiveGoods
import net.zennelia.lib.core.bean.DefectiveHistoryResponse
import net.zennelia.lib.core.bean.ISearch
import net.zennelia.lib.core.bean.Response

class DefectiveHistoryISearch : SearchFunCImpl() {
    /**
     * Replaced as a whole by setExtraParam and merged into the parameters on every search; it is
     * empty until then.
     */
    private var extraParam: Map<String, String> = mapOf()

    override fun searchResult(response: Response, data: MutableList<ISearch>, adapter: SearchAdapter) {
        // Clearing happens before the type check, so on page 1 the list is emptied even when the
        // response turns out to be another type.
        if (page == 1) {
            data.clear()
        }
        // A response of any other type stops here without changing isLast or notifying the
        // adapter.
        if (response !is DefectiveHistoryResponse) return
        isLast = response.isLast
        data.addAll(response.list)
        adapter.notifyDataSetChanged()
    }



    override fun onSearchClick(presenter: SearchPresenter, params: MutableMap<String, String>) {
        if (extraParam.isNotEmpty()){
            // putAll overwrites any entry that uses the same key.
            params.putAll(extraParam)
        }

        presenter.defectiveHistorySearch(params)
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, objects: MutableList<ISearch>, listener: SearchAdapter.OnItemClickListener?) {
        // The cast runs before the holder check, so a non-DefectiveGoods item throws whatever the
        // holder type is.
        val defectiveGoods: DefectiveGoods = objects[position] as DefectiveGoods
        if (holder is DefectiveGoodsItemHolder){
            holder.image.loadView(ZenneliaUtil.getFixedImageUri(defectiveGoods.img, true))
            holder.itemRef.text = defectiveGoods.itemRef
            // BigDecimal.ZERO is passed as the default value and the text is formatted with the
            // QUANTITY precision strategy.
            holder.tvTotalSales.text = PrecisionStrategyHelper.stringToString(defectiveGoods.saleQuantity, BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY, true)
            holder.tvDefectQuantity.text = PrecisionStrategyHelper.stringToString(defectiveGoods.defectiveQuantity, BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY, true)
            // Unlike the reservation rows, unitNumber is taken from the item with no override, and
            // the last argument is false.
            holder.tvDefectiveStock.text = QuantityFormatUtils.formatQuantityByUnitAndAppType(BigDecimalUtils.stringToBigdecimal(defectiveGoods.defectiveStockOne), BigDecimalUtils.stringToBigdecimal(defectiveGoods.defectiveStock), BigDecimalUtils.stringToBigdecimal(defectiveGoods.unitNumber), false)

            val defectiveRate = defectiveGoods.defectiveRate
            // A null or empty rate shows "0.00%".
            if (null!=defectiveRate && defectiveRate.isNotEmpty()){
                holder.tvDefectRate.text = defectiveRate
            }else{
                holder.tvDefectRate.text = "0.00%"
            }

            holder.itemView.setOnClickListener {
            }
        }

        // The holder is marked non-recyclable, so RecyclerView will not reuse it for another
        // position.
        holder.setIsRecyclable(false)
    }

    override fun getHolder(inflater: LayoutInflater, parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_defective_goods, parent, false)
        return DefectiveGoodsItemHolder(view)
    }


    /**
     * The new map takes effect on the next onSearchClick.
     */
    fun setExtraParam(param: Map<String, String>) {
        this.extraParam = param
    }

    override fun setHint(etSearch: EditText) {
        etSearch.setHint(R.string.Product_enterNumber)
    }
}
