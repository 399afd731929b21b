/*
 * Shows one shop's goods analysis as a RecyclerView list for one tab, and picks the adapter type
 * from the tab index. newInstance stores the tab and shop indices in the arguments. Once the view
 * exists, the fragment subscribes to two RxBus streams. Both lazyLoad and bus events lead into
 * initViews, which reads goods and shops from the GoodsManager singleton, creates an adapter on
 * first use and later only pushes fresh goods into it. Subscriptions are handed to addDisposable,
 * and the sticky goods event is removed from the bus when the fragment is destroyed.
 */
package net.zennelia.admin.module.analysis

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import io.reactivex.disposables.Disposable

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseFragment
import net.zennelia.admin.base.callback.OnRxBusCallback
import net.zennelia.admin.event.GoodsSendEventSticky
import net.zennelia.admin.module.analysis.adapter.GoodsAnalysisClientAdapter
import net.zennelia.admin.module.analysis.adapter.GoodsAnalysisSaleAdapter
import net.zennelia.admin.module.analysis.adapter.GoodsAnalysisSixStockAdapter
import net.zennelia.admin.module.analysis.adapter.GoodsAnalysisStaffAdapter
import net.zennelia.admin.module.analysis.adapter.GoodsAnalysisTranslateAdapter
import net.zennelia.admin.module.goods.GoodsManager
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.lib.core.bean.Shop

@SuppressLint("ValidFragment")
class GoodsAnalysisSaleShopFragment @SuppressLint("ValidFragment")
/**
 * The framework re-creates fragments through a no-argument constructor, which this class lacks;
 * the ValidFragment lint check flags that, and the annotations silence it.
 */
