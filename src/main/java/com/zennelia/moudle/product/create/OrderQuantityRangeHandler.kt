/*
 * Builds a five-column table of numbered placeholder cells under the attribute's title and never
 * reads the attribute's selected value. Cells are placed in row-major order from the loop index.
 * The table gets its data before the tap handler is set and before it is added to the layout. A
 * tap only shows a short toast with the tapped column and row.
 */
package com.zennelia.moudle.product.create

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.moudle.product.R
import com.zennelia.moudle.widget.customtableview.TableItem
import com.zennelia.moudle.widget.customtableview.TableView
import com.solriro.zennelia.common.utils.DensityUtil
import com.solriro.zennelia.common.utils.ToastUtils
import kotlin.math.ceil

class OrderQuantityRangeHandler(context: Context, productAttribute: ProductAttribute) : BaseProductAttributeHandler(context, productAttribute) {
    override fun generateView(): View {
        val attributeItem = productAttribute.data
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_common_table_attrs_recyclerview, null)
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = titleName(attributeItem.required, attributeItem.name)
        val priceRangeLayout = rootView.findViewById<LinearLayout>(R.id.ll_price_range)
        val tableView = TableView(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tableView.layoutParams = layoutParams

        val dataBeanList = ArrayList<TableItem>()
        // ceil(50.00 / 5) evaluates to 10.
        val rowTotalNum = ceil(50.00 / 5).toInt()
        val columnTotalNum = 5

        // Cell i goes to column i % 5 and row i / 5, and its text is i followed by 123456; for
        // example, i = 7 lands at column 2, row 1 with the text 7123456.
        for (i in 0..50) {
            val cellText = "$i" + "123456"
            val item = TableItem.Builder()
                    .setAxisX(i % 5)
                    .setRowNum(1)
                    .setTextSize(DensityUtil.dip2px(context, 15f))

                    .setTextColor(ContextCompat.getColor(context, R.color.black33))
                    .setAxisY(i / 5)
                    .setColumnNum(1)
                    .setTextGravity(Gravity.RIGHT)

                    .setText(cellText).create()
            dataBeanList.add(item)
        }

        tableView.setData(dataBeanList, rowTotalNum, columnTotalNum)
        tableView.setOnItemClickListener { column: Int, row: Int, rowY: Float ->
            ToastUtils.showShort(context,  "$column -- $row")
        }
        priceRangeLayout.addView(tableView)
        return rootView
    }

}
