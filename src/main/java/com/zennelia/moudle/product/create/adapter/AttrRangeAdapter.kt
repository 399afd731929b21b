/*
 * Edits a tiered price table for one product attribute, where each non-header row holds a starting
 * quantity, a price and a generated preview string. Tapping a quantity or price cell loads its
 * text into the activity's shared input field and opens the custom keyboard, and the confirm
 * button validates the value against neighbouring rows before writing it back. After each add,
 * remove or confirmed edit, updateDetail rebuilds the range previews, resetSelectValues copies
 * complete rows into attributeItem.selectValue, and the whole list is redrawn. lastIndex remembers
 * the last tapped row so its highlight can be cleared.
 */
package com.zennelia.moudle.product.create.adapter

import android.text.InputType
import android.view.View
import androidx.core.content.ContextCompat
import com.zennelia.base.MRecyclerBaseAdapter
import com.zennelia.domain.response.AttributeItem
import com.zennelia.domain.response.PriceRangeValue
import com.zennelia.domain.response.PriceRangeWrapper
import com.zennelia.moudle.product.R
import com.zennelia.moudle.product.create.CreateProductActivity
import com.zennelia.moudle.product.create.enableCustomerInputKeyBoard
import com.zennelia.moudle.product.create.getUnitName
import com.solriro.zennelia.common.kotlinExtend.rxClick
import com.solriro.zennelia.common.utils.L
import com.solriro.zennelia.common.utils.SystemUtils
import com.solriro.zennelia.common.utils.ToastUtils
import java.math.BigDecimal

