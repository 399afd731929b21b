/*
 * Builds and refreshes the cell list for a TableView that shows a product's color and size
 * combinations, in one of two column layouts chosen by SpecificationPrice or NumberPrice. Both
 * layout builders copy the shared ColorSizeValue list into SizeValueBuilder rows grouped by color,
 * then emit header, title, per-size and total cells through tableItemBuilder. changeTableValue and
 * changeBatchTableValue first change the rows of productAttribute.data.selectValue in place. Each
 * then clears priceRangeLayout, rebuilds the cell list for the given type, hands it to
 * tableView.setData and adds tableView back. Single-cell edits go through CreateProductActivity's
 * input row: tapping a cell marks its row as chosen and loads its value, and the confirm button
 * writes the edited text back and redraws.
 */
package com.zennelia.moudle.product.create

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.zennelia.application.BatchActionType
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.domain.response.ColorSizeValue
import com.zennelia.domain.response.ColorValueBuilder
import com.zennelia.domain.response.Mark
import com.zennelia.domain.response.SizeValueBuilder
import com.zennelia.moudle.product.R
import com.zennelia.moudle.widget.customtableview.TableItem
import com.zennelia.moudle.widget.customtableview.TableView
import com.solriro.zennelia.common.kotlinExtend.then
import com.solriro.zennelia.common.utils.DensityUtil
import com.solriro.zennelia.common.utils.SystemUtils
import java.math.BigDecimal

object TableBuilder {

    /**
     * The function form of kotlinExtend's then; inside this object the call would otherwise bind to
     * the infix extension on the object itself.
     */
    private fun <T : Any> then(value: T?, def: T): T = com.solriro.zennelia.common.kotlinExtend.then(value, def)


    /**
     * Values for the type argument: 1 picks the layout with price, quantity, retail price and
     * cargo number columns, and 2 picks the layout with only quantity and cargo number. Any other
     * value redraws with an empty cell list.
     */
    const val SpecificationPrice = 1
    const val NumberPrice = 2



    /**
     * Applies a header batch entry to every color/size row at once, choosing the field by
     * tableItem.mark, then redraws. A mark that is not a batch mark changes no data but still
     * redraws.
     */
    fun changeBatchTableValue(context: Context, batchActionType: BatchActionType,
                              value: String, type: Int, productAttribute: ProductAttribute,
                              rowY: Float, tableItem: TableItem, priceRangeLayout: LinearLayout, tableView: TableView,
                              rowTotalNum: Int, columnTotalNum: Int) {
        val data = productAttribute.data
        // The unchecked cast requires selectValue to hold ColorSizeValue items. The rows are
        // changed through their setters, so the objects held in productAttribute carry every
        // update.
        val selectValue = data.selectValue as List<ColorSizeValue>
        selectValue.forEachIndexed { index, colorSizeValue ->
              when (tableItem.mark) {
                  Mark.SaleNumBatchOperation -> {
                      // getValueUpdateByAction receives the mark, the batch action, the row's
                      // current text ("0" when null or empty) and the entered value, and its
                      // result replaces the field.
                      colorSizeValue.amountOnSale = getValueUpdateByAction(tableItem.mark, batchActionType,
                              if (colorSizeValue.amountOnSale.isNullOrEmpty()) "0" else colorSizeValue.amountOnSale!!,
                              value)
                  }
                  Mark.PriceBatchOperation -> {
                      colorSizeValue.price = getValueUpdateByAction(tableItem.mark, batchActionType,
                              if (colorSizeValue.price.isNullOrEmpty()) "0" else colorSizeValue.price!!, value)
                  }
                  Mark.CargoNumberBatchOperation -> {
                        // Cargo numbers get the entered text plus the row's position in
                        // selectValue, so value "A" over three rows gives "A0", "A1", "A2". The
                        // index follows list order, not color grouping.
                        colorSizeValue.cargoNumber = "${value}${index}"
                    }
                  Mark.RetailPriceBatchOperation -> {
                      colorSizeValue.retailPrice = getValueUpdateByAction(tableItem.mark, batchActionType,
                              if (colorSizeValue.retailPrice.isNullOrEmpty()) "0" else colorSizeValue.retailPrice!!, value)
                  }

                  else -> {
                  }
              }
        }

        //重新绘制表格
        priceRangeLayout.removeAllViews()
        // rowTotalNum and columnTotalNum are passed through as given, not derived from the list.
        // Both layouts place cells in columns 0 to 18.
        val tableDataList: ArrayList<TableItem> = ArrayList<TableItem>()
        when (type) {
            SpecificationPrice -> {
                specificationPriceTableBuilder(context, tableDataList, selectValue)
            }
            NumberPrice -> {
                numberPriceTableBuilder(context, tableDataList, selectValue)
            }
        }
        tableView.setData(tableDataList, rowTotalNum, columnTotalNum)
        priceRangeLayout.addView(tableView)



    }

