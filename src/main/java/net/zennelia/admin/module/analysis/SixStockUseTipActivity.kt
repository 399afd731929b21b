/*
 * Shows which stock rows a goods item may use. It reads the current goods from the shared
 * GoodsManager instance, checks its sixStockSwitch flags and makes the matching rows visible. The
 * saleable row also needs the part-shipping flag from the stock plugin setting. Closing runs
 * through onBackPressed so that every exit uses the same fade animation.
 */
package net.zennelia.admin.module.analysis

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.base.callback.OnRxBusCallback
import net.zennelia.admin.core.PluginManager
import net.zennelia.admin.module.goods.GoodsManager
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.GoodsBean

/**
 * The layout comes from getLayoutId, and afterOnCreate sets each bound row's visibility from the
 * goods switches.
 */
class SixStockUseTipActivity : BaseActivity() {
    /**
     * Filled only by the sticky-event callback; afterOnCreate reads GoodsManager directly instead
     * of this field.
     */
    private var goods: GoodsBean? = null

    @BindView(R.id.tv_pre_sell)
    lateinit var mTvPreSell: LinearLayout

    @BindView(R.id.tv_pre_buy)
    lateinit var mTvPreBuy: LinearLayout

    @BindView(R.id.tv_onway)
    lateinit var mTvOnway: LinearLayout

    @BindView(R.id.tv_sold)
    lateinit var mTvSold: LinearLayout

    @BindView(R.id.tv_store)
    lateinit var mTvStore: LinearLayout

    @BindView(R.id.tv_saleable)
    lateinit var mTvSaleable: LinearLayout

    /**
     * Subscribes to sticky bus events, so an event posted before subscribing is still delivered.
     * On the goods-analysis send code it copies the manager's current goods into the field, and it
     * ignores every other event code.
     */
    private fun receiveGoodsSendEventStick() {
        RxBus.getDefault()
            .toObservableSticky(BaseEventSticky::class.java)
            .subscribe(object : OnRxBusCallback<BaseEventSticky<*>>() {
                override fun onResponse(response: BaseEventSticky<*>) {
                    if (response.eventCode == Event.EVENT_GOODS_ANALYSIS_SEND_GOODS) {
                        goods = GoodsManager.getInstance().goods
                    }
                }
            })
    }

    /**
     * Rows are only ever switched to VISIBLE here and never hidden. With no goods or no switch
     * object, every row keeps the visibility the layout gives it.
     */
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        super.afterOnCreate(savedInstanceState)
        val goodsBean = GoodsManager.getInstance().goods
        goodsBean?.let { bean ->
            val sixStockSwitch = bean.sixStockSwitch
            sixStockSwitch?.let {
                //        六大库存显示开关
                if (sixStockSwitch.getPreSellStockEnable()) {
                    mTvPreSell.visibility = View.VISIBLE
                }
                if (sixStockSwitch.getPreBuyStockEnable()) {
                    mTvPreBuy.visibility = View.VISIBLE
                }
                if (sixStockSwitch.getOnwayStockEnable()) {
                    mTvOnway.visibility = View.VISIBLE
                }
                if (sixStockSwitch.getSoldStockEnable()) {
                    mTvSold.visibility = View.VISIBLE
                }
                if (sixStockSwitch.getStoreStockEnable()) {
                    mTvStore.visibility = View.VISIBLE
                }
                // A missing plugin setting counts as false, so the saleable row stays as laid out
                // even when its own switch is on.
                val mutableStockPluginSetting = PluginManager.getMutableStockPluginSetting()
                val partShippingEanble = mutableStockPluginSetting?.isPartShippingEanble ?: false
                if (sixStockSwitch.getSealableStockEnable() && partShippingEanble) {
                    mTvSaleable.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_six_stock_use_tip
    }

    /**
     * Sends the close action through onBackPressed so that it gets the same transition.
     */
    fun finishSelf(view: View) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterOnCreate(savedInstanceState)
    }

    /**
     * overridePendingTransition is called right after finish so that the fade pair replaces the
     * default exit animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.fade_in_300, R.anim.fade_out_300)
    }
}