constructor(val mViewPager: ViewPager) : BaseFragment() {

    /**
     * One cached adapter per list kind. The tab index comes from fixed arguments, so normally only
     * the adapter matching that tab is ever created.
     */
    private var goodsAnalysisSaleAdapter: GoodsAnalysisSaleAdapter? = null
    private var goodsAnalysisStaffAdapter: GoodsAnalysisStaffAdapter? = null
    private var goodsAnalysisClientAdapter: GoodsAnalysisClientAdapter? = null
    private var goodsAnalysisSixStockAdapter: GoodsAnalysisSixStockAdapter? = null
    private var goodsAnalysisTranslateAdapter: GoodsAnalysisTranslateAdapter? = null
    var position = -1
    @BindView(R.id.recyclerView)
    lateinit var mRecyclerView: RecyclerView
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Assigned on each initViews call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shops: List<Shop>

    /**
     * Runs from onViewCreatedMethod, so each new view adds another pair of subscriptions. The
     * sticky stream refreshes on EVENT_GOODS_ANALYSIS_SEND_GOODS, and the plain stream refreshes
     * on option changes aimed at this tab.
     */
    private fun receiveGoodsSendEventStick() {
        RxBus.getDefault().toObservableSticky(BaseEventSticky::class.java).subscribe(object : OnRxBusCallback<BaseEventSticky<*>>() {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onResponse(`object`: BaseEventSticky<*>) {

                when (`object`.eventCode) {
                    // Unlike the option-change branch, this refresh runs on whatever thread
                    // delivers the event, with no post to the main looper.
                    Event.EVENT_GOODS_ANALYSIS_SEND_GOODS -> refreshViews()
                }
            }
        })

        RxBus.getDefault().toObservable(BaseEvent::class.java).subscribe(object : OnRxBusCallback<BaseEvent<*>>() {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onResponse(`object`: BaseEvent<*>) {
                when (`object`.eventCode) {
                    Event.EVENT_GOODS_DETAIL_SHOW_OPTION_CHANGE -> {
                        val arguments = arguments
                        arguments?.let {
                            // only refresh the fragment belonging to the tab named by the event
                            if (`object`.data == (it.getInt(GoodsAnalysisActivity.TAB_POSITION))) {
                                // Refreshing swaps and notifies RecyclerView adapters, which must
                                // happen on the main thread, so the work is posted there.
                                Handler(Looper.getMainLooper()).post {
                                    refreshViews()
                                }
                            }
                        }

                    }
                }
            }
        })
    }

    /**
     * Event-driven rebuilds happen only when hasLazyLoad() is true; otherwise the event is dropped
     * here.
     */
    private fun refreshViews() {
        if (hasLazyLoad()) {
            initViews()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_goods_analysis_sale_shop
    }

    /**
     * Does nothing without arguments. shops[shopPosition] throws IndexOutOfBoundsException if
     * GoodsManager holds fewer shops than the stored index. The shop id is captured only when an
     * adapter is first built; later refreshes replace just the goods.
     */
    fun initViews() {
        val arguments = arguments
        if (arguments != null) {
            arguments.apply {
                val tabPosition = getInt(GoodsAnalysisActivity.TAB_POSITION)
                val shopPosition = getInt(GoodsAnalysisActivity.SHOP_POSITION)
                shops = GoodsManager.getInstance().shops
                // The layout manager is created once per RecyclerView and kept across refreshes.
                if (linearLayoutManager == null || mRecyclerView.layoutManager !== linearLayoutManager) {
                    linearLayoutManager = LinearLayoutManager(lifecycleActivity)
                    mRecyclerView.layoutManager = linearLayoutManager
                }
                // Tabs 0 and 2 use the sale adapter, 3 and 4 the client adapter, 6 the translate
                // adapter and 1 the staff adapter. Any other value, for example 5 or 7, falls to
                // the six-stock adapter. The tab number is also passed into each adapter.
                when (tabPosition) {
                    0, 2 -> {
                        if (goodsAnalysisSaleAdapter == null) {
                            goodsAnalysisSaleAdapter = GoodsAnalysisSaleAdapter(mContext, GoodsManager.getInstance().goods, shops[shopPosition].id, tabPosition)
                            mRecyclerView.adapter = goodsAnalysisSaleAdapter
                        } else {
                            // A cached adapter is re-attached only when the RecyclerView holds
                            // something else, for example the fresh RecyclerView bound after the
                            // view is rebuilt.
                            if (mRecyclerView.adapter !== goodsAnalysisSaleAdapter) mRecyclerView.adapter = goodsAnalysisSaleAdapter
                            goodsAnalysisSaleAdapter?.goods = GoodsManager.getInstance().goods
                            goodsAnalysisSaleAdapter?.refreshView()

                        }
                    }
                    3, 4 -> {
                        if (goodsAnalysisClientAdapter == null) {
                            goodsAnalysisClientAdapter = GoodsAnalysisClientAdapter(mContext, GoodsManager.getInstance().goods, shops[shopPosition].id, tabPosition)
                            mRecyclerView.adapter = goodsAnalysisClientAdapter
                        } else {
                            if (mRecyclerView.adapter !== goodsAnalysisClientAdapter) mRecyclerView.adapter = goodsAnalysisClientAdapter
                            goodsAnalysisClientAdapter?.goods = GoodsManager.getInstance().goods
                            goodsAnalysisClientAdapter?.refreshView()
                        }


                    }
                    6 -> {
                        if (goodsAnalysisTranslateAdapter == null) {
                            goodsAnalysisTranslateAdapter = GoodsAnalysisTranslateAdapter(mContext, GoodsManager.getInstance().goods, shops[shopPosition].id, tabPosition)
                            mRecyclerView.adapter = goodsAnalysisTranslateAdapter
                        } else {
                            if (mRecyclerView.adapter !== goodsAnalysisTranslateAdapter) mRecyclerView.adapter = goodsAnalysisTranslateAdapter
                            goodsAnalysisTranslateAdapter?.goods = GoodsManager.getInstance().goods
                            goodsAnalysisTranslateAdapter?.refreshView()
                        }
                    }
                    1 -> {
                        if (goodsAnalysisStaffAdapter == null) {
                            goodsAnalysisStaffAdapter = GoodsAnalysisStaffAdapter(mContext, GoodsManager.getInstance().goods, shops[shopPosition].id, tabPosition)
                            mRecyclerView.adapter = goodsAnalysisStaffAdapter
                        } else {
                            if (mRecyclerView.adapter !== goodsAnalysisStaffAdapter) mRecyclerView.adapter = goodsAnalysisStaffAdapter
                            goodsAnalysisStaffAdapter?.goods = GoodsManager.getInstance().goods
                            goodsAnalysisStaffAdapter?.refreshView()
                        }
                    }
                    else -> {

                        if (goodsAnalysisSixStockAdapter == null) {
                            goodsAnalysisSixStockAdapter = GoodsAnalysisSixStockAdapter(mContext, GoodsManager.getInstance().goods, shops[shopPosition].id, tabPosition)
                            mRecyclerView.adapter = goodsAnalysisSixStockAdapter
                        } else {
                            if (mRecyclerView.adapter !== goodsAnalysisSixStockAdapter) mRecyclerView.adapter = goodsAnalysisSixStockAdapter
                            goodsAnalysisSixStockAdapter?.goods = GoodsManager.getInstance().goods
                            goodsAnalysisSixStockAdapter?.refreshView()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds or refreshes the list when the base class triggers the lazy load.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        initViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Subscribing here, after the base setup, means bus events can reach refreshViews once the
     * view and RecyclerView are bound.
     */
    override fun onViewCreatedMethod(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreatedMethod(view, savedInstanceState)
        receiveGoodsSendEventStick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after the view is torn down. The cached adapters outlive the view and are
        // attached to the next RecyclerView by initViews.
        setLazyLoadIsFirst()
    }

    override fun onDetach() {
        super.onDetach()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the GoodsSendEventSticky sticky event held by the bus once this fragment is
        // destroyed.
        RxBus.getDefault().removeStickyEvent(GoodsSendEventSticky::class.java)
    }


    companion object {


        @JvmStatic
        fun newInstance(tabPosition: Int, shopPosition: Int, mViewPager: ViewPager): Fragment {
            val fragment = GoodsAnalysisSaleShopFragment(mViewPager)
            val args = Bundle()
            args.putInt(GoodsAnalysisActivity.TAB_POSITION, tabPosition)
            args.putInt(GoodsAnalysisActivity.SHOP_POSITION, shopPosition)
            fragment.arguments = args
            return fragment
        }
    }


}
