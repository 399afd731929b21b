/*
 * Displays orders as selectable rows in a RecyclerView, each with a radio button, payment and
 * shipping progress bars, amounts, and status and print marks. Per row, the base adapter inflates
 * getLayoutId, wraps the view with getHolder and fills it in getItemView; a tap goes to
 * onItemClick. Selection is shared by mutableCheckList and allSelect, and getItemView and
 * onItemClick read them with the same rule. A click toggles the order id in that list, updates the
 * radio and then notifies the listener registered through onClickListener.
 */
package net.zennelia.admin.module.declaration

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.DateUtils

import java.math.BigDecimal

import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.util.ResourceUtil
import net.zennelia.admin.widget.fresco.widget.FrescoImageView
import net.zennelia.lib.core.bean.Order

/**
 * showShopId is fixed at construction and decides, for every row, whether the shop id label is
 * visible.
 */
class GenerateDeclarationAdapter(context: Context, list: ArrayList<Order>, val showShopId: Boolean) : MRecyclerBaseAdapter<Order, GenerateDeclarationAdapter.ViewHolder>(context, list) {

    /**
     * Stays null until onClickListener is called; onItemClick then skips the callback.
     */
    private var listener: OnItemClickListener? = null
    /**
     * Holds order ids as Long. Whether they mean selected or excluded rows depends on allSelect.
     * onItemClick removes an id that is already present, so clicks never add duplicates.
     */
    private val mutableCheckList = mutableListOf<Long>()

    // When all are selected, the check list holds the excluded ids instead of the selected ones
    @get:JvmName("isAllSelect")
    var allSelect: Boolean = false
        set(value) {
            // Returning early on an unchanged value keeps the current list from being cleared.
            if (value == field) return
            field = value
            // The list must be emptied because the meaning of its ids flips. For example, three
            // picked ids become "nothing excluded", so after this every row shows checked;
            // notifyDataSetChanged then redraws all radios.
            mutableCheckList.clear()
            notifyDataSetChanged()
        }

    interface OnItemClickListener {
        fun onCustomerClick()
    }

    /**
     * Returns the live backing list, not a copy, so changes made by callers alter selection
     * without refreshing any row.
     */
    val checkList: MutableList<Long>
        get() = mutableCheckList

