/*
 * Binds each Order to a row of item_declaration_order. getItemView fills a red bar for payment and
 * a blue bar for shipping, the order number, a time built from ctime, the client name, a quantity
 * and total formatted through PrecisionStrategyHelper, an optional shop id and a mark whose text
 * and visibility depend on type. setType changes that mark for rows bound afterward, and tapping a
 * row opens the order in NWebActivity.
 */
package net.zennelia.admin.module.declaration

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView

import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.DateUtils

import java.math.BigDecimal

import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.module.web.NWebActivity
import net.zennelia.admin.util.ResourceUtil
import net.zennelia.lib.core.bean.Order

/**
 * showShopId is fixed at construction and decides for every row whether the shop id is shown.
 */
internal class DeclarationOrderAdapter(
    context: Context,
    list: List<Order>,
    val showShopId: Boolean,
) : MRecyclerBaseAdapter<Order, DeclarationOrderAdapter.ViewHolder>(context, list) {

    /**
     * Starts at 1, so rows show the booking status mark until setType picks another value.
     */
    private var type = 1

    fun setType(type: Int) {
        this.type = type
    }

    override fun getLayoutId(): Int {
        return R.layout.item_declaration_order
    }

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun onItemClick(holder: ViewHolder, item: Order, position: Int) {
        mContext.startActivity(NWebActivity.viewOrder(mContext, item))
    }

    override fun getItemView(holder: ViewHolder, order: Order, position: Int) {
        // Both drawables are set on each bind, before the progress values below are applied.
        holder.progressRed.progressDrawable =
            ResourceUtil.getDrawable(R.drawable.progress_bar_vertical_red)
        holder.progressBlue.progressDrawable =
            ResourceUtil.getDrawable(R.drawable.progress_bar_vertical_blue)
        // A payStatus of PAY_ALL fills the bar and PAY_NOT shows a sliver of 2. Any other status uses
        // paidPrice / calcPrice × 100, cut to an Int. For example, paid "30" of calc "120" gives
        // 25. A missing paid price counts as 0 and a missing calc price as 1.
        val paySchedule: Int = if (order.payStatus == Order.PAY_ALL) {
            100
        } else if (order.payStatus == Order.PAY_NOT) {
            2
        } else {
            BigDecimalUtils.safeMultiply(
                BigDecimalUtils.safeDivide(
                    PrecisionStrategyHelper.stringToBigDecimal(
                        order.paidPrice,
                        BigDecimal.ZERO
                    ), PrecisionStrategyHelper.stringToBigDecimal(order.calcPrice, BigDecimal.ONE)
                ), BigDecimalUtils.doubleToBigDecimal(100.0)).toInt()
        }
        holder.progressRed.progress = paySchedule
        // shippingStatus SHIP_NOT shows a sliver, SHIP_PART shows half, and any other value shows full.
        holder.progressBlue.progress =
            if (order.shippingStatus == Order.SHIP_NOT) 2 else if (order.shippingStatus == Order.SHIP_PART) 50 else 100
        holder.orderId.text = String.format("#%s", order.number)
        // ctime holds seconds as text; appending "000" gives milliseconds, so "1700" becomes
        // 1700000. A value that is not all digits makes toLong throw.
        holder.time.text = DateUtils.getTodayInterval(
            (order.ctime + "000").toLong(), AppTypeUtils.isForeign())
        holder.customerName.text = order.client_name
        // A missing quantity falls back to zero and is formatted with the QUANTITY precision rule;
        // the total below does the same with the PRICE rule.
        holder.number.text = PrecisionStrategyHelper.stringToString(
            order.goods_quantity,
            BigDecimal.ZERO,
            PrecisionAndStrategy.QUANTITY,
            true
        )
        holder.totalPrice.text = PrecisionStrategyHelper.stringToString(
            order.total_price, BigDecimal.ZERO,
            PrecisionAndStrategy.PRICE, true)
        holder.shopId.visibility = if (showShopId) View.VISIBLE else View.GONE
        // The text is written on every row whether or not the view is visible.
        holder.shopId.text = order.shopId.toString()

        // Type 2 hides the presale mark for orders of TYPE_DEFAULT. Any other type leaves the mark
        // exactly as the recycled row last set it.
        when (type) {
            // Type 1 always shows the mark with the booking status text, whatever the order's own
            // type.
            1 -> {
                holder.reserveMark.visibility = View.VISIBLE
                holder.reserveMark.setText(R.string.Order_bookStatus)
            }
            // Any order type other than TYPE_DEFAULT counts as presale here and shows the label.
            2 -> {
                holder.reserveMark.setText(R.string.Side_presaleOrder)
                holder.reserveMark.visibility =
                    if (order.type != Order.TYPE_DEFAULT) View.VISIBLE else View.GONE
            }
            else -> {}
        }
    }

    /**
     * Each field is bound to a view of item_declaration_order by its id; the lint check on
     * non-constant resource ids is silenced for these annotations.
     */
    @SuppressLint("NonConstantResourceId")
    class ViewHolder(itemView: View) : BaseRViewHolder(itemView) {
        @BindView(R.id.order_id)
        lateinit var orderId: TextView

        @BindView(R.id.time)
        lateinit var time: TextView

        @BindView(R.id.customer_name)
        lateinit var customerName: TextView

        @BindView(R.id.total_price)
        lateinit var totalPrice: TextView

        @BindView(R.id.progress_blue)
        lateinit var progressBlue: ProgressBar

        @BindView(R.id.progress_red)
        lateinit var progressRed: ProgressBar

        @BindView(R.id.number)
        lateinit var number: TextView


        @BindView(R.id.tv_declaration)
        lateinit var tvDeclaration: TextView

        @BindView(R.id.shop_id)
        lateinit var shopId: TextView
        @BindView(R.id.reserve_mark)
        lateinit var reserveMark: TextView
    }
}