    /**
     * Opens single-cell editing for the size row behind tableItem. tableItem.sourceData must be
     * set, and a null value throws IllegalArgumentException. It is then cast to SizeValueBuilder,
     * and context is cast to CreateProductActivity, whose input row, scroll view and confirm
     * button are used. Rows are matched by colorId and sizeId rather than by identity, because
     * table cells hold SizeValueBuilder copies made by the builders.
     */
    fun changeTableValue(context: Context, type: Int, productAttribute: ProductAttribute,
                         rowY: Float, tableItem: TableItem, priceRangeLayout: LinearLayout,
                         tableView: TableView, rowTotalNum: Int, columnTotalNum: Int) {
        if (tableItem.sourceData == null) {
            throw IllegalArgumentException("参数非法")
        }
        val sourceData = tableItem.sourceData as SizeValueBuilder
        val sizeList = productAttribute.data.selectValue as List<ColorSizeValue>
        val crtProductActivity = context as CreateProductActivity
        crtProductActivity.setInputViewEnable(true)


        crtProductActivity.rlInput.visibility = View.VISIBLE
        val etInput: EditText = crtProductActivity.etInput

        SystemUtils.showKeyBoardWidthDelay(etInput)
        // The scroll check, row marking and redraw run 300 ms later on etInput's queue, after the
        // delayed keyboard request, so the input's screen position is read after that request.
        etInput.postDelayed({
            val location = IntArray(2)
            etInput.getLocationOnScreen(location)
            val top = location[1]
            // A top of -1 skips scrolling. Otherwise, if the tapped row's rowY lies below the
            // input's top, the scroll view moves by the gap plus 54dp. For example, rowY 1200 and
            // top 900 scroll by 300 px plus 54dp in pixels.
            if (top == -1) {
            } else {
                //检测输入框是否可见
                if (rowY > top) {
                    crtProductActivity.scrollView.scrollBy(0, (rowY - top).toInt() + DensityUtil.dip2px(context, 54f))
                }
            }
            // Rows matching colorId and sizeId become chosen, with a flag naming the edited
            // column: 3 quantity, 2 price, 4 retail price, 5 cargo number. Every other row is
            // reset to unchosen with flag 1. The builders draw a cell with the colorLine
            // background only when its row is chosen and the flag equals that cell's code.
            sizeList.forEachIndexed { index, colorSizeValue ->
                if (colorSizeValue.colorId == sourceData.colorId && colorSizeValue.sizeId == sourceData.sizeId) {
                    when (tableItem.mark) {
                        Mark.SaleNum -> {
                            colorSizeValue.isChoose = true
                            colorSizeValue.flag = 3
                            etInput.setText(colorSizeValue.amountOnSale)
                            // The cursor is placed after the loaded text. then turns a null field
                            // into "", so its length is 0.
                            etInput.setSelection(then(colorSizeValue.amountOnSale, "").length)
                            // Quantity and cargo number accept digits only, while both prices also
                            // allow a decimal point.
                            etInput.inputType = InputType.TYPE_CLASS_NUMBER

                        }
                        Mark.Price -> {
                            colorSizeValue.isChoose = true
                            colorSizeValue.flag = 2
                            etInput.setText(colorSizeValue.price)
                            etInput.setSelection(then(colorSizeValue.price, "").length)
                            etInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

                        }
                        Mark.RetailPrice -> {
                            colorSizeValue.isChoose = true
                            colorSizeValue.flag = 4
                            etInput.setText(colorSizeValue.retailPrice)
                            etInput.setSelection(then(colorSizeValue.retailPrice, "").length)
                            etInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

                        }

                        Mark.CargoNumber -> {
                            colorSizeValue.isChoose = true
                            colorSizeValue.flag = 5
                            etInput.setText(colorSizeValue.cargoNumber)
                            etInput.setSelection(then(colorSizeValue.cargoNumber, "").length)
                            etInput.inputType = InputType.TYPE_CLASS_NUMBER
                        }

                        else -> {
                        }
                    }
                } else {
                    colorSizeValue.isChoose = false
                    colorSizeValue.flag = 1
                }
            }

            //重新绘制表格
            priceRangeLayout.removeAllViews()
            val tableDataList: ArrayList<TableItem> = ArrayList<TableItem>()
            when (type) {
                SpecificationPrice -> {
                    specificationPriceTableBuilder(context, tableDataList, sizeList)
                }
                NumberPrice -> {
                    numberPriceTableBuilder(context, tableDataList, sizeList)
                }
            }
            tableView.setData(tableDataList, rowTotalNum, columnTotalNum)
            priceRangeLayout.addView(tableView)
        }, 300)

        // setOnClickListener replaces any earlier listener, so confirm commits to the cell from
        // the latest changeTableValue call, using the sourceData and mark captured here.
        crtProductActivity.btnConfirm.setOnClickListener {
            sizeList.forEachIndexed { index, colorSizeValue ->
                if (colorSizeValue.colorId == sourceData.colorId && colorSizeValue.sizeId == sourceData.sizeId) {
                    val getPassedInput: String = etInput.text.toString()
                    // A non-empty quantity or price entry is passed through BigDecimal before it is
                    // stored. For example, "007" becomes "7", and an entry that is not a number
                    // leaves the field empty. An empty entry is stored as-is, which leaves the
                    // field empty. A cargo number is stored exactly as typed.
                    val input = if(getPassedInput.isNotEmpty()) (getPassedInput.toBigDecimalOrNull()?.toString() ?: "") else getPassedInput
                    when (tableItem.mark) {
                        Mark.SaleNum -> {
                            colorSizeValue.amountOnSale = input
                        }
                        Mark.Price -> {
                            colorSizeValue.price = input
                        }
                        Mark.RetailPrice -> {
                            colorSizeValue.retailPrice = input
                        }
                        Mark.CargoNumber -> {
                            colorSizeValue.cargoNumber = getPassedInput
                        }
                        else -> {
                        }
                    }
                }
            }

            //重新绘制表格
            priceRangeLayout.removeAllViews()
            val tableDataList: ArrayList<TableItem> = ArrayList<TableItem>()
            // Clearing isChoose before the redraw removes the highlight. The flags keep their last
            // values, but no cell matches once isChoose is false.
            sizeList.forEach { colorSizeValue -> colorSizeValue.isChoose = false }

            when (type) {
                SpecificationPrice -> {
                    specificationPriceTableBuilder(context, tableDataList, sizeList)
                }
                NumberPrice -> {
                    numberPriceTableBuilder(context, tableDataList, sizeList)
                }
            }
            tableView.setData(tableDataList, rowTotalNum, columnTotalNum)
            priceRangeLayout.addView(tableView)
            // The input is emptied and the keyboard closed only after the new value is stored and
            // the table redrawn.
            etInput.setText("")
            SystemUtils.closeSoftInputMethod(context, etInput)
        }


    }

