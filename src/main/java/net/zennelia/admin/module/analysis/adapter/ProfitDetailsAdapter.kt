/*
 * Lists profit records, one ProfitDetail per row. Each row shows the date, the order type and
 * number, the sale price, the cost and the profit, plus per-goods detail and an optional freight
 * line. Money amounts go through BigDecimal, so the profit subtraction is exact. setTextStyle then
 * colors and signs each amount. Row clicks go through the base adapter first and then to a
 * listener set with onItemClickListener.
 */
package net.zennelia.admin.module.analysis.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView

import com.solriro.zennelia.common.utils.DateUtils

import java.math.BigDecimal

import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.util.ZenneliaUtil
import net.zennelia.admin.widget.GoodProfitView
import net.zennelia.lib.core.bean.ProfitDetail

class ProfitDetailsAdapter(
    val context: Context,
    val profitDetails: List<ProfitDetail>
) : MRecyclerBaseAdapter<ProfitDetail, ProfitDetailsAdapter.ViewHolder>(context, profitDetails) {
    /**
     * Stays null until onItemClickListener is called, and clicks are ignored while it is null.
     */
    var mListener: ProfitDetailClickListener? = null
    override fun getLayoutId(): Int = R.layout.item_profit_detail

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(holder: ViewHolder, item: ProfitDetail, position: Int) {
        // Multiplies ctime by 1000, treating it as seconds and giving the milliseconds the date
        // formatter expects.
        holder.tvDate.text = DateUtils.formatMouthDay((item.ctime * 1000).toLong(),
            AppTypeUtils.isForeign()
        )
        holder.tvOrder.text =
            context.getString(getOrderType(item.type)) + " " + item.docId
        setTextStyle(holder.tvSalePrice, BigDecimal(item.totalPrice), false)
        setTextStyle(holder.tvCost, BigDecimal(item.totalCost), false)
        // Profit is derived here rather than read from the record. For example, 10.50 minus 8.20
        // gives 2.30, which is shown with a plus sign.
        setTextStyle(holder.tvProfit, BigDecimal(item.totalPrice) - BigDecimal(item.totalCost), true)
        holder.goodProfit.setData(item.list)

        // A freight line appears only when a shipping price exists. It shows that price as both
        // charge and cost, so its profit is always "0.00". Setting GONE in the else branch also
        // hides the line in a reused row.
        if (item.shippingPrice != null){
            holder.tvFreightPrice.text = item.shippingPrice
            holder.tvFreightCost.text = item.shippingPrice
            holder.tvFreightProfit.text = "0.00"
            holder.freightLayout.visibility = View.VISIBLE
        } else {
            holder.freightLayout.visibility = View.GONE
        }
    }

    override fun onItemClick(holder: ViewHolder, item: ProfitDetail, position: Int) {
        // Runs the base click handling before passing the record to the listener.
        super.onItemClick(holder, item, position)
        if (mListener != null){
            mListener?.onClick(item)
        }
    }

    class ViewHolder(
        view: View
    ) : BaseRViewHolder(view) {
        @BindView(R.id.tv_date) lateinit var tvDate: TextView
        @BindView(R.id.tv_order) lateinit var tvOrder: TextView
        @BindView(R.id.tv_sale_price) lateinit var tvSalePrice: TextView
        @BindView(R.id.tv_cost) lateinit var tvCost: TextView
        @BindView(R.id.tv_profit) lateinit var tvProfit: TextView
        @BindView(R.id.good_profit) lateinit var goodProfit: GoodProfitView
        @BindView(R.id.freight_layout) lateinit var freightLayout: LinearLayout
        @BindView(R.id.tv_freight_price) lateinit var tvFreightPrice: TextView
        @BindView(R.id.tv_freight_cost) lateinit var tvFreightCost: TextView
        @BindView(R.id.tv_freight_profit) lateinit var tvFreightProfit: TextView
    }

    private fun setTextStyle(
        textView: TextView,
        bigDecimal: BigDecimal,
        isProfit: Boolean
    ) {
        var color: Int
        // Uses compareTo rather than equals, so values like 0.00 and 0 both count as zero.
        val sign = bigDecimal.compareTo(BigDecimal.ZERO)
        color = ContextCompat.getColor(context, R.color.gray97)
        var saleText = ""
        // Positive amounts use gray, and only the profit column gets a plus sign. Zero and
        // negative amounts use orange, and negatives keep the minus sign that formatting adds.
        if (sign > 0) {
            // 正数
            if (isProfit) saleText = "+"
            color = ContextCompat.getColor(context, R.color.gray97)
        } else {
            // 零或负数
            color = ContextCompat.getColor(context, R.color.orange)
        }
        textView.text = saleText + ZenneliaUtil.decimalFormat().format(bigDecimal.toDouble())
        textView.setTextColor(color)
    }

    /**
     * Maps a record's type code to an order-name string resource. Codes 2 to 9 each have their own
     * name. Code 1 and any unknown code give the wholesale order name when
     * AppTypeUtils.isForeign() is true, and the sale order name otherwise.
     */
    fun getOrderType(type: Int): Int {
        var orderTypeId = R.string.Side_SaleOrder
        when (type) {
            1 -> orderTypeId = if (AppTypeUtils.isForeign()) R.string.Order_wholesaleOrder else R.string.Side_SaleOrder
            2 -> orderTypeId = R.string.Client_purchaseOrder
            3 -> orderTypeId = R.string.Side_returnGoodsOrder
            4 -> orderTypeId = R.string.Side_returnPurchaseGoodsOrder
            5 -> orderTypeId = R.string.Side_expenditureOrder
            6 -> orderTypeId = R.string.Side_presaleOrder
            7 -> orderTypeId = R.string.Side_dispatchOrder
            8 -> orderTypeId = R.string.Side_checkOrder
            9 -> orderTypeId = R.string.Side_cashOrder
            else -> orderTypeId = if (AppTypeUtils.isForeign()) R.string.Order_wholesaleOrder else R.string.Side_SaleOrder
        }

        return orderTypeId
    }

    interface ProfitDetailClickListener{
        fun onClick(profitDetail: ProfitDetail)
    }

    fun onItemClickListener(listener: ProfitDetailClickListener){
        mListener = listener
    }
}
