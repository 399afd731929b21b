/*
 * Binds recharge amount rules into list rows by overriding three MRecyclerBaseAdapter hooks: the
 * row layout, a holder built from a row view, and the binding of one rule to one holder. Each row
 * shows a title built from the rule's threshold amount, plus its gift amount, points and coupon
 * count.
 */
package net.zennelia.admin.module.customer.checkout.member

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennelia.base.MRecyclerBaseAdapter
import com.solriro.common.gmbase.objects.rule.RechargeAmountRule
import net.zennelia.admin.R

class RechargeAdapter(
    context: Context,
    list: List<RechargeAmountRule>,
) : MRecyclerBaseAdapter<RechargeAmountRule, RechargeAdapter.ViewHolder>(context, list) {
    override fun getLayoutId(): Int {
        return R.layout.item_recharge_give_money
    }

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(holder: ViewHolder, item: RechargeAmountRule, position: Int) {
        // The localized recharge_gift_by_money pattern gets limit_amount as its only format
        // argument.
        holder.title.text = String.format(
            mContext.getString(R.string.recharge_gift_by_money),
            item.limit_amount
        )
        holder.giveMoney.text = item.give_amount
        holder.point.text = item.point
        // The coupon count from the rule's promotions is followed directly by the localized
        // public_per unit text.
        holder.coupon.text = "${item.promotions?.can_use_num}${mContext.getString(R.string.public_per)}"
    }

    /**
     * Looks up the four row views once, when the holder is created, so each later bind only sets
     * their text.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView
        val giveMoney: TextView
        val point: TextView
        val coupon: TextView

        init {
            title = itemView.findViewById(R.id.tv_title)
            giveMoney = itemView.findViewById(R.id.tv_give_money)
            point = itemView.findViewById(R.id.tv_point)
            coupon = itemView.findViewById(R.id.tv_coupon)

        }
    }
}