    /**
     * Appends the quantity-only layout to dataBeanList. Row 0 holds batch headers and row 1 the
     * titles. From row 2 there is one row per size, grouped under a color cell, and a total row
     * comes last. Columns are color 0–2, size 3–4, quantity 5–10 and cargo number 11–18. The list
     * is appended to, not cleared, so the callers here pass a fresh one.
     */
    fun numberPriceTableBuilder(context: Context, dataBeanList: ArrayList<TableItem>,
                                colorSizeValues: List<ColorSizeValue>) {
        dataBeanList.add(headerItemBuilder(context, Mark.Empty, 0, 0, 3, textMsg = ""))
        dataBeanList.add(headerItemBuilder(context, Mark.Empty, 3, 0, 2, textMsg = ""))
        dataBeanList.add(headerItemBuilder(context, Mark.SaleNumBatchOperation, 5, 0, 6, textMsg = "批量操作"))
        dataBeanList.add(headerItemBuilder(context, Mark.CargoNumberBatchOperation, 11, 0, 8, textMsg = "批量设置"))
        dataBeanList.add(titleItemBuilder(context, 0, 1, 1, 3, textGravity = 4, textMsg = "颜色"))
        dataBeanList.add(titleItemBuilder(context, 3, 1, 1, 2, textGravity = 6, textMsg = "尺码"))
        // The quantity title includes getUnitName's result, which takes the context cast to
        // CreateProductActivity.
        dataBeanList.add(titleItemBuilder(context, 5, 1, 1, 6, textGravity = 6, textMsg = "*可售数量(${getUnitName(context as CreateProductActivity)})"))
        dataBeanList.add(titleItemBuilder(context, 11, 1, 1, 8, textGravity = 6, textMsg = "单品货号"))
        val colorValueList: ArrayList<ColorValueBuilder> = ArrayList()
        val colorIds: MutableList<Long> = ArrayList()

        // Distinct colorIds are kept in first-seen order, and this order fixes the order of the
        // color groups in the table.
        colorSizeValues.forEach {
            val colorId = it.colorId
            if (!colorIds.contains(colorId)) {
                colorIds.add(colorId)
            }
        }
        // Each color group holds SizeValueBuilder copies of its rows in input order. Null names
        // and prices become "", and a null quantity becomes "0", so an unset quantity shows 0 in
        // this layout. The LinkedHashMap keeps the colorIds order, and each key takes its name
        // from the group's first row.
        val itemLineList: MutableMap<Pair<Long, String?>, List<SizeValueBuilder>> = LinkedHashMap()
        colorIds.forEachIndexed { index, colorId ->
            val colorList: MutableList<SizeValueBuilder> = ArrayList()
            colorSizeValues.forEach {
                if (it.colorId == colorId) {
                    colorList.add(SizeValueBuilder(it.colorId, then(it.colorName, ""), it.sizeId, then(it.sizeName, ""),
                            it.isChoose, it.flag, it.cargoNumber, then(it.amountOnSale, "0"), then(it.price, ""), then(it.retailPrice, "")))
                }
            }
            if (colorList.isNotEmpty()) {
                itemLineList.put(Pair(colorList[0].colorId, colorList[0].colorName), colorList)
            }
        }


        itemLineList.forEach {
            val key: Pair<Long, String?>? = it.key
            colorValueList.add(ColorValueBuilder(key!!.first, key.second!!, it.value))
        }
        // Data rows start at 2, right below the title row. currentAxisY advances by each group's
        // size count, so each color starts after the previous one.
        val startAxisY = 2
        var currentAxisY = startAxisY
        colorValueList.forEachIndexed { _, entry ->
            run {
                //对颜色做合并
                dataBeanList.add(tableItemBuilder(context, Mark.Color, entry, -1, 0, entry.sizeValues.size, currentAxisY, 3, textGravity = 1, textMsg = entry.colorName))
                //设置尺码位置
                val sizeGroupSize: Int = entry.sizeValues.size
                // The color cell spans as many rows as its group has sizes. Each size row's cells
                // carry that size's SizeValueBuilder as source data, which changeTableValue
                // matches back to a ColorSizeValue.
                entry.sizeValues.forEachIndexed { sizeIndex, sizeValue ->
                    run {
                        // sizeIndex is always below sizeGroupSize, so the row is currentAxisY +
                        // sizeIndex. For example, colors with 3 and 2 sizes starting at row 2 fill
                        // rows 2–4 and 5–6, and the total row lands at 7.
                        var i = sizeIndex % sizeGroupSize + currentAxisY
                        dataBeanList.add(tableItemBuilder(context, Mark.Size, sizeValue, -1, 3, 1, i, 2, textGravity = 6, textMsg = sizeValue.sizeName))
                        // Quantity and cargo number cells get the colorLine background only when
                        // their row is chosen with flag 3 or 5 respectively. All other cells pass
                        // -1, as the headers do.
                        dataBeanList.add(tableItemBuilder(context, Mark.SaleNum, sizeValue, if (sizeValue.isChoose && sizeValue.flag == 3) ContextCompat.getColor(context, R.color.colorLine) else -1, 5, 1, i, 6, textGravity = 6, textMsg = sizeValue.amountOnSale))
                        dataBeanList.add(tableItemBuilder(context, Mark.CargoNumber, sizeValue, if (sizeValue.isChoose && sizeValue.flag == 5) ContextCompat.getColor(context, R.color.colorLine) else -1, 11, 1, i, 8, textGravity = 6, textMsg = sizeValue.cargoNumber))
                    }
                }
                currentAxisY += entry.sizeValues.size
            }
        }
        // The total sums the original rows, not the copies. Null or empty quantities add 0, and
        // the others must parse as whole numbers through toLong. For example, "5", "" and "12"
        // total 17.
        var total = 0L
        colorSizeValues.forEach { total += if(it.amountOnSale.isNullOrEmpty()) 0 else then(it.amountOnSale,"0").toLong() }
        // The total row sits on the first row after all groups. The sum is drawn under the
        // quantity column, and the other cells in the row are blank.
        dataBeanList.add(sumItemBuilder(context, Mark.Title, 0, currentAxisY, 3, textGravity = 4, textMsg = "总计"))
        dataBeanList.add(sumItemBuilder(context, Mark.Empty, 3, currentAxisY, 2, textMsg = ""))
        dataBeanList.add(sumItemBuilder(context, Mark.Title, 5, currentAxisY, 6, textGravity = 6, textMsg = total.toString()))
        dataBeanList.add(sumItemBuilder(context, Mark.Empty, 11, currentAxisY, 8, textMsg = ""))
    }