    override fun getLayoutId(): Int {
        return R.layout.item_generate_declaration
    }

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(holder: ViewHolder, order: Order, position: Int) {
        val orderId = order.id
        val id = orderId.toLong()
        // Checked is allSelect XOR membership. With allSelect false, an id in the list is checked;
        // with allSelect true, the same id is unchecked because it is excluded.
        holder.radio.isChecked = allSelect && !mutableCheckList.contains(id) || !allSelect && mutableCheckList.contains(id)
        // Negative pack quantities, except on TYPE_INVENTORY orders, switch both bars to the brown/gray
        // drawables. Both branches set both bars, so recycled rows never keep stale colours.
        if (BigDecimalUtils.stringToDoubleNoLimit(order.orderQuantityPack) < 0.0 && order.type != Order.TYPE_INVENTORY) {
            holder.progressRed.progressDrawable = ResourceUtil.getDrawable(R.drawable.progress_bar_vertical_brown)
            holder.progressBlue.progressDrawable = ResourceUtil.getDrawable(R.drawable.progress_bar_vertical_gray)
        } else {
            holder.progressRed.progressDrawable = ResourceUtil.getDrawable(R.drawable.progress_bar_vertical_red)
            holder.progressBlue.progressDrawable = ResourceUtil.getDrawable(R.drawable.progress_bar_vertical_blue)
        }
        // payStatus PAY_ALL fills the bar and PAY_NOT shows a 2% sliver. Otherwise it is paid/calc×100
        // truncated, e.g. paid 30 of 120 gives 25. Unparseable amounts count as zero.
        holder.progressRed.progress = when {
            order.payStatus == Order.PAY_ALL -> 100
            order.payStatus == Order.PAY_NOT -> 2
            else -> BigDecimalUtils.safeMultiply(BigDecimalUtils.safeDivide(PrecisionStrategyHelper.stringToBigDecimal(order.paidPrice, BigDecimal.ZERO), PrecisionStrategyHelper.stringToBigDecimal(order.calcPrice, BigDecimal.ZERO)), BigDecimalUtils.doubleToBigDecimal(100.0)).toInt()
        }
        // Shipping status SHIP_NOT shows a 2% sliver, SHIP_PART shows half, and any other value shows full.
        holder.progressBlue.progress = when (order.shippingStatus) {
            Order.SHIP_NOT -> 2
            Order.SHIP_PART -> 50
            else -> 100
        }
        holder.orderId.text = String.format("#%s", order.number)
        // Appending three zeros turns a seconds value into milliseconds, e.g. ctime 5 becomes
        // 5000, before it is formatted.
        holder.time.text = DateUtils.getTodayInterval("${order.ctime}000".toLong(), AppTypeUtils.isForeign())
        holder.customerName.text = order.customerName
        holder.number.text = PrecisionStrategyHelper.stringToString(order.orderQuantityPack, BigDecimal.ZERO, PrecisionAndStrategy.UNIT_QUANTITY, true)
        holder.totalPrice.text = PrecisionStrategyHelper.stringToString(order.calcPrice, BigDecimal.ZERO, PrecisionAndStrategy.PRICE)
        // Visibility is set on every bind so recycled rows follow the flag.
        holder.shopId.visibility = if (showShopId) View.VISIBLE else View.GONE
        holder.shopId.text = order.shopId.toString()
        holder.remarkTextView.text = order.remark
        showAttachMentMark(holder.mIvAttachMentMark, order)
        showPrintMark(holder.mIvPrintMark, holder.mIvPrintMarkTwo, order)
        holder.timeoutMark.visibility = if (order.timeOut()) View.VISIBLE else View.GONE
        holder.lockMark.visibility = if (order.isLocked) View.VISIBLE else View.GONE
        // Any non-zero reserveId shows the related mark.
        holder.relatedMark.visibility = if (order.reserveId != 0L) View.VISIBLE else View.GONE
        holder.reserveMark.visibility = if (order.type == Order.TYPE_ADVANCE) View.VISIBLE else View.GONE
        // For TYPE_ADVANCE orders, clientType 1 and 2 choose different labels for the reserve mark.
        if (order.type == Order.TYPE_ADVANCE) {
            if (order.clientType == 1) {
                holder.reserveMark.text = ConstantKeyManager.getKeyText(R.string.Side_presaleOrder)
            } else if (order.clientType == 2) {
                holder.reserveMark.text = ConstantKeyManager.getKeyText(R.string.Order_bookStatus)
            }
        }
        // Shown only for TYPE_ADVANCE orders that are reserve-complete.
        holder.reserveComplete.visibility = if (order.type != Order.TYPE_ADVANCE || !order.isReserveComplete) View.GONE else View.VISIBLE
    }

    override fun onItemClick(holder: ViewHolder, item: Order, position: Int) {
        super.onItemClick(holder, item, position)
        // isContain records membership before the toggle, so true means the id has just been
        // removed.
        val isContain = if (mutableCheckList.contains(item.id.toLong())) {
            mutableCheckList.remove(item.id.toLong())
            true
        } else {
            mutableCheckList.add(item.id.toLong())
            false
        }
        // Same XOR rule as getItemView, written with the pre-toggle flag inverted. With allSelect
        // true and isContain true, the id is no longer excluded, so the radio becomes checked.
        holder.radio.isChecked = allSelect && isContain || !allSelect && !isContain
        // Called after the list is updated, so the listener sees the new selection through
        // checkList.
        listener?.onCustomerClick()
    }

