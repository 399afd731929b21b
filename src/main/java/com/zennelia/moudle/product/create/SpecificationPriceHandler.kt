/*
 * Renders the specification-price section as a TableView inside the ll_price_range layout, with a
 * row count of five plus the number of ColorSizeValue entries in selectValue and a fixed column
 * count. generateView creates the table and finds the layout, and updateView reuses both, so
 * generateView must run first or the lateinit fields throw. Both paths fill cells through
 * TableBuilder, hand them to the table and register a tap handler that hit-tests each tap against
 * cell spans and forwards single edits or batch operations to TableBuilder with the current row
 * and column totals.
 */
package com.zennelia.moudle.product.create

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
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

/**
 * 规格价格
 */
class SpecificationPriceHandler(context: Context, productAttribute: ProductAttribute) :
        BaseProductAttributeHandler(context, productAttribute) {
    /**
     * Both are set only in generateView and reused by updateView and the tap handler.
     */
    lateinit var tableView: TableView
    lateinit var priceRangeLayout: LinearLayout
    /**
     * Passed with rowTotalNum to setData and to every TableBuilder call; rowTotalNum is recomputed
     * from the selection count on each build.
     */
    var columnTotalNum = 19//列数
    var rowTotalNum = 0//行数

    /**
     * The handler closes over this dataBeanList, so it is registered again after each rebuild so
     * that taps are tested against the new cells.
     */
    private fun tableViewItemClick(dataBeanList: ArrayList<TableItem>) {
        tableView.setOnItemClickListener { columnX, rowIndex, rowY ->
            for (dataBean: TableItem in dataBeanList) {
                val axisX: Int = dataBean.axisX
                val axisXEnd: Int = dataBean.axisX + dataBean.columnNum
                val axisY: Int = dataBean.axisY
                val axisYEnd: Int = dataBean.axisY + dataBean.rowNum
                // Spans are half-open: a cell with axisX 2 and columnNum 3 covers columns 2, 3 and
                // 4, so columnX 5 misses it; the loop does not stop at the first hit, so
                // overlapping cells would each be handled.
                if (axisX <= columnX && columnX < axisXEnd && axisY <= rowIndex && rowIndex < axisYEnd) {
                    // Marks without a case here fall to the empty else, and the tap is ignored.
                    when (dataBean.mark) {
                        // Single-cell edits for price, sale count and cargo number all go through
                        // the same changeTableValue call, with rowY passed on as the table reports
                        // it.
                        Mark.Price -> {
                            TableBuilder.changeTableValue(context, TableBuilder.SpecificationPrice, productAttribute, rowY, dataBean,
                                    priceRangeLayout, tableView, rowTotalNum, columnTotalNum)
                        }
                        Mark.SaleNum -> {
                            TableBuilder.changeTableValue(context, TableBuilder.SpecificationPrice, productAttribute, rowY, dataBean,
                                    priceRangeLayout, tableView, rowTotalNum, columnTotalNum)
                        }
                        Mark.CargoNumber -> {
                            TableBuilder.changeTableValue(context, TableBuilder.SpecificationPrice, productAttribute, rowY, dataBean,
                                    priceRangeLayout, tableView, rowTotalNum, columnTotalNum)
                        }
                        // Batch operations show a choice dialog first; TableBuilder runs only when
                        // the listener fires with the chosen action type and the entered value.
                        Mark.PriceBatchOperation -> {
                            DialogUtils.showArrayDialog(context, "\u5355\u4ef7",
                                    object : BatchActionListener {
                                        override fun action(actionType: BatchActionType, value: String) {
                                            TableBuilder.changeBatchTableValue(context, actionType, value,
                                                    TableBuilder.SpecificationPrice, productAttribute, rowY, dataBean,
                                                    priceRangeLayout, tableView, rowTotalNum, columnTotalNum)
                                        }
                                    })
                        }
                        Mark.SaleNumBatchOperation -> {
                            //可售数量
                            DialogUtils.showArrayDialog(context, "\u53ef\u552e\u6570\u91cf",
                                    object : BatchActionListener {
                                        override fun action(actionType: BatchActionType, value: String) {
                                            TableBuilder.changeBatchTableValue(context, actionType, value,
                                                    TableBuilder.SpecificationPrice, productAttribute, rowY, dataBean,
                                                    priceRangeLayout, tableView, rowTotalNum, columnTotalNum)
                                        }
                                    })
                        }
                        // Cargo numbers are not typed in here: after confirmation a random code is
                        // generated and applied to all the cells at once.
                        Mark.CargoNumberBatchOperation -> {
                            //货号
                            AlertDialog.Builder(context).setMessage("\u968f\u673a\u751f\u6210")
                                .setNegativeButton(R.string.Cancel, null)
                                .setPositiveButton(R.string.Option_QR_sure) { _, _ ->

                                    //生成4位数
                                    val number = (Math.random() * 9 + 1) * 1000
                                    // Math.random() in [0, 1) gives a number in [1000, 10000),
                                    // whose first four characters are its integer digits, e.g.
                                    // 4567.89 gives "4567" and 1000.0 gives "1000"; SAME applies
                                    // that code to every cell.
                                    TableBuilder.changeBatchTableValue(context, BatchActionType.SAME, number.toString().substring(0, 4),
                                            TableBuilder.SpecificationPrice, productAttribute, rowY, dataBean,
                                            priceRangeLayout, tableView, rowTotalNum, columnTotalNum)
                                }.show()
                        }
                        Mark.RetailPriceBatchOperation -> {
                            //建议零售价
                            DialogUtils.showArrayDialog(context, "\u5efa\u8bae\u96f6\u552e\u4ef7",
                                    object : BatchActionListener {
                                        override fun action(actionType: BatchActionType, value: String) {
                                            TableBuilder.changeBatchTableValue(context, actionType, value,
                                                    TableBuilder.SpecificationPrice, productAttribute, rowY, dataBean,
                                                    priceRangeLayout, tableView, rowTotalNum, columnTotalNum)
                                        }
                                    })
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    override fun generateView(): View {
        val contentView = LayoutInflater.from(context).inflate(R.layout.item_common_table_attrs_recyclerview, null)
        val tv_title = contentView.findViewById<TextView>(R.id.tv_title)
        priceRangeLayout = contentView.findViewById(R.id.ll_price_range)
        priceRangeLayout.setPadding(0, 0, 0, -3)

        tv_title.text = titleName(productAttribute.data.required,productAttribute.data.name)
        tableView = TableView(context)
        tableView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // This is an unchecked cast, so selectValue must be a non-null list here, unlike
        // updateView, which falls back to an empty list.
        val colorSizeValueMutableList = productAttribute.data.selectValue as List<ColorSizeValue>
        // E.g. three ColorSizeValue entries give 8 rows.
        rowTotalNum = 5 + colorSizeValueMutableList.size
        val dataBeanList: ArrayList<TableItem> = ArrayList()
        TableBuilder.specificationPriceTableBuilder(context, dataBeanList, colorSizeValueMutableList)

        tableView.setData(dataBeanList, rowTotalNum, columnTotalNum)
        tableViewItemClick(dataBeanList)
        // generateView adds the table once, and updateView clears the layout and adds the same
        // instance again.
        priceRangeLayout.addView(tableView)
        return contentView
    }

    override fun updateView() {
        var colorSizeValueList: List<ColorSizeValue> =
            (productAttribute.data.selectValue as? List<ColorSizeValue>) ?: emptyList()
        // Every entry's isChoose is cleared before the rebuild, so no selection carries over into
        // the new table.
        for (colorSizeValue: ColorSizeValue in colorSizeValueList) {
            colorSizeValue.isChoose = false
        }

        rowTotalNum = 5 + colorSizeValueList.size

        // Removing all views first stops the reused tableView from being added while it still has
        // a parent, which Android rejects with an exception.
        priceRangeLayout.removeAllViews()
        val dataBeanList: ArrayList<TableItem> = ArrayList()
        TableBuilder.specificationPriceTableBuilder(context, dataBeanList, colorSizeValueList)

        tableView.setData(dataBeanList, rowTotalNum, columnTotalNum)
        tableViewItemClick(dataBeanList)
        priceRangeLayout.addView(tableView)
    }
}