    /**
     * Appends the full layout. Row 0 holds batch headers for price, quantity, retail price and
     * cargo number. The titles start at row 1 and span three rows, size rows start at row 4, and a
     * total row follows. Columns are color 0–2, size 3–4, price 5–8, quantity 9–12, retail price
     * 13–15 and cargo number 16–18.
     */
    fun specificationPriceTableBuilder(context: Context, dataBeanList: ArrayList<TableItem>,
                                       colorSizeValues: List<ColorSizeValue>) {
        dataBeanList.add(headerItemBuilder(context, Mark.Empty, 0, 0, 5, textMsg = ""))
        dataBeanList.add(headerItemBuilder(context, Mark.PriceBatchOperation, 5, 0, 4, textMsg = "批量操作"))
        dataBeanList.add(headerItemBuilder(context, Mark.SaleNumBatchOperation, 9, 0, 4, textMsg = "批量操作"))
        dataBeanList.add(headerItemBuilder(context, Mark.RetailPriceBatchOperation, 13, 0, 3, textMsg = "批量操作"))
        dataBeanList.add(headerItemBuilder(context, Mark.CargoNumberBatchOperation, 16, 0, 3, textMsg = "批量设置"))
        dataBeanList.add(titleItemBuilder(context, 0, 3, 1, 3, textGravity = 4, textMsg = "颜色"))
        dataBeanList.add(titleItemBuilder(context, 3, 3, 1, 2, textGravity = 6, textMsg = "尺码"))
        dataBeanList.add(titleItemBuilder(context, 5, 3, 1, 4, textGravity = 3, textMsg = "*单价(元)"))
        // Titles drawn with fontType 2 break their text into lines with CR LF pairs.
        dataBeanList.add(titleItemBuilder(context, 9, 3, 1, 4, textGravity = 3, fontType = 2, textMsg = "*可售数\r\n量(${getUnitName(context as CreateProductActivity)})\r\n"))
        dataBeanList.add(titleItemBuilder(context, 13, 3, 1, 3, textGravity = 3, fontType = 2, textMsg = "建议零\r\n售价\r\n(元)\r\n"))
        dataBeanList.add(titleItemBuilder(context, 16, 3, 1, 3, textGravity = 3, fontType = 2, textMsg = "单品\r\n货号\r\n"))
        val colorValueList: ArrayList<ColorValueBuilder> = ArrayList()
        val colorIds: MutableList<Long> = ArrayList()

        colorSizeValues.forEach {
            val colorId = it.colorId
            if (!colorIds.contains(colorId)) {
                colorIds.add(colorId)
            }
        }
        val itemLineList: MutableMap<Pair<Long, String?>, List<SizeValueBuilder>> = LinkedHashMap()
        colorIds.forEachIndexed { index, colorId ->
            val colorList: MutableList<SizeValueBuilder> = ArrayList()
            colorSizeValues.forEach {
                if (it.colorId == colorId) {
                    // Unlike the quantity layout, a null quantity is copied as "", so an unset
                    // quantity shows an empty cell here.
                    colorList.add(SizeValueBuilder(it.colorId, then(it.colorName, ""), it.sizeId, then(it.sizeName, ""),
                            it.isChoose, it.flag, it.cargoNumber, then(it.amountOnSale, ""), then(it.price, ""), then(it.retailPrice, "")))
                }
            }
            if (colorList.isNotEmpty()) {
                itemLineList.put(Pair(colorList[0].colorId, colorList[0].colorName), colorList)
            }
        }


        itemLineList.forEach {
            val key: Pair<Long, String?>? = it.key
            colorValueList.add(ColorValueBuilder(key!!.first, key.second!!, it.value))
        }
        // Data rows start at 4 because the titles occupy rows 1 through 3.
        val startAxisY = 4
        var currentAxisY = startAxisY
        colorValueList.forEachIndexed { _, entry ->
            run {
                //对颜色做合并
                dataBeanList.add(tableItemBuilder(context, Mark.Color, entry, -1, 0, entry.sizeValues.size, currentAxisY, 3, textGravity = 1, textMsg = entry.colorName))
                //设置尺码位置
                val sizeGroupSize: Int = entry.sizeValues.size
                entry.sizeValues.forEachIndexed { sizeIndex, sizeValue ->
                    run {
                        var i = sizeIndex % sizeGroupSize + currentAxisY
                        dataBeanList.add(tableItemBuilder(context, Mark.Size, sizeValue, -1, 3, 1, i, 2, textGravity = 6, textMsg = sizeValue.sizeName))
                        // Each editable cell checks its own flag code (price 2, quantity 3, retail
                        // price 4, cargo number 5), matching the codes set in changeTableValue.
                        dataBeanList.add(tableItemBuilder(context, Mark.Price, sizeValue, if (sizeValue.isChoose && sizeValue.flag == 2) ContextCompat.getColor(context, R.color.colorLine) else -1, 5, 1, i, 4, textGravity = 6, textMsg = sizeValue.price))
                        dataBeanList.add(tableItemBuilder(context, Mark.SaleNum, sizeValue, if (sizeValue.isChoose && sizeValue.flag == 3) ContextCompat.getColor(context, R.color.colorLine) else -1, 9, 1, i, 4, textGravity = 6, textMsg = sizeValue.amountOnSale))
                        dataBeanList.add(tableItemBuilder(context, Mark.RetailPrice, sizeValue, if (sizeValue.isChoose && sizeValue.flag == 4) ContextCompat.getColor(context, R.color.colorLine) else -1, 13, 1, i, 3, textGravity = 6, textMsg = sizeValue.retailPrice))
                        dataBeanList.add(tableItemBuilder(context, Mark.CargoNumber, sizeValue, if (sizeValue.isChoose && sizeValue.flag == 5) ContextCompat.getColor(context, R.color.colorLine) else -1, 16, 1, i, 3, textGravity = 6, textMsg = sizeValue.cargoNumber))
                    }
                }
                currentAxisY += entry.sizeValues.size
            }
        }
        var total = 0L
        // The total is computed as in the quantity layout and drawn under the quantity column,
        // columns 9–12.
        colorSizeValues.forEach { total += if(it.amountOnSale.isNullOrEmpty()) 0 else then(it.amountOnSale,"0").toLong() }
        dataBeanList.add(sumItemBuilder(context, Mark.Title, 0, currentAxisY, 3, textGravity = 4, textMsg = "总计"))
        dataBeanList.add(sumItemBuilder(context, Mark.Empty, 3, currentAxisY, 2, textMsg = ""))
        dataBeanList.add(sumItemBuilder(context, Mark.Empty, 5, currentAxisY, 4, textMsg = ""))
        dataBeanList.add(sumItemBuilder(context, Mark.Title, 9, currentAxisY, 4, textGravity = 6, textMsg = total.toString()))
        dataBeanList.add(sumItemBuilder(context, Mark.Empty, 13, currentAxisY, 3, textMsg = ""))
        dataBeanList.add(sumItemBuilder(context, Mark.Empty, 16, currentAxisY, 3, textMsg = ""))
    }


