/*
 * Shows one shop's stock figures for the goods held by GoodsManager, inside GoodsAnalysisActivity.
 * Nothing is filled in when the view is created: lazyLoad calls initViews, which runs generateView
 * to read the shop index from the arguments and fill the totals, the StockAdapter list and the
 * deleted-SKU row. After view creation the fragment also listens on RxBus for sticky events and
 * reruns the same fill when goods are sent, but only once the first lazy load has happened.
 * newInstance puts the shop index in the arguments; without arguments the shop-specific part is
 * skipped.
 */
package net.zennelia.admin.module.analysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseFragment
import net.zennelia.admin.base.callback.OnRxBusCallback
import net.zennelia.admin.event.GoodsSendEventSticky
import net.zennelia.admin.module.analysis.adapter.StockAdapter
import net.zennelia.admin.module.goods.GoodsManager
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.Shop

class GoodsAnalysisStockShopFragment(val mViewPager: ViewPager) : BaseFragment() {

    lateinit var mGoodsAnalysisActivity: GoodsAnalysisActivity
    var position: Int = -1

    @BindView(R.id.tv1)
    lateinit var tv1: TextView
    @BindView(R.id.tv2)
    lateinit var tv2: TextView
    @BindView(R.id.tv3)
    lateinit var tv3: TextView
    @BindView(R.id.list_view)
    lateinit var listView: ListView
    @BindView(R.id.layout_total)
    lateinit var totalLayout: LinearLayout
    @BindView(R.id.layout_sku_delete)
    lateinit var deleteSkuLayout: LinearLayout

    private lateinit var shops: List<Shop>

    private fun generateView() {
        // The host must be GoodsAnalysisActivity, because the `as` cast throws ClassCastException
        // otherwise; the totals row calls back into it.
        mGoodsAnalysisActivity = this.mContext as GoodsAnalysisActivity
        val bundle = arguments
        if (bundle != null) {
            bundle.getInt(GoodsAnalysisActivity.TAB_POSITION)
            //shop 表示选中第几家分店
            val shopPosition = bundle.getInt(GoodsAnalysisActivity.SHOP_POSITION)
            shops = GoodsManager.getInstance().shops
            // getInt gives 0 when the key is absent, so the first shop is used then, and an index
            // past the end of the shop list throws.
            val shop = shops[shopPosition]
            // Totals and the SKU list are filled only when sixStockSkus is non-null; otherwise
            // these views keep whatever they showed before.
            if (GoodsManager.getInstance().goods.sixStockSkus != null) {
                tv1.setText(R.string.Client_product_allNumber)
                tv2.text = GoodsManager.getInstance().goods.shopSalesAll[shop.id]
                tv3.text = GoodsManager.getInstance().goods.shopSealableStockAll[shop.id]
                totalLayout.setOnClickListener { mGoodsAnalysisActivity.onGoodsStockClick() }


                // A new StockAdapter is built on every call, so a refresh replaces the list
                // instead of updating the old adapter; the shop id is passed as a string.
                val mAdapter = StockAdapter(mContext,
                        GoodsManager.getInstance().goods,
                        GoodsManager.getInstance().goods.items,
                        shop.id.toString(),
                        GoodsManager.getInstance().goods.colorList)
                listView.adapter = mAdapter
                listView.dividerHeight = 0

            }
        }

        val goodsBean: GoodsBean = GoodsManager.getInstance().goods
        // This part runs even without arguments, since it reads only the goods, not the shop.
        deleteSkuLayout.visibility = if (goodsBean.hasDeleteSku()) View.VISIBLE else View.GONE
        deleteSkuLayout.setOnClickListener {
            // itemRef is forced non-null, so tapping throws for goods that have deleted SKUs but
            // no itemRef.
            FlutterJumpHelper.jumpSkuDeleteDetail(mContext, goodsBean.itemRef!!, mContext.getString(R.string.deleted_sku) + "SKU", goodsBean.id)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_goods_analysis_stock_shop
    }

    fun initViews() {
        generateView()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        initViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().removeStickyEvent(GoodsSendEventSticky::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        setLazyLoadIsFirst()
    }

    override fun onViewCreatedMethod(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreatedMethod(view, savedInstanceState)
        // The subscription starts only after the view exists, because the callback can reach
        // refreshViews, which writes to the bound views.
        receiveGoodsSendEventStick()
    }

    private fun receiveGoodsSendEventStick() {
        RxBus.getDefault()
                .toObservableSticky(BaseEventSticky::class.java)
                .subscribe(object : OnRxBusCallback<BaseEventSticky<*>>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onResponse(response: BaseEventSticky<*>) {
                        // Every sticky event type arrives here; only
                        // EVENT_GOODS_ANALYSIS_SEND_GOODS triggers a refresh.
                        if (response.eventCode == Event.EVENT_GOODS_ANALYSIS_SEND_GOODS) {
                            refreshViews()
                        }
                    }
                })
    }

    fun refreshViews() {
        // Events that arrive before the first lazyLoad are ignored, since lazyLoad fills the views
        // itself.
        if (hasLazyLoad()) {
            initViews()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(tabPosition: Int, shopPosition: Int, mViewPager: ViewPager): Fragment {
            val fragment = GoodsAnalysisStockShopFragment(mViewPager)
            val args = Bundle()
            args.putInt(GoodsAnalysisActivity.TAB_POSITION, tabPosition)
            args.putInt(GoodsAnalysisActivity.SHOP_POSITION, shopPosition)
            fragment.arguments = args
            return fragment
        }
    }
}