    /**
     * Only a showAttachmentTag of exactly 1 shows the mark. Every other value hides it, so a
     * recycled row never keeps an old image.
     */
    private fun showAttachMentMark(mIvAttachMentMark: FrescoImageView, order: Order) {
        if (order.showAttachmentTag == 1) {
            mIvAttachMentMark.loadView(Uri.parse("res:///2131624166"))
            mIvAttachMentMark.visibility = View.VISIBLE
        } else {
            mIvAttachMentMark.visibility = View.GONE
        }
    }

    private fun showPrintMark(mIvPrintMark: FrescoImageView, mIvPrintMarkTwo: FrescoImageView, order: Order) {
        // In this mode each of the two marks needs both its user setting and its order flag. The
        // early return stops the single-mark logic below from overriding mIvPrintMark.
        if (AppTypeUtils.isForeign()) {
            val isInvoicePrinted = DataCenterManager.getUserSettingObject().isOpen("show_print_tagInvoice") && order.isInvoicePrinted
            val isDistributionPrinted = DataCenterManager.getUserSettingObject().isOpen("show_print_tagPicking") && order.isDistributionPrinted
            if (isInvoicePrinted) {
                mIvPrintMark.visibility = View.VISIBLE
                mIvPrintMark.loadView(Uri.parse("res:///2131624242"))
            } else {
                mIvPrintMark.visibility = View.GONE
            }
            if (isDistributionPrinted) {
                mIvPrintMarkTwo.visibility = View.VISIBLE
                mIvPrintMarkTwo.loadView(Uri.parse("res:///2131624259"))
            } else {
                mIvPrintMarkTwo.visibility = View.GONE
            }
            return
        }
        // When the setting is on, the mark is always shown and isPrinted only picks which resource
        // is loaded. When it is off, the mark is hidden whatever the order says.
        if (DataCenterManager.getUserSettingObject().isOpen("show_print_mark_pic")) {
            mIvPrintMark.visibility = View.VISIBLE
            mIvPrintMark.loadView(Uri.parse(if (order.isPrinted) "res:///2131624263" else "res:///2131624321"))
        } else {
            mIvPrintMark.visibility = View.GONE
        }
    }

    /**
     * Stores a single listener and replaces any earlier one.
     */
    fun onClickListener(mListener: OnItemClickListener) {
        listener = mListener
    }

    /**
     * The view parameter is nullable, but passing null throws here because of the non-null
     * assertion.
     */
    inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
        @BindView(R.id.customer_name)
        lateinit var customerName: TextView
        @BindView(R.id.time)
        lateinit var time: TextView
        @BindView(R.id.order_id)
        lateinit var orderId: TextView
        @BindView(R.id.number)
        lateinit var number: TextView
        @BindView(R.id.total_price)
        lateinit var totalPrice: TextView
        @BindView(R.id.radio)
        lateinit var radio: RadioButton
        @BindView(R.id.progress_red)
        lateinit var progressRed: ProgressBar
        @BindView(R.id.progress_blue)
        lateinit var progressBlue: ProgressBar
        @BindView(R.id.shop_id)
        lateinit var shopId: TextView
        @BindView(R.id.tv_remark)
        lateinit var remarkTextView: TextView
        @BindView(R.id.iv_attachment_mark)
        lateinit var mIvAttachMentMark: FrescoImageView
        @BindView(R.id.iv_print_mark)
        lateinit var mIvPrintMark: FrescoImageView
        // 国外版 配货单打印标记
        @BindView(R.id.iv_print_mark_two)
        lateinit var mIvPrintMarkTwo: FrescoImageView
        @BindView(R.id.timeout_mark)
        lateinit var timeoutMark: TextView
        @BindView(R.id.lock_mark)
        lateinit var lockMark: TextView
        @BindView(R.id.related_mark)
        lateinit var relatedMark: TextView
        @BindView(R.id.reserve_mark)
        lateinit var reserveMark: TextView
        @BindView(R.id.reserve_complete)
        lateinit var reserveComplete: TextView

        /**
         * Binding in init fills the lateinit fields before getItemView reads any of them; reading
         * one before the bind would throw.
         */
        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
