/*
 * Hosts an inner ViewPager with one child page per shop listed by GoodsManager. Every child is
 * created with the tab position read from the arguments. onViewCreated subscribes to sticky bus
 * events, then reads the tab position, then builds the pages, so tabPosition is set before any
 * child exists. Each page selection is posted as a sticky indicator event that carries the new
 * index. The pager given to the constructor is kept as a property, but the children receive the
 * inner pager bound from the layout.
 */
package net.zennelia.admin.module.analysis

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseFragment
import net.zennelia.admin.base.callback.OnRxBusCallback
import net.zennelia.admin.base.pagerAdapter.BaseFragmentPagerAdapter
import net.zennelia.admin.module.goods.GoodsManager
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus

@SuppressLint("ValidFragment")
public class GoodsAnalysisSaleFragment(val viewPager: ViewPager) : BaseFragment(),
    ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPager)
    lateinit var mViewPager: ViewPager

    var position = -1
    /**
     * Stays 0 until onViewCreated copies the value that newInstance stored; initFragment passes it
     * to every shop page.
     */
    var tabPosition = 0

    fun setCurrentPage(position: Int) {
        // Jumps without animation; if the index changes, onPageSelected still fires, so the
        // indicator event is posted as well.
        mViewPager?.setCurrentItem(position, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initFragment() {
        val fragmentList = ArrayList<Fragment>()
        val bundle = arguments
        // Pages are built only when arguments are present; without them the inner pager never gets
        // an adapter.
        if (null != bundle) {
            val shops = GoodsManager.getInstance().shops
            // Creates one page per shop in list order, for example 3 shops give pages 0, 1 and 2;
            // with no shops the adapter has no pages.
            for (index in shops.indices) {
                val fragment: Fragment?;
                fragment =
                    GoodsAnalysisSaleShopFragment.newInstance(
                        tabPosition,
                        index,
                        mViewPager
                    )
                fragmentList.add(fragment as GoodsAnalysisSaleShopFragment)
            }
            val adapter: BaseFragmentPagerAdapter =
                BaseFragmentPagerAdapter(childFragmentManager, fragmentList, null)
            // Gives each page a position equal to its index in fragmentList, the same index it was
            // created with.
            for (i in fragmentList.indices) {
                val fragment = fragmentList[i]
                if (fragment is GoodsAnalysisSaleShopFragment) {
                    fragment.position = i
                } else if (fragment is GoodsAnalysisStockShopFragment) {
                    fragment.position = i
                }
            }
            if (null != mViewPager) {
                mViewPager.adapter = adapter
                mViewPager.addOnPageChangeListener(this)
                // With 4 shops, up to 4 pages on each side of the current one stay attached, so
                // switching shops never rebuilds a page.
                mViewPager.offscreenPageLimit = shops.size
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        receiveGoodsSendEventStick()
        val bundle = arguments
        if (null != bundle) {
            tabPosition = bundle.getInt(GoodsAnalysisActivity.TAB_POSITION)
            initFragment()
        }
    }

    private fun receiveGoodsSendEventStick() {
        // The subscription is sticky, so an event posted before this fragment subscribed is still
        // delivered; the disposable goes to addDisposable.
        RxBus.getDefault().toObservableSticky(BaseEventSticky::class.java)
            .subscribe(object : OnRxBusCallback<BaseEventSticky<*>>() {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onResponse(response: BaseEventSticky<*>) {
                    response.eventCode
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_goods_analysis_sale;
    }


    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Posted as sticky, so a subscriber that arrives later still receives the most recently
        // selected index.
        RxBus.getDefault().postSticky(
            BaseEventSticky<Int>(
                Event.EVENT_GOODS_ANALYSIS_SET_INDICATOR,
                position
            )
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(tabPosition: Int, viewPager: ViewPager): Fragment {
            // The constructor takes an argument, so the pager is stored on the instance while the
            // tab position travels in the bundle.
            val fragment = GoodsAnalysisSaleFragment(viewPager)
            val bundle = Bundle()
            bundle.putInt(GoodsAnalysisActivity.TAB_POSITION, tabPosition)
            fragment.arguments = bundle
            return fragment
        }
    }
}