class AttrRangeAdapter(
    var context: CreateProductActivity,
    attrRanges: MutableList<PriceRangeWrapper>?,
    var attributeItem: AttributeItem
) : MRecyclerBaseAdapter<PriceRangeWrapper, AttrViewHolder>(context, attrRanges) {
    /**
     * Position of the row whose quantity or price cell was tapped last, or -1 before any tap. The
     * checks below act only when it is above 0, so a selection at position 0 is never rebound.
     */
    private var lastIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.item_attrs_range_view
    }

    override fun getHolder(convertView: View): AttrViewHolder {
        return AttrViewHolder(convertView)
    }

    override fun getItemView(
        holder: AttrViewHolder,
        item: PriceRangeWrapper,
        position: Int
    ) {
        // Every bind starts both cells white, which is how notifyItemChanged on a previously
        // selected row clears its highlight.
        holder.tvQuantity.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        holder.tvPrice.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        if (item.isHeader) {
            holder.tvOperation.text = item.value?.operation
            holder.tvMinus.visibility = View.GONE
            holder.tvOperation.setTextColor(ContextCompat.getColor(mContext, R.color.black33))
        } else {
            holder.tvOperation.text = "+"
            holder.tvMinus.text = "—"
            holder.tvMinus.visibility = View.VISIBLE
            // Item count minus one. With add disabled at 3 or more and remove at 1 or less, these
            // buttons never take the list above four items or below two.
            val count = itemCount - 1
            if (count >= 3) {
                holder.tvOperation.isEnabled = false
                holder.tvOperation.setTextColor(ContextCompat.getColor(mContext, R.color.light_gray))
            } else {
                holder.tvOperation.isEnabled = true
                holder.tvOperation.setTextColor(ContextCompat.getColor(mContext, R.color.black33))
            }
            if (count <= 1) {
                holder.tvMinus.isEnabled = false
                holder.tvMinus.setTextColor(ContextCompat.getColor(mContext, R.color.light_gray))
            } else {
                holder.tvMinus.isEnabled = true
                holder.tvMinus.setTextColor(ContextCompat.getColor(mContext, R.color.black33))
            }
            rxClick(holder.tvOperation) {
                // Builds a new list with an empty row appended. The new row has nothing to
                // preview, so only resetSelectValues runs before the redraw.
                dataList!!.let {
                    val wrappers: MutableList<PriceRangeWrapper> = it.toMutableList()
                    wrappers.add(PriceRangeWrapper(false, PriceRangeValue()))
                    setData(wrappers)
                    resetSelectValues()
                    notifyDataSetChanged()
                }
            }
            rxClick(holder.tvMinus) {
                dataList!!.run {
                    val itemList = toMutableList()
                    L.e("${itemList.size} current position $position")
                    // Removes this row by its bound position. updateDetail then makes the row
                    // before the gap range up to the next remaining quantity.
                    itemList.removeAt(position)
                    setData(itemList)
                    resetSelectValues()
                    updateDetail()
                    notifyDataSetChanged()
                }
            }
            rxClick(holder.tvQuantity) {
                // If a different row above position 0 was selected, rebinding it turns its cells
                // white. Otherwise this row's price cell is cleared, so only the quantity cell
                // stays highlighted.
                if (lastIndex != position && lastIndex > 0) {
                    notifyItemChanged(lastIndex)
                } else {
                    holder.tvPrice.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }
                lastIndex = position
                // After 200 ms the cell is highlighted, and the shared input gets a signed integer
                // type and the cell's text with the cursor at its end. The custom keyboard then
                // opens at the cell's on-screen y coordinate.
                context.etInput.postDelayed({
                    holder.tvQuantity.setBackgroundColor(ContextCompat.getColor(context, R.color.colorLine))
                    context.etInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                    context.etInput.setText(holder.tvQuantity.text)
                    context.etInput.setSelection(holder.tvQuantity.text.length)
                    val location = IntArray(2)
                    holder.tvQuantity.getLocationOnScreen(location)
                    enableCustomerInputKeyBoard(mContext, location[1].toFloat())
                    // The confirm handler uses this row's position and item. A value that passes
                    // checkQuantity is written to the model and the cell, the input is cleared,
                    // previews and selected values are rebuilt, and the keyboard is hidden. A
                    // failing value changes nothing apart from the toast.
                    rxClick(context.btnConfirm) {
                        if (checkQuantity(position, context.etInput.text.toString())) {
                            item.value?.startQuantity = context.etInput.text.toString()
                            holder.tvQuantity.text = context.etInput.text
                            context.etInput.setText("")
                            updateDetail()
                            resetSelectValues()
                            notifyDataSetChanged()
                            SystemUtils.hideKeyBoard(context.etInput)
                        }
                    }
                }, 200)
            }
            rxClick(holder.tvPrice) {
                if (lastIndex != position && lastIndex > 0) {
                    notifyItemChanged(lastIndex)
                } else {
                    holder.tvQuantity.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }
                lastIndex = position
                context.etInput.postDelayed({
                    // Follows the same flow as the quantity cell, but the input accepts decimals
                    // and confirm validates with checkPrice before storing the price.
                    holder.tvPrice.setBackgroundColor(ContextCompat.getColor(context, R.color.colorLine))
                    context.etInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    context.etInput.setText(holder.tvPrice.text)
                    context.etInput.setSelection(holder.tvPrice.text.length)
                    val location = IntArray(2)
                    holder.tvPrice.getLocationOnScreen(location)
                    enableCustomerInputKeyBoard(mContext, location[1].toFloat())
                    rxClick(context.btnConfirm) {
                        if (checkPrice(position, context.etInput.text.toString())) {
                            item.value?.price = context.etInput.text.toString()
                            holder.tvPrice.text = context.etInput.text
                            context.etInput.setText("")
                            updateDetail()
                            resetSelectValues()
                            notifyDataSetChanged()
                            SystemUtils.hideKeyBoard(context.etInput)
                        }
                    }
                }, 200)
            }
        }
        // Set for header and data rows alike, after the click wiring. A row without a value shows
        // empty cells.
        holder.tvQuantity.text = item.value?.startQuantity
        holder.tvPrice.text = item.value?.price
        holder.tvPreview.text = item.value?.detail
    }

    /**
     * Quantities must rise strictly down the list: the value must exceed the nearest earlier
     * non-empty quantity and stay below the nearest later one. With 10 before and 50 after, 30
     * passes, while 10 or 50 shows a toast and returns false. Empty input counts as 0.
     */
    private fun checkQuantity(position: Int, quantity: String?): Boolean {
        val nextItem = findNextItem(position) { item ->
            item.value?.startQuantity?.isNotEmpty() ?: false
        }
        val beforeItem = findBeforeItem(position) { item ->
            item.value?.startQuantity?.isNotEmpty() ?: false
        }
        val currentQuantity = quantity?.takeIf { it.isNotEmpty() }?.toInt() ?: 0
        val beforeQuantity = beforeItem?.value?.startQuantity?.takeIf { it.isNotEmpty() }?.toInt() ?: 0
        val nextQuantity = nextItem?.value?.startQuantity?.takeIf { it.isNotEmpty() }?.toInt() ?: 0
        if (((beforeItem != null && currentQuantity <= beforeQuantity) || (nextItem != null && currentQuantity >= nextQuantity))) {
            ToastUtils.showShort(mContext, R.string.set_correct_purchase_quantity)
            return false
        }
        return true
    }

    /**
     * if no find previous item maches the block it will return null
     */
    private fun findBeforeItem(
        position: Int,
        block: (PriceRangeWrapper) -> Boolean
    ): PriceRangeWrapper? {
        // Positions 0 and 1 get no earlier item, so from position 1 index 0 is not compared.
        if (position < 2) {
            return null
        }
        for (index in position - 1 downTo 0) {
            if (block(dataList!![index])) {
                return dataList!![index]
            }
        }
        return null
    }

    /**
     * if no find next item maches the block it will return null
     */
    private fun findNextItem(
        position: Int,
        block: (PriceRangeWrapper) -> Boolean
    ): PriceRangeWrapper? {
        // The last row has nothing after it. For other rows the scan walks forward to the end of
        // the list.
        if (position == itemCount - 1) {
            return null
        }
        for (index in position + 1 until itemCount) {
            if (block(dataList!![index])) {
                return dataList!![index]
            }
        }
        return null
    }

    /**
     * Prices must fall strictly down the list, the opposite of quantities: the value must be below
     * the nearest earlier non-empty price and above the nearest later one. With 5.00 before and
     * 3.00 after, 4.5 passes and 5 fails. The comparison uses BigDecimal, so 5 and 5.00 count as
     * equal.
     */
    private fun checkPrice(position: Int, price: String?): Boolean {
        val nextItem = findNextItem(position) { item: PriceRangeWrapper ->
            item.value?.price?.isNotEmpty() ?: false
        }
        val beforeItem = findBeforeItem(position) { item: PriceRangeWrapper ->
            item.value?.price?.isNotEmpty() ?: false
        }
        val currentPrice = if (price.isNullOrEmpty()) BigDecimal.ZERO else BigDecimal(price)
        // A found item always has a non-empty price, so the zero branch applies only when no item
        // was found.
        val beforePrice = if (beforeItem == null || beforeItem.value?.price?.isEmpty() != false) BigDecimal.ZERO else {
            BigDecimal(beforeItem.value?.price)
        }
        val nextPrice = if (nextItem == null || nextItem.value?.price?.isEmpty() != false) BigDecimal.ZERO else {
            BigDecimal(nextItem.value?.price)
        }
        if ((beforeItem != null && currentPrice >= beforePrice) || (nextItem != null && currentPrice <= nextPrice)) {
            ToastUtils.showShort(mContext, R.string.set_correct_price_range)
            return false
        }
        return true
    }

    /**
     * Only non-header rows with both a quantity and a price take part, and incomplete rows get an
     * empty preview. Each complete row ranges from its quantity to the next complete row's
     * quantity, and the last one is open-ended. Rows (10, 5.00) and (50, 4.00) read "10 - 50 unit:
     * 5.00" and "≥ 50 unit: 4.00".
     */
    fun updateDetail() {
        val validItems = mutableListOf<PriceRangeWrapper>()
        dataList?.forEachIndexed { _, priceRangeWrapper ->
            if (!priceRangeWrapper.isHeader) {
                if (
                    priceRangeWrapper.value?.startQuantity?.isNotEmpty() ?: false
                    && priceRangeWrapper.value?.price?.isNotEmpty() ?: false
                ) {
                    validItems.add(priceRangeWrapper)
                } else {
                    priceRangeWrapper.value?.detail = ""
                }
            }
        }
        if (validItems.isNotEmpty()) {
            val unitName = context.getUnitName()
            validItems.forEachIndexed { index, it ->
                val first = index == 0
                val last = index == validItems.size - 1
                when {
                    // A single complete row also gets the open-ended form.
                    first && last -> {
                        it.value?.detail = "\u2265 ${it.value?.startQuantity} $unitName: ${it.value?.price}"
                    }
                    last -> {
                        it.value?.detail = "\u2265 ${it.value?.startQuantity} $unitName: ${it.value?.price}"
                    }
                    else -> {
                        val nextWrapper = validItems[index + 1]
                        it.value?.detail =  "${it.value?.startQuantity} - ${nextWrapper.value?.startQuantity} $unitName: ${it.value?.price}"
                    }
                }
            }
        }
    }

    /**
     * Replaces attributeItem.selectValue with a new list of the value objects from complete
     * non-header rows, in list order. With no data the list is empty.
     */
    private fun resetSelectValues() {
        val selectValues = mutableListOf<PriceRangeValue>()
        if (dataList == null) {
            attributeItem.selectValue = selectValues
            return
        }
        dataList!!.forEach {
            //如果它不是标头，而且不是空的
            if (!it.isHeader) {
                if (
                    it.value?.startQuantity?.isNotEmpty() ?: false
                    && it.value?.price?.isNotEmpty() ?: false
                ) {
                    selectValues.add(it.value!!)
                }
            }
        }
        attributeItem.selectValue = selectValues
    }
}
