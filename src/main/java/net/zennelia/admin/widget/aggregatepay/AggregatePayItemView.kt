/*
 * Drives the aggregate payment row of a billing form (Alipay id -11, WeChat id -12): it shows the
 * row from a payment-way list, starts a payment or a refund through PayManager, and reports back
 * to the host through AggregateResultListener. Data comes in through dealResponse or, for a past
 * bill, through initShowAlipay/initShowWechatpay. Payment and refund results come back through
 * listeners that initPaySetting registers once. Those results update the shared state (the two
 * JsonObjects, mAggregateMoney and refundId) and which icons show. The host context must be an
 * AppCompatActivity, because the pay, refund and dialog calls cast it to one.
 */
package net.zennelia.admin.widget.aggregatepay

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.gson.JsonObject
import com.solriro.zennelia.pay.PayCashConfig
import com.solriro.zennelia.pay.PayCommonConfig
import com.solriro.zennelia.pay.PayManager
import com.solriro.zennelia.pay.domain.request.AggregatePayRequest
import com.solriro.zennelia.pay.domain.request.QrCodeContentRequest
import com.solriro.zennelia.pay.domain.request.RefundPayRequest
import com.solriro.zennelia.pay.domain.response.AggregatePay
import com.solriro.zennelia.pay.domain.response.PayBaseResponse
import com.solriro.zennelia.pay.moudle.callback.AggregatePayCodeResultListener
import com.solriro.zennelia.pay.moudle.callback.AggregatePayResultListener
import com.solriro.zennelia.pay.moudle.callback.RefundResultListener
import com.solriro.zennelia.pay.utils.IPUtils

import java.math.BigDecimal

import net.zennelia.admin.App
import net.zennelia.admin.R
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.ZenneliaInterceptor
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.finance.flow.RefundFlowDialogFragment
import net.zennelia.admin.util.ResourceUtil
import net.zennelia.admin.util.ToastUtils
import net.zennelia.lib.core.bean.AggregatePayBean

/**
 *describe 控制聚合支付的流程
 */
class AggregatePayItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.ll_aggregate_pay)
    lateinit var mLLAggregatePay: LinearLayout
    @BindView(R.id.tv_aggregate_pay)
    lateinit var mTvAggregatePay: TextView
    @BindView(R.id.iv_alipay)
    lateinit var mIvAlipay: ImageView
    @BindView(R.id.iv_wechat)
    lateinit var mIvWechat: ImageView
    @BindView(R.id.iv_refund)
    lateinit var mIvRefund: ImageView
    var aggregatePayEnable = false
    var aliPayJsonObj: JsonObject? = null
    var weChatJsonObj: JsonObject? = null
    /**
     * Host callbacks: resetMoney after a payment or refund, showBlock to toggle the host's block,
     * llAggregateClick when the row is tapped.
     */
    var mAggregatePayResultListener: AggregateResultListener? = null
    /**
     * Amount paid through the aggregate channel. It is set on a non-zero payment or from a past
     * bill, and set back to zero after a refund succeeds.
     */
    var mAggregateMoney: BigDecimal = BigDecimal.ZERO//聚合支付金额
    /**
     * Id sent as pay_id when a refund is requested. It comes from the payment result or from the
     * past bill's id.
     */
    private var refundId: String? = null//账单id
    /**
     * Once true, getAggregatePayResult keeps the past bill's icons and JsonObject. It also no
     * longer hides the row when payType is 0.
     */
    private var isInitAggregateItem = false //是否是历史账单聚合支付信息初始化
    /**
     * Makes initPaySetting build and register the PayManager configs only once per view.
     */
    private var hasInitPaySetting = false
    private val mAggregatePayA by lazy { AggregatePayA() }

    init {
        // Passing this as root attaches the layout to this FrameLayout. ButterKnife.bind must run
        // after inflation so the lateinit views resolve; touching them earlier throws
        // UninitializedPropertyAccessException.
        val it = View.inflate(context, R.layout.item_aggregate, this)
        ButterKnife.bind(this, it)
    }

    /**
     * Shows the row for a non-null list and sets a flag on mAggregatePayA for each enabled
     * channel. A null list leaves the view untouched.
     */
    private fun getAggregatePayResult(paymentWay: List<AggregatePayBean.Result.PaymentWay?>?) {
        paymentWay?.let {
            mLLAggregatePay.visibility = View.VISIBLE
            paymentWay.forEach {
                it?.let {
                    // -11 为支付宝, -12 为微信
                    if (it.id == -11L && it.enable == 1) {
                        // If both channels are enabled, the flag ends as the one set for the last
                        // enabled entry in list order.
                        mAggregatePayA.aggregatePayEnable = AggregatePayA.FLAG_AGGREGATE_PAY_ALI
                        if (!isInitAggregateItem) {
                            mIvAlipay.visibility = View.VISIBLE
                            // New channel object with a price of "0" (BigDecimal.ZERO.toString()).
                            // receiveAggreMoneySuccess later fills in the real price and id.
                            aliPayJsonObj = JsonObject()
                            aliPayJsonObj!!.addProperty("payment_id", -11)
                            aliPayJsonObj!!.addProperty("payment_id", it.id)
                            aliPayJsonObj!!.addProperty("price", BigDecimal.ZERO.toString())
                        }
                    }
                    if (it.id == -12L && it.enable == 1) {
                        mAggregatePayA.aggregatePayEnable = AggregatePayA.FLAG_AGGREGATE_PAY_WECHAT
                        if (!isInitAggregateItem) {
                            mIvWechat.visibility = View.VISIBLE
                            weChatJsonObj = JsonObject()
                            weChatJsonObj!!.addProperty("payment_id", -12)
                            weChatJsonObj!!.addProperty("payment_id", it.id)
                            weChatJsonObj!!.addProperty("price", BigDecimal.ZERO.toString())
                        }
                    }
                }
            }
            mAggregatePayResultListener?.showBlock(true)
            // payType is read after the flags are set. A non-zero value sets up the pay SDK; zero
            // hides the row and the host block, unless a past bill already filled it.
            if (mAggregatePayA.payType != 0) {
                initPaySetting()
            } else {
                if (!isInitAggregateItem) {
                    mLLAggregatePay.visibility = View.GONE
                    mAggregatePayResultListener?.showBlock(false)
                }
            }

        }

    }

    /**
     * 初始化支付提供商的配置信息
     */
    private fun initPaySetting() {
        // Repeat calls, from here or from the refund click, return early so the configs and
        // listeners are built once.
        if (hasInitPaySetting)
            return
        //公共配置信息初始化
        val payCommonConfig = PayCommonConfig.Builder()
            .setToolBarDrawable(ColorDrawable(ResourceUtil.getColor(R.color.gray_nav_bar)))
            .setToolBarTitleTextColor(ResourceUtil.getColor(R.color.white))
            .setInterceptor(ZenneliaInterceptor())
            .setLeftBackIconRes(R.mipmap.toolbar_ic_back)
            .create()

        //支付配置信息初始化
        val payCashConfig = PayCashConfig.Builder()
            .setDefParams(ParamsBuilder().build())
            .setUrl(DataManager.getInstance().baseDomain)
            .setEnableEdit(true)
            .setEnableScan(true)
            .setPayType(mAggregatePayA.payType)
            .setAggregatePayResultListener(object : AggregatePayResultListener {
                // Result of a normal payment, handled the same way as a QR code payment.
                override fun onSuccess(response: PayBaseResponse<AggregatePay>) {
                    receiveAggreMoneySuccess(response)
                }

                override fun onFailed(code: Int, msg: String) {
                    ToastUtils.showShort(App.getContext(), msg)
                }
            })
            .setRefundResultListener(object : RefundResultListener {
                override fun onSuccess(response: PayBaseResponse<*>) {
                    ToastUtils.showShort(App.getContext(), response.message)
                    // After a refund, the row becomes tappable again. payType 2 shows only Alipay,
                    // 1 only WeChat and 3 both; any other value hides the row.
                    if (mAggregatePayA.payType == 2) {
                        mLLAggregatePay.isClickable = true
                        mIvAlipay.visibility = View.VISIBLE
                        mIvWechat.visibility = View.GONE
                    } else if (mAggregatePayA.payType == 1) {
                        mLLAggregatePay.isClickable = true
                        mIvAlipay.visibility = View.GONE
                        mIvWechat.visibility = View.VISIBLE
                    } else if (mAggregatePayA.payType == 3) {
                        mLLAggregatePay.isClickable = true
                        mIvAlipay.visibility = View.VISIBLE
                        mIvWechat.visibility = View.VISIBLE
                    } else {
                        mLLAggregatePay.visibility = View.GONE
                    }
                    mIvRefund.visibility = View.GONE
                    mTvAggregatePay.text = "0.00"
                    if (null != aliPayJsonObj) {
                        // Only price and id are removed, so payment_id stays and the object can be
                        // filled again by the next payment result.
                        aliPayJsonObj!!.remove("price")
                        aliPayJsonObj!!.remove("id")
                    }
                    if (null != weChatJsonObj) {
                        weChatJsonObj!!.remove("price")
                        weChatJsonObj!!.remove("id")
                    }
                    mAggregateMoney = BigDecimal.ZERO
                    mAggregatePayResultListener?.let {
                        it.resetMoney()
                        // The host block stays visible only while a payType is configured.
                        it.showBlock(mAggregatePayA.payType != 0)
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    ToastUtils.showShort(App.getContext(), msg)
                }
            })
            .setAggregatePayCodeResultListener(object : AggregatePayCodeResultListener {
                override fun onSuccess(response: PayBaseResponse<AggregatePay>) {
                    ToastUtils.showShort(App.getContext(), response.message)
                    // The message is toasted here and again inside receiveAggreMoneySuccess.
                    receiveAggreMoneySuccess(response)
                }

                override fun onFailed(code: Int, msg: String) {
                    ToastUtils.showShort(App.getContext(), msg)
                }
            })
            .setStatisticsListener {
                // Pay SDK statistics events are forwarded to the app log.
                App.addLog(it.event, it.params)
            }
            .create()
        //初始化支付,支付配置
        PayManager.getInstance()
            .init(App.getContext(), 1)
            .setPayCommonConfig(payCommonConfig)
            .setPayCashConfig(payCashConfig)
        hasInitPaySetting = true
    }

    /**
     * Stores a payment result on the matching channel and locks the row. For example, payType 2
     * with payMoney 12.50 maps to id -11: aliPayJsonObj gets price "12.50" and the result id, the
     * text shows 12.50 and refundId holds the id.
     */
    private fun receiveAggreMoneySuccess(response: PayBaseResponse<AggregatePay>) {
        val aggregatePay = response.result
        var id = aggregatePay.id
        var paymentId = aggregatePay.payment_id
        ToastUtils.showShort(App.getContext(), response.message)
        // The response's payType overrides its payment_id: 2 maps to Alipay (-11) and 3 to WeChat
        // (-12). Other values keep the returned payment_id.
        if (aggregatePay.payType == 2) {
            aggregatePay.payment_id = -11L
            paymentId = -11L
        } else if (aggregatePay.payType == 3) {
            aggregatePay.payment_id = -12L
            paymentId = -12L
        }
        var price = aggregatePay.payMoney
        if (paymentId == -11L) {
            aliPayJsonObj?.let {
                it.addProperty("price", price.toString())
                it.addProperty("id", id)
            }
            mIvAlipay.visibility = View.VISIBLE
            mIvWechat.visibility = View.GONE
        } else if (paymentId == -12L) {
            weChatJsonObj?.let {
                it.addProperty("price", price.toString())
                it.addProperty("id", id)
            }
            mIvAlipay.visibility = View.GONE
            mIvWechat.visibility = View.VISIBLE
        }
        // The refund icon shows even when the amount is zero.
        mIvRefund.visibility = View.VISIBLE
        // compareTo ignores scale, so a price of 0.00 counts as zero. In that case the text, money
        // and refundId are left unchanged.
        if (price.compareTo(BigDecimal.ZERO) != 0) {
            mLLAggregatePay.isClickable = false
            mTvAggregatePay.text = price.toString()
            mAggregateMoney = price!!
            refundId = id.toString()
            mAggregatePayResultListener?.let {
                it.resetMoney()
            }
        }
    }

    /**
     * Entry point for the payment-way response. A null result passes null on, and nothing changes.
     */
    fun dealResponse(response: AggregatePayBean) {
        val aggregatePay = response.result
        getAggregatePayResult(aggregatePay?.payment_way)
    }

    @OnClick(R.id.ll_aggregate_pay, R.id.iv_refund)
    fun onClickL(view: View) {
        when (view.id) {
            R.id.ll_aggregate_pay -> mAggregatePayResultListener?.llAggregateClick()

            R.id.iv_refund -> {
                // Registers the refund listener even when the view was filled from a past bill and
                // payment setup never ran.
                initPaySetting()
                val refundFlowDialogFragment = RefundFlowDialogFragment.newInstance(0)
                val companyAccount = DataManager.getInstance().environment.company_account
                refundFlowDialogFragment.setOnClickListener {
                    val refundPayRequest = RefundPayRequest()
                    // A null refundId becomes the text "null" here.
                    refundPayRequest.pay_id = refundId.toString()
                    refundPayRequest.phone = companyAccount//电话号码，目前用收款账号代替
                    // PayManager is initialised again before the refund so the call does not
                    // depend on earlier setup order.
                    PayManager.getInstance()
                        .init(App.getContext() , 1)
                        .startRefund(context as AppCompatActivity, refundPayRequest)
                }
                // The refund only starts when the dialog's click listener fires.
                refundFlowDialogFragment.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    "missiles"
                )

            }
        }

    }

    /**
     * 释放支付资源
     */
    fun release() {
        // Delegates to PayManager. The static pay setup is shared, so it affects any other user of
        // PayManager too.
        PayManager.getInstance().release()
    }

    /**
     * 用历史账单的支付宝聚合支付信息初始化
     */
    fun initShowAlipay(price: String, id: String) {
        // Fills the row from a past Alipay bill and locks it against new payments.
        mLLAggregatePay.visibility = View.VISIBLE
        mIvAlipay.visibility = View.VISIBLE
        mIvWechat.visibility = View.GONE
        mLLAggregatePay.isClickable = false
        mIvRefund.visibility = View.VISIBLE
        mTvAggregatePay.text = price
        // Stops a later dealResponse from replacing this object or hiding the row.
        isInitAggregateItem = true
        aliPayJsonObj = JsonObject()
        aliPayJsonObj!!.addProperty("payment_id", -11)
        aliPayJsonObj!!.addProperty("id", id)
        aliPayJsonObj!!.addProperty("price", price)
        // A price that is not a decimal string throws NumberFormatException here, after the view
        // has already been updated.
        mAggregateMoney = BigDecimal(price)
        refundId = id
    }

    /**
     * Same as initShowAlipay, but for a past WeChat bill with payment_id -12.
     */
    fun initShowWechatpay(price: String, id: String) {
        mLLAggregatePay.visibility = View.VISIBLE
        mIvAlipay.visibility = View.GONE
        mIvWechat.visibility = View.VISIBLE
        mLLAggregatePay.isClickable = false
        mIvRefund.visibility = View.VISIBLE
        mTvAggregatePay.text = price
        isInitAggregateItem = true
        weChatJsonObj = JsonObject()
        weChatJsonObj!!.addProperty("payment_id", -12)
        weChatJsonObj!!.addProperty("id", id)
        weChatJsonObj!!.addProperty("price", price)
        mAggregateMoney = BigDecimal(price)
        refundId = id
    }

    /**
     * Starts a batch payment for the client with the given fee. It relies on PayManager having
     * been set up by initPaySetting first.
     */
    fun llAggregatePayClicked(id: String, fee: String) {
        val mAggregatePayRequest = AggregatePayRequest()
        mAggregatePayRequest.client_id = id
        mAggregatePayRequest.fee = fee
        mAggregatePayRequest.mode = "batch_pay"

        val qrCodeContentRequest = QrCodeContentRequest()
        qrCodeContentRequest.clientId = id
        // The QR code request carries the device's IP address as merchant_host.
        qrCodeContentRequest.merchant_host = IPUtils.getIpAddress(App.getContext())
        qrCodeContentRequest.mode = "batch_pay"
        PayManager.getInstance()
            .startPay(
                context as AppCompatActivity,
                mAggregatePayRequest,
                qrCodeContentRequest
            )
    }

    /**
     * Implemented by the host to react to money changes, block visibility and taps on the row.
     */
    interface AggregateResultListener {
        fun resetMoney()
        fun showBlock(show: Boolean)
        fun llAggregateClick()
    }

}
