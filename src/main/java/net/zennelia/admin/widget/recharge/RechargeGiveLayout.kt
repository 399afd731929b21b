/*
 * Shows the gift rows of a recharge checkout: gift money, gift points and gift coupons, each a
 * CheckItemCommonLayout bound from the inflated layout. setRechargeAmountRule fills the rows from
 * a rule and the total amount, and copies each row's state into the CheckoutSession flags; reset
 * passes it a zero total and a zero rule. A custom click on the money or point row opens a
 * PopKeyBoardWindow whose confirm handler parses the typed value, stores it on the session's rule
 * and ticks the row. If the customer is set and is flagged as allowing debt or having debt, all
 * three rows are disabled. Callers hear of changes through RechargeGiveLayoutListener.
 */
package net.zennelia.admin.widget.recharge

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.solriro.common.gmbase.objects.rule.RechargeAmountRule
import com.solriro.zennelia.common.utils.BigDecimalUtils

import java.math.BigDecimal
import java.math.BigDecimal.ZERO
import java.math.BigInteger

import net.zennelia.admin.R
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.customer.checkout.CheckoutSession
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import net.zennelia.admin.widget.keybaord.PopKeyBoardWindow
import net.zennelia.lib.core.bean.CustomerInfoBean

class RechargeGiveLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned by ButterKnife.bind in initView; reading any of these rows before that throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.layout_money)
    lateinit var money: CheckItemCommonLayout
    @BindView(R.id.layout_point)
    lateinit var point: CheckItemCommonLayout
    @BindView(R.id.layout_coupon)
    lateinit var coupon: CheckItemCommonLayout

    /**
     * Resolved on first use; every give flag written by this class goes to this one session
     * object.
     */
    val session: CheckoutSession by lazy { CheckoutSession.getInstance() }

    /**
     * Read only by setRechargeAmountRule to choose between the normal and the debt branch, so set
     * it before calling that; reset sets it back to null.
     */
    var customer: CustomerInfoBean? = null
    var listener: RechargeGiveLayoutListener? = null

    /**
     * Last gift amount, from the rule or from the keyboard; a non-zero value is pre-filled the
     * next time the keyboard opens.
     */
    var giveMoney: BigDecimal = ZERO
    var givePoint: BigDecimal = ZERO

    init {
        giveMoney = ZERO
        givePoint = ZERO
        // Runs during construction, after the two fields above are zeroed.
        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        // Inflates the layout and attaches it to this view, which must happen before bind so the
        // row ids can be found.
        View.inflate(context, R.layout.layout_recharge_give, this)
        ButterKnife.bind(this)

        val mTitleMoney = context.getString(R.string.amount_of_gift)
        money.setTitle(mTitleMoney)
                .setCheckBoxEnable(false)
                .setCustomClickListener {
                    // The keyboard opens only while the row is enabled; the debt branch of
                    // setRechargeAmountRule disables it.
                    if (money.isItemEnabled()) {
                        onGiveMoneyCustom()
                    }
                }
                .setOnCheckedChangeListener { _, isChecked ->
                    session.isUserGiveMoney = isChecked
                    // Only the money row reports check changes to the listener; the point and
                    // coupon rows update only the session.
                    listener?.onGiveMoneyChecked(isChecked)
                }

        val mTitlePoint = context.getString(R.string.point_of_gift)
        point.setTitle(mTitlePoint)
                .setCheckBoxEnable(false)
                .setCustomClickListener {
                    if (point.isItemEnabled()) {
                        onGivePointCustom()
                    }
                }
                .setOnCheckedChangeListener { _, isChecked ->
                    session.isUserGivePoint = isChecked
                }

        // The point row is shown only when DataManager reports plugin 224 enabled; when it is
        // GONE, setRechargeAmountRule still fills it and sets its session flag.
        val isEnableIntegre = DataManager.getInstance().isPluginEnable(224)
        point.setVisibility(if (isEnableIntegre) android.view.View.VISIBLE else android.view.View.GONE)

        val mTitleCoupons = context.getString(R.string.coupons_of_gift)
        coupon.setTitle(mTitleCoupons)
                .setCheckBoxEnable(false)
                .setOnCheckedChangeListener { _, isChecked ->
                    session.isUserGivePromotion = isChecked
                }

        val isEnableCoupons = DataManager.getInstance().isPluginEnable(251)
        coupon.setVisibility(if (isEnableCoupons) android.view.View.VISIBLE else android.view.View.GONE)
    }

    fun isGiveMoneyChecked(): Boolean {
        return money.checkBox.isChecked()
    }

    /**
     * Builds a new keyboard window on each call, pre-filled with the current amount; the value is
     * applied only when the confirm button is pressed.
     */
    fun onGiveMoneyCustom() {
        val window = PopKeyBoardWindow(context)
        window.moneyView.setTitle(context.getString(R.string.amount_of_gift))
        val editText = window.moneyView.editText
        // compareTo ignores scale, so a value such as 0.00 also counts as zero and leaves the
        // field empty; equals would treat 0.00 and ZERO as different.
        if (giveMoney.compareTo(ZERO) != 0) {
            editText.hint = giveMoney.toString()
            editText.setText(giveMoney.toString())
            // Selects the whole pre-filled text, so the first key typed replaces it rather than
            // adding to it.
            editText.setSelection(0, giveMoney.toString().length)
        }
        window.moneyView.setOnConfirmListener {
            val money = editText.text.toString()
//            输入为空时，若 hint 为非零数字则沿用 hint 的值；以 "." 开头的输入按 0 处理
            val hint = editText.hint
            // Only a hint made entirely of digits counts: "50" gives 50.0, but "12.5" contains a
            // dot and gives 0.0, so empty input then leaves giveMoney unchanged.
            val hintValue = if (!TextUtils.isEmpty(hint) && TextUtils.isDigitsOnly(hint)) hint.toString().toDouble() else 0.0
            // The hint was set from giveMoney itself, so this branch keeps the current amount when
            // the operator confirms without typing.
            if (money.isEmpty() && hintValue != 0.0) {
                giveMoney = BigDecimal(editText.hint.toString())
            } else if (!money.isEmpty()) {
                // For input such as ".5" the amount becomes zero, which fails the positive check
                // below: the row stays as it was, but the keyboard will not be pre-filled next
                // time.
                if (money.startsWith(".")) {
                    giveMoney = BigDecimal(BigInteger.ZERO)
                } else {
                    // If parsing fails, for example on "1.2.3", giveMoney keeps its earlier value;
                    // if that was positive, the row is ticked again with it.
                    try {
                        giveMoney = BigDecimal(money)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Zero or negative results only close the window, leaving the row, the session and the
            // listener untouched.
            if (BigDecimalUtils.moreThanZero(giveMoney)) {
                if (session.rechargeAmountRule != null) {
                    // The custom amount is written only when the session already holds a rule; the
                    // row is still updated when it does not.
                    session.rechargeAmountRule.custom_amount = giveMoney.toDouble()
                }
                session.isUserGiveMoney = true
                // The label this@RechargeGiveLayout is needed because the local string money hides
                // the row field of the same name.
                this@RechargeGiveLayout.money.checkBox.isChecked = true
                this@RechargeGiveLayout.money.contentTextView.text =
                        PrecisionStrategyHelper.bigDecimalToString(giveMoney, PrecisionAndStrategy.PRICE)
                this@RechargeGiveLayout.money.contentTextView
                        .setTextColor(ContextCompat.getColor(context, R.color.orange_FD6E0F))
                this@RechargeGiveLayout.money.imageView.visibility = android.view.View.VISIBLE
                // Called after the row is updated, so the listener sees the ticked row and the new
                // giveMoney.
                listener?.onGiveMoneySet()
            }
            // Reached on every confirm path, including an empty or unparsable entry.
            window.dismiss()
        }
        window.show(money)
    }

    /**
     * Same flow as onGiveMoneyCustom, but it writes givePoint and custom_point, formats as an
     * integer, and does not notify the listener.
     */
    fun onGivePointCustom() {
        val window = PopKeyBoardWindow(context)
        window.moneyView.setTitle(context.getString(R.string.point_of_gift))
        val editText = window.moneyView.editText
        if (givePoint.compareTo(ZERO) != 0) {
            editText.hint = givePoint.toString()
            editText.setText(givePoint.toString())
            editText.setSelection(0, givePoint.toString().length)
        }
        window.moneyView.setOnConfirmListener {
            val pointText = editText.text.toString()
//            输入为空时，若 hint 为非零数字则沿用 hint 的值；以 "." 开头的输入按 0 处理
            val hint = editText.hint
            val hintValue = if (!TextUtils.isEmpty(hint) && TextUtils.isDigitsOnly(hint)) hint.toString().toDouble() else 0.0

            if (pointText.isEmpty() && hintValue != 0.0) {
                givePoint = BigDecimal(editText.hint.toString())
            } else if (!pointText.isEmpty()) {
                if (pointText.startsWith(".")) {
                    givePoint = BigDecimal(BigInteger.ZERO)
                } else {
                    try {
                        givePoint = BigDecimal(pointText)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            if (BigDecimalUtils.moreThanZero(givePoint)) {
                if (session.rechargeAmountRule != null) {
                    session.rechargeAmountRule.custom_point = givePoint.toDouble()
                }
                session.isUserGivePoint = true
                this@RechargeGiveLayout.point.checkBox.isChecked = true
                this@RechargeGiveLayout.point.contentTextView.text =
                        PrecisionStrategyHelper.bigDecimalToString(givePoint, PrecisionAndStrategy.INTEGER)
                this@RechargeGiveLayout.point.contentTextView
                        .setTextColor(ContextCompat.getColor(context, R.color.orange_FD6E0F))
                this@RechargeGiveLayout.point.imageView.visibility = android.view.View.VISIBLE
            }
            window.dismiss()
        }
        window.show(money)
    }

    /**
     * Clears customer first, so the zero rule takes the normal branch: the money and point rows
     * end up unticked, gray and showing zero.
     */
    fun reset() {
        customer = null
        setRechargeAmountRule(ZERO, RechargeAmountRule("", "", "", "0", "0", "0", "0", null, "", "", 0.0, 0.0))
    }

    /**
     * Sets giveMoney and givePoint from the rule, then refreshes all three rows and session flags.
     * It takes either the normal branch, which returns early, or the debt branch below.
     */
    fun setRechargeAmountRule(totalMoney: BigDecimal, rule: RechargeAmountRule) {
        giveMoney = BigDecimalUtils.stringToBigdecimal(rule.give_amount)
        givePoint = BigDecimalUtils.stringToBigdecimal(rule.point)
        // Comparing with true treats a null flag as false. The normal branch runs when customer is
        // null or neither isAllowDebt nor isHasDebt is true; otherwise control falls to the debt
        // branch.
        if (customer == null || customer == null || true != customer!!.isAllowDebt) {
            if (customer == null || true != customer!!.isHasDebt) {
                // With a positive total, the row is ticked only when the rule gives money;
                // give_amount "0" gives an enabled, unticked row with orange text.
                if (BigDecimalUtils.moreThanZero(totalMoney)) {
                    //MONEY
                    money.checkBox.isEnabled = true
                    money.checkBox.isChecked = BigDecimalUtils.moreThanZero(giveMoney)
                    session.isUserGiveMoney = BigDecimalUtils.moreThanZero(giveMoney)
                    point.checkBox.setOnCheckedChangeListener { _, isChecked ->
                        session.isUserGiveMoney = isChecked
                    }
                    money.contentTextView.text =
                            PrecisionStrategyHelper.bigDecimalToString(giveMoney, PrecisionAndStrategy.PRICE)
                    money.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.orange_FD6E0F))
                    money.imageView.visibility = android.view.View.VISIBLE
                } else {
                    session.isUserGiveMoney = false
                    money.checkBox.isChecked = false
                    money.checkBox.isEnabled = true
                    money.contentTextView.text =
                            PrecisionStrategyHelper.bigDecimalToString(ZERO, PrecisionAndStrategy.PRICE)
                    money.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))
                    money.imageView.visibility = android.view.View.VISIBLE
                }
                if (BigDecimalUtils.moreThanZero(totalMoney)) {
                    point.checkBox.isEnabled = true
                    point.checkBox.isChecked = BigDecimalUtils.moreThanZero(givePoint)
                    session.isUserGivePoint = BigDecimalUtils.moreThanZero(givePoint)
                    point.checkBox.setOnCheckedChangeListener { _, isChecked ->
                        session.isUserGivePoint = isChecked
                    }
                    point.contentTextView.text =
                            PrecisionStrategyHelper.bigDecimalToString(givePoint, PrecisionAndStrategy.INTEGER)
                    point.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.orange_FD6E0F))
                    point.imageView.visibility = android.view.View.VISIBLE
                } else {
                    session.isUserGivePoint = false
                    point.checkBox.isChecked = false
                    point.checkBox.isEnabled = true
                    // Shows a literal "0" instead of going through the INTEGER formatter used
                    // above.
                    point.contentTextView.text = "0"
                    point.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))
                    point.imageView.visibility = android.view.View.VISIBLE

                }
                // With no promotions, the coupon row is unticked, disabled and cleared, and its
                // click is replaced with a no-op.
                if (rule.promotions == null) {
                    session.isUserGivePromotion = false
                    coupon.checkBox.isChecked = false
                    coupon.checkBox.isEnabled = false
                    coupon.contentTextView.text = ""
                    coupon.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))
                    coupon.moreImageView.visibility = android.view.View.GONE
                    coupon.warningTextView.visibility = android.view.View.GONE
                    coupon.contentTextView.setOnClickListener { }
                } else {
                    rule.promotions?.apply {
                        // Converting through string concatenation lets can_use_num be read
                        // whatever its numeric type.
                        val mCanUseCount = BigDecimalUtils.stringToBigdecimal("" + can_use_num)
                        if (BigDecimalUtils.moreThanZero(mCanUseCount)) {
                            coupon.checkBox.isEnabled = true
                            coupon.checkBox.isChecked = true
                            // The text is the has_choosing string, then the count, then the
                            // public_per string.
                            coupon.contentTextView.text =
                                    context.getString(R.string.has_choosing) + mCanUseCount + context.getString(R.string.public_per)
                            coupon.contentTextView.setTextColor(
                                    ContextCompat.getColor(context, R.color.orange_FD6E0F)
                            )
                            coupon.moreImageView.visibility = android.view.View.VISIBLE

                            val mExpiredCount = BigDecimalUtils.stringToBigdecimal("" + expired_num)
                            // The expired warning shows only when expired_num is positive;
                            // otherwise it is hidden.
                            if (BigDecimalUtils.moreThanZero(mExpiredCount)) {
                                coupon.warningTextView.visibility = android.view.View.VISIBLE
                                coupon.warningTextView.text = mExpiredCount.toString() + context.getString(
                                        R.string.public_per
                                ) + context.getString(R.string.expired)
                            } else {
                                coupon.warningTextView.visibility = android.view.View.GONE
                            }

                            // Only a coupon row with a positive usable count sends clicks to the
                            // listener.
                            coupon.contentTextView.setOnClickListener {
                                listener?.onCouponClick()
                            }
                        } else {
                            // A usable count of zero clears and disables the row the same way as
                            // having no promotions.
                            session.isUserGivePromotion = false
                            coupon.checkBox.isChecked = false
                            coupon.checkBox.isEnabled = false
                            coupon.contentTextView.text = ""
                            coupon.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))
                            coupon.moreImageView.visibility = android.view.View.GONE
                            coupon.contentTextView.setOnClickListener { }
                        }
                    }
                }

                // Returning here keeps the debt handling below from overriding the rows just
                // filled.
                return
            }
        }

        // This point is reached only when customer is non-null with a debt flag set;
        // requireNotNull throws IllegalArgumentException if it is null.
        requireNotNull(customer)
        // When both flags are set, the allow-debt message is shown.
        if (customer!!.isAllowDebt) {
            money.contentTextView.text = context.getString(R.string.no_give_money_because_of_customer_allow_debt)
        } else {
            money.contentTextView.text = context.getString(R.string.no_give_money_because_of_customer_has_debt)
        }
        money.imageView.visibility = android.view.View.GONE
        money.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))
        money.checkBox.isChecked = false
        money.checkBox.isEnabled = false
        // All three give flags are cleared, so nothing is given for a customer with debt.
        session.isUserGiveMoney = false

        session.isUserGivePoint = false
        point.checkBox.isChecked = false
        point.checkBox.isEnabled = false
        point.contentTextView.text = ""
        point.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))

        session.isUserGivePromotion = false
        coupon.checkBox.isChecked = false
        coupon.checkBox.isEnabled = false
        coupon.contentTextView.text = ""
        coupon.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))
        coupon.moreImageView.visibility = android.view.View.GONE
        coupon.warningTextView.visibility = android.view.View.GONE
        coupon.contentTextView.setOnClickListener { }

    }
}
