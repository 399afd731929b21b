/*
 * Shows a product attribute as a 19-column table that TableBuilder.numberPriceTableBuilder fills
 * from the attribute's ColorSizeValue list, and sends cell taps to TableBuilder edit calls.
 * generateView inflates the layout, creates the TableView and wires the tap handler. updateView
 * later rebuilds the cells into that same TableView, so it must run only after generateView has
 * set the lateinit fields. The row and column counts are read from the fields when a tap happens,
 * so edits always use the size from the latest rebuild.
 */
package com.zennelia.moudle.product.create

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zennelia.application.BatchActionListener
import com.zennelia.application.BatchActionType
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.domain.response.ColorSizeValue
import com.zennelia.domain.response.Mark
import com.zennelia.moudle.product.R
import com.zennelia.moudle.widget.DialogUtils
import com.zennelia.moudle.widget.customtableview.TableItem
import com.zennelia.moudle.widget.customtableview.TableView

class NumberHandler(context: Context, productAttribute: ProductAttribute) : BaseProductAttributeHandler(context, productAttribute) {
    private lateinit var priceRangeLayout: LinearLayout
    /**
     * Set to one row per ColorSizeValue plus three on every build; for example, 4 entries give 7
     * rows.
     */
    private var rowTotalNum: Int = 0
    private var columnTotalNum: Int = 19
    private lateinit var tableView: TableView

    /**
     * Installs a tap handler that searches dataBeanList for the items spanning the tapped grid
     * position and acts on each item's Mark. The list is captured by the handler, so every rebuild
     * must call this again with its new list.
     */
    private fun tableViewItemClick(dataBeanList: ArrayList<TableItem>) {
        tableView.setOnItemClickListener { column: Int, row: Int, rowY: Float ->
            for (item in dataBeanList) {
                val axisX = item.axisX
                val columnNum = item.axisX + item.columnNum
                val axisY = item.axisY
                val rowNum = item.axisY + item.rowNum
                // Spans are half-open: an item with axisX 2 and columnNum 3 covers columns 2, 3
                // and 4. The loop keeps going after a match, so every item covering the tapped
                // cell is handled.
                if (axisX <= column && column < columnNum && axisY <= row && row < rowNum) {
                    val mark = item.mark
                    when (mark) {
                        Mark.SaleNum -> {
                            TableBuilder.changeTableValue(context, TableBuilder.NumberPrice, productAttribute, rowY,
                                    item, priceRangeLayout, tableView, rowTotalNum,
                                    columnTotalNum)
                        }
                        Mark.SaleNumBatchOperation -> {
                            // The dialog supplies an action type and a value, and both are passed
                            // with this item to changeBatchTableValue.
                            DialogUtils.showArrayDialog(context, "可售数量", object : BatchActionListener {
                                override fun action(actionType: BatchActionType, value: String) {
                                    TableBuilder.changeBatchTableValue(context, actionType, value, TableBuilder.NumberPrice, productAttribute, rowY,
                                            item, priceRangeLayout, tableView, rowTotalNum,
                                            columnTotalNum)
                                }
                            })
                        }
                        Mark.CargoNumber -> {
                            TableBuilder.changeTableValue(context, TableBuilder.NumberPrice, productAttribute, rowY,
                                    item, priceRangeLayout, tableView, rowTotalNum,
                                    columnTotalNum)
                        }
                        Mark.CargoNumberBatchOperation -> {
                            AlertDialog.Builder(context)
                                    .setMessage("随机生成")
                                    .setNegativeButton(R.string.Cancel, null)
                                    .setPositiveButton(R.string.Option_QR_sure) { dialogInterface, i ->
                                        val ceil = Math.random() * 9 + 1
                                        val random = ceil * 1000
                                        val s = random.toString()
                                        val substring = s.substring(0, 4)

                                        // The generated string is passed as the value of a SAME
                                        // batch action.
                                        TableBuilder.changeBatchTableValue(context, BatchActionType.SAME, substring, TableBuilder.NumberPrice, productAttribute, rowY,
                                                item, priceRangeLayout, tableView, rowTotalNum,
                                                columnTotalNum)
                                    }
                                    .show()
                        }
                        else -> {}
                    }

                }
            }
        }
    }

    override fun generateView(): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_common_table_attrs_recyclerview, null)
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
        priceRangeLayout = rootView.findViewById<LinearLayout>(R.id.ll_price_range)
        priceRangeLayout.setPadding(0, 0, 0, -3)
        tvTitle.text = titleName(productAttribute.data.required, productAttribute.data.name)
        // A null or non-list selectValue is treated as an empty list, as in updateView.
        val colorSizeValueList = (productAttribute.data.selectValue as? List<ColorSizeValue>)
                ?: emptyList()
        rowTotalNum = colorSizeValueList.size + 3
        tableView = TableView(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tableView.layoutParams = layoutParams
        val dataBeanList = ArrayList<TableItem>()
        TableBuilder.numberPriceTableBuilder(context, dataBeanList, colorSizeValueList)
        // The table is sized with the same rowTotalNum that is later handed to TableBuilder on
        // taps.
        tableView.setData(dataBeanList, rowTotalNum, columnTotalNum)
        tableViewItemClick(dataBeanList)
        priceRangeLayout.addView(tableView)
        return rootView
    }

    override fun updateView() {
        val colorSizeValueList = (productAttribute.data.selectValue as? List<ColorSizeValue>)
                ?: emptyList()
        colorSizeValueList.forEach {
            // Clears every entry's isChoose before the rows are rebuilt from the list.
            it.isChoose = false
        }
        rowTotalNum = colorSizeValueList.size + 3
        // The existing tableView is detached here and re-added after setData, so the same view
        // object survives every update.
        priceRangeLayout.removeAllViews()
        val dataBeanList = ArrayList<TableItem>()
        TableBuilder.numberPriceTableBuilder(context, dataBeanList, colorSizeValueList)
        tableView.setData(dataBeanList, rowTotalNum, columnTotalNum)
        // Registers the handler again so that taps search the newly built list.
        tableViewItemClick(dataBeanList)
        priceRangeLayout.addView(tableView)
    }

}