    /**
     * 颜色尺码，可售数量提示表头
     */
    fun headerItemBuilder(context: Context, mark: Mark, axisX: Int, axisY: Int, columnNum: Int,
                          textSize: Int = DensityUtil.dip2px(context, 10f),
                          textColor: Int = ContextCompat.getColor(context, R.color.blue_007),
                          textGravity: Int = 2, textMsg: String): TableItem {
        // Header cells are one row tall, carry no source data and default to blue 10dp text with
        // gravity 2 and fontType 1. Their mark is what changeBatchTableValue switches on.
        return tableItemBuilder(context, mark, null, -1, axisX, 1, axisY, columnNum,
                textSize, textColor, textGravity, 1, textMsg)
    }

    /**
     * 尺码，颜色表头
     */
    fun titleItemBuilder(context: Context, axisX: Int, titleRow: Int, axisY: Int, columnNum: Int,
                         textSize: Int = DensityUtil.dip2px(context, 14f), textColor: Int = ContextCompat.getColor(context, R.color.black33),
                         textGravity: Int = 5, fontType: Int = 1, textMsg: String): TableItem {
        // The second argument is the row span, so a title at axisY 1 with titleRow 3 covers rows 1
        // to 3. Every title uses Mark.Empty.
        return tableItemBuilder(context, Mark.Empty,  null, -1, axisX, titleRow, axisY, columnNum,
                textSize, textColor, textGravity, fontType, textMsg)
    }


    /**
     * 总计表头
     */
    fun sumItemBuilder(context: Context, mark: Mark, axisX: Int, axisY: Int, columnNum: Int,
                       textSize: Int = DensityUtil.dip2px(context, 14f), textColor: Int = ContextCompat.getColor(context, R.color.black33),
                       textGravity: Int = 5, textMsg: String): TableItem {
        // Total-row cells are one row tall with no source data, and only the mark, position, width
        // and text vary.
        return tableItemBuilder(context, mark, null, -1, axisX, 1, axisY, columnNum,
                textSize, textColor, textGravity, 1, textMsg)
    }

    /**
     * Maps the arguments one-to-one onto TableItem.Builder. axisX and axisY are the starting
     * column and row, and columnNum and rowNum are the spans. data becomes sourceData: size cells
     * get a SizeValueBuilder, color cells a ColorValueBuilder, and header, title and total cells
     * null. Default text sizes are converted from dp with DensityUtil.dip2px.
     */
    fun tableItemBuilder(context: Context, mark: Mark, data: Any?, background: Int, axisX: Int,
                         rowNum: Int, axisY: Int, columnNum: Int, textSize: Int = DensityUtil.dip2px(context, 14f),
                         textColor: Int = ContextCompat.getColor(context, R.color.black33),
                         textGravity: Int = 5, fontType: Int = 1, textMsg: String?): TableItem {
        val tableItem: TableItem = TableItem.Builder()
                .setSourceData(data)
                .setBackground(background)
                .setMark(mark)
                .setAxisX(axisX)
                .setRowNum(rowNum)
                .setAxisY(axisY)
                .setColumnNum(columnNum)
                .setTextSize(textSize)
                .setTextColor(textColor)
                .setTextGravity(textGravity)
                .setFontType(fontType)
                .setText(textMsg)
                .create()
        return tableItem
    }
}
